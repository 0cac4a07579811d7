package lorririo;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * A worker thread that downloads an image and displays it in a new screen.
 */
public final class ImageDownloader extends Thread {
	
	/** Local identification code. */
	private int localCode;
	
	/** Set once the download is finished or cancelled. */
	private volatile boolean running = false;
	
	/**
	 * Content-Length HTTP field, used to know ahead the size of the download.
	 */
	private int contentLength;
	
	/**
	 * Constructor for the downloader.
	 * 
	 * @param code
	 *                The code of the location.
	 */
	public ImageDownloader(int code) {
		localCode = code;
	}
	
	/**
	 * Cancels the download.
	 */
	public final void cancel() {
		running = true;
	}
	
	/**
	 * Main run() method of a thread implementation for image downloading.
	 */
	public final void run() {
		// The finally block sets running, so the body runs at most once. A cancel made before the
		// start skips it.
		while (!running) {
			try {
				/* Try to download the image from the server. */
				try {
					/* Uses 92% of the screen height for the image. */
					int screenHeight = AppState.getInstance().mapMaxHeight;
					// Leaves 8% of the height for the rest of the screen. For example, 320 gives
					// 294.
					screenHeight = screenHeight * 92 / 100;
					int screenWidth = AppState.getInstance().mapMaxWidth;
					// downloadImage opens its own connection. This local variable stays null.
					HttpConnection httpConnection = null;
					byte[] data = downloadImage(httpConnection, screenHeight, screenWidth, AppState.getInstance().imageFormat);
					
					/* Go straight to a results screen. */
					ImageResultScreen resultsScreen = new ImageResultScreen();
					
					/* Nothing was downloaded. */
					if (data == null) {
						/* Cancelled: the user has gone back already. */
						if (running)
							return;
						running = true;
						/* Set image to null. */
						AppState.getInstance().mapImage = null;
						resultsScreen.setTitle(RouteUtils.wrapText(
								AppState.getInstance().blueTheme.getBoldFont(),
								AppState.getInstance().mapMaxWidth,
								RouteUtils.getLocationName(AppState.getInstance().regionCode)));
						resultsScreen.setImage((Image) null);
						resultsScreen.show();
						// -1 means no location's image is stored.
						AppState.getInstance().screenHeight = -1;
						return;
					}
					
					/* Decodes the downloaded bytes into an image. */
					try {
						// contentLength is set by downloadImage to the bytes actually read, so
						// only the filled part is decoded.
						AppState.getInstance().mapImage = Image.createImage(data, 0, contentLength);
						/* Image format: 1 -> JPG, 2 -> PNG. */
						resultsScreen.setImage(AppState.getInstance().mapImage);
						System.out.println("Conseguiu ler JPG.");
					} catch (IllegalArgumentException i) {
						/*
						 * Connects to the server again, this time asking for
						 * a PNG image.
						 */
						System.err.println("N\u00e3o conseguiu ler como JPG. Vai fazer o download em PNG.");
						try {
							data = downloadImage(httpConnection, screenHeight, screenWidth, 2);
							AppState.getInstance().mapImage = Image.createImage(data, 0, contentLength);
							System.out.println("Conseguiu ler PNG.");
							resultsScreen.setImage(AppState.getInstance().mapImage);
							// Runs only after the PNG decode succeeds.
							RouteUtils.updateMapSource(1, 2, false);
						} catch (RuntimeException ia) {
							System.out.println("Tamb\u00e9m n\u00e3o conseguiu ler PNG. Problema provavelmente no servidor.");
							resultsScreen.setImage((Image) null);
						}
					}
					/* Sets the location name as title. */
					resultsScreen.setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getBoldFont(), AppState.getInstance().mapMaxWidth, RouteUtils.getLocationName(AppState.getInstance().regionCode)));
					/* Remembers the location the image belongs to. */
					AppState.getInstance().screenHeight = AppState.getInstance().regionCode;
					/* Shows the screen unless the download was cancelled. */
					if (!running)
						resultsScreen.show();
				} catch (Exception e) {
					System.out.print("Erro na leitura da imagem.");
				}
				finally {
					/* In case an exception is raised. */
					running = true;
				}
			} catch (Exception e) {
				System.out.println("Erro na transfer\u00eancia da imagem.");
			}
		}
	}
	
	private byte[] downloadImage(HttpConnection c, int screenHeight, int screenWidth, int format) {
		/* Read related variables. */
		int readLen = 0;
		int newReadLen = 0;
		
		String url = null;
		// Format 1 requests JPG at quality 90. Any other value requests PNG.
		if (format == 1)
			url = "http://www.server.example/apsMoveis/ServidorRotasVinho/getImagemLocal.php?" +
					"codLocal=" + localCode + "&maxlargura=" + screenWidth +
					"&maxaltura=" + screenHeight + "&formato=jpg&qualidade=90";
		else
			url = "http://www.server.example/apsMoveis/ServidorRotasVinho/getImagemLocal.php?" +
					"codLocal=" + localCode + "&maxlargura=" + screenWidth +
					"&maxaltura=" + screenHeight + "&formato=png";
			
		/* Connects to the server and open a given connection. */
		
		try {
			c = (HttpConnection) Connector.open(url);
			System.out.println(url);
		} catch (Exception e) {
			System.out.println("Erro na abertura da liga\u00e7\u00e3o.");
			// An open failure returns null, which run treats as nothing downloaded.
			return null;
		}
		
		/* Gets Content-Length header */
		contentLength = (int) c.getLength();
		byte[] data = null;
		DataInputStream stream = null;

		/* Reads the incoming bytes. */
		try {
			if (contentLength != -1){
				if(contentLength<=0) return null;
				/* Reads byte array with known length, growing it as bytes arrive. */
				System.out.println("Content-Length: " + contentLength);
				// Starts at no more than 512 bytes and doubles, capped at the declared length. For
				// 1500 bytes: 512, 1024, 1500.
				data = new byte[Math.min(contentLength, 512)];
				stream = new DataInputStream(c.openInputStream());
				while (readLen < contentLength) {
					if (readLen == data.length) {
						byte[] newData = new byte[Math.min(contentLength, data.length * 2)];
						System.arraycopy(data, 0, newData, 0, readLen);
						data = newData;
					}
					newReadLen = stream.read(data, readLen, data.length - readLen);
					if (newReadLen == -1) {
						// The stream ended early, so only the bytes received are decoded.
						contentLength = readLen;
						break;
					}
					readLen += newReadLen;
				}
			} else {
				/* Unknown length: reads blocks until the stream ends. */
				stream = new DataInputStream(c.openInputStream());
				data = new byte[512];
				
				/* Reads blocks of 512 bytes from the data stream. */
				do {
					// Grows the buffer so at least 512 free bytes remain for the next read. For
					// example, 512 of 512 used grows to 1024.
					if ((data.length - readLen) < 512) {
						byte[] newData = new byte[readLen + 512];
						/* Creates a temporary copy of the image. */
						System.arraycopy(data, 0, newData, 0, data.length);
						/* Sets the data variable to the new array */
						data = newData;
					}
					newReadLen = stream.read(data, readLen, 512);
					if (newReadLen > 0)
						readLen += newReadLen;
				} while (newReadLen != -1);
				
				/*
				 * The activity is finished, now the Content-Length
				 * must be set to the current readLen.
				 */
				contentLength = readLen;
			}
		} catch (Exception e) {
			// A read error returns whatever was already read.
			System.out.println("Erro na transfer\u00eancia da imagem.");
			contentLength = readLen;
		} finally {
			try {
				if (stream != null)
					stream.close();
				c.close();
			} catch (Exception e) {
				System.out.println("Erro a fechar a liga\u00e7\u00e3o.");
			}
		}
		return data;
	}
}
