package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ImageLoader extends Thread {

	/**
	 * Armazena o código do lugar.
	 */
	private int localCode;

	/**
	 * volatile so that a stop() from another thread is seen by the loop in run.
	 */
	private volatile boolean stopped = false;

	private Thread worker;

	/**
	 * Tamanho do conteúdo obtido a partir do servidor.
	 */
	private int contentLength;
	
	public ImageLoader(int localCode) {
		this.localCode = localCode;
	}

	public final void stop() {
		this.stopped = true;

		if (this.worker != null) {
			this.worker.interrupt();
		}
	}
	
	/*
	 * Inicia o download da imagem.
	 */
	public final void run() {
		// The finally block sets stopped, so this body runs at most once.
		while (!stopped) {
			try {
				try {
					// Espaço disponível para a imagem
					int height = 92 * AppState.getInstance().height / 100;
					int width = AppState.getInstance().width;
					HttpConnection connection = null;
					// Obtém a imagem no servidor
					byte[] imageData = fetchImage(connection, height, width, AppState.getInstance().imageFormat);
					ImageScreen screen = new ImageScreen();
					
					// A null comes back when the connection cannot be opened or when a known
					// length is zero or negative. A title-only screen is then shown and loadedId
					// becomes -1.
					if (imageData == null) {
						// A stop() made during the download leaves the screen the user went to.
						if (this.stopped) {
							return;
						}
						stop();
						AppState.getInstance().image = null;
						
						String title = MapUtils.fitText(
								AppState.getInstance().theme.getBoldFont(),
								AppState.getInstance().width,
								MapUtils.getLocalName(AppState.getInstance().selectedId));
						
						screen.setTitle(title);
						screen.setImage((Image) null);
						screen.show();
						AppState.getInstance().loadedId = -1;
						
						return;
					}

					try {
						// Tenta criar uma imagem JPG.
						AppState.getInstance().image = Image.createImage(imageData, 0, this.contentLength);
						screen.setImage(AppState.getInstance().image);
						System.out.println("Conseguiu ler JPG.");
					} catch (IllegalArgumentException err) {
						System.err.println("Não conseguiu ler como JPG. Vai fazer o download em PNG.");

						try {
							// Se não conseguir, tenta obter imagem como PNG.
							byte[] imageData2 = fetchImage(connection, height, width, 2);
							AppState.getInstance().image = Image.createImage(imageData2, 0, this.contentLength);
							System.out.println("Conseguiu ler PNG.");
							
							screen.setImage(AppState.getInstance().image);
							MapUtils.setImageStatus(1, 2, false);
						} catch (RuntimeException err2) {
							System.out.println("Também não conseguiu ler PNG. Problema provavelmente no servidor.");
							screen.setImage((Image) null);
						}
					}
					
					String title = MapUtils.fitText(
							AppState.getInstance().theme.getBoldFont(),
							AppState.getInstance().width,
							MapUtils.getLocalName(AppState.getInstance().selectedId));
					screen.setTitle(title);
					AppState.getInstance().loadedId = AppState.getInstance().selectedId;

					// The screen appears only if stop() was not called during the download.
					if ( !this.stopped ) {
						screen.show();
					}
				} catch (Exception e) {
					System.out.print("Erro na leitura da imagem.");
				} finally {
					stopped = true;
				}
			} catch (Exception e) {
				System.out.println("Erro na transferência da imagem.");
			}
		}
	}

	/**
	 * Faz a obtenção dos dados da imagem do servidor.
	 * 
	 * @param connection Objeto de conexão HTTP (não utilizado).
	 * @param maxHeight Altura máxima da imagem.
	 * @param maxWidth Largura máxima da imagem.
	 * @param format Formato da imagem (1 = JPG, 2 = PNG).
	 * @return Retorna os dados da imagem.
	 */
	
	private byte[] fetchImage(HttpConnection connection, int maxHeight, int maxWidth, int format) {
		byte[] imageData = null;
		HttpConnection conn = null; 
		
		try {
			String url;
			
			if (format == 1) {
				url = "http://www.server.example/apsMoveis/ServidorRotasVinho/getImagemLocal.php?codLocal=" + this.localCode
				+ "&maxlargura=" + maxWidth
				+ "&maxaltura=" + maxHeight
				+ "&formato=jpg"
				+ "&qualidade=90";
			} else {
				url = "http://www.server.example/apsMoveis/ServidorRotasVinho/getImagemLocal.php?codLocal=" + this.localCode
				+ "&maxlargura=" + maxWidth
				+ "&maxaltura=" + maxHeight
				+ "&formato=png";
			
			} 
			
			conn = (HttpConnection) Connector.open(url);
			System.out.println("http://www.server.example/apsMoveis/ServidorRotasVinho/getImagemLocal.php?codLocal=" + this.localCode
					+ "&maxlargura=" + maxWidth
					+ "&maxaltura=" + maxHeight
					+ "&formato=jpg"
					+ "&qualidade=90");	
		} catch (Exception err) {
			System.out.println("Erro na abertura da ligação.");
			return null;
		}
		
		// HttpConnection.getLength returns -1 when the server sends no length, which selects the
		// growing-buffer branch.
		this.contentLength = (int) conn.getLength();
		
		DataInputStream responseStream = null;
		
		try {		
			if (this.contentLength != -1) {
				if (this.contentLength <= 0) {
					return null;
				}
				
				System.out.println("Content-Length: " + this.contentLength);
				responseStream = new DataInputStream(conn.openInputStream());
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				byte[] chunk = new byte[512];
				int remaining = this.contentLength;
				
				// Reads exactly contentLength bytes in chunks of up to 512. A stream that ends
				// early throws EOFException, and imageData stays null.
				while (remaining > 0) {
					int count = responseStream.read(chunk, 0, Math.min(chunk.length, remaining));
					if (count == -1) {
						throw new EOFException();
					}
					received.write(chunk, 0, count);
					remaining -= count;
				}
				
				imageData = received.toByteArray();
			} else {
				// The buffer grows by 512 each round, and reading ends once a single read returns
				// -1, at the end of the stream. The array can end up longer than the data, so
				// contentLength records the real count. For example, 1300 bytes read as 512, 512
				// and 276, then -1, give a 1812-byte array and a count of 1300.
				int read = 0;
				int tempOff = 0;
				byte[] tempData = null;
				responseStream = new DataInputStream(conn.openInputStream());
				int bufferSize = 512;
				imageData = new byte[bufferSize];
				
				do {
					if (imageData.length < tempOff + bufferSize) {
						tempData = new byte[tempOff + bufferSize];
						System.arraycopy(imageData, 0, tempData, 0, imageData.length);
						imageData = tempData;
					}
					
					read = responseStream.read(imageData, tempOff, bufferSize);
					// read devolve -1 no fim do fluxo
					if (read > 0) {
						tempOff += read;
					}
				} while (read != -1);
				
				this.contentLength = tempOff;
			}
		} catch (Exception e) {
			// After an error, the result is null in the known-length branch and the partly filled
			// buffer in the other branch.
			System.out.println("Erro na transferência da imagem.");
		} finally {
			try {
				if (responseStream != null) {
					responseStream.close();
				}
				conn.close();
			} catch (Exception e) {
				System.out.println("Erro a fechar a ligação.");
			}
		}

		return imageData;
	}
	

}
