package unnamed;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class MapImageLoader extends Thread {
	
	/*
	 * Thread menor usado na a leitura da imagem do mapa para conseguir
	 * parar durante a leitura sem ter de bloquear a mainThread
	 * (caso da cancelação de um menu durante a leitura de uma imagem).
	 */
	
	public volatile boolean running = true;
	private int contentLength;
	public String color;
	public char letter;
	public boolean mapMode;
	private int localId;
	
	public MapImageLoader() {
		Thread.currentThread();
		AppState.getInstance().mapView = new MapView();
		this.localId = AppState.getInstance().localId;
	}
	
	public MapImageLoader(MapView mapView) {
		Thread.currentThread();
		AppState.getInstance().mapView = mapView;
		this.localId = AppState.getInstance().localId;
	}
	
	public final void stopLoading() {
		running = true;
	}

	public final void run() {
		
		this.running = false;
		
		while(!running) {
			
			try {
				AppState.getInstance().mapView.setScrollX(0);
				AppState.getInstance().mapView.setScrollY(0);
				AppState.getInstance().mapView.setMapMode(this.mapMode);	
				int altura = AppState.getInstance().screenHeight;
				int largura = AppState.getInstance().screenWidth;
				byte[] bytes = null;
				if((bytes = this.fetchImage(altura, largura, AppState.getInstance().imageFormat)) == null) {
					if(this.running) { //cancelado pelo utilizador, que já saiu deste ecrã
						return;
					}
					this.stopLoading();
					AppState.getInstance().mapView.setImage((Image) null);
				} else {
					try {
						AppState.getInstance().mapImage = Image.createImage(bytes, 0, this.contentLength);
						AppState.getInstance().mapView.setImage(AppState.getInstance().mapImage);
					} catch (IllegalArgumentException e) {
						if(AppState.getInstance().imageFormat == 1) {
							//Ao ler os bytes como pedimos em jpg, a imagem não foi lida. Vamos tentar ler em png.
							System.err.println("Não conseguiu ler como JPG. Vai fazer o download em PNG.");
							try {
								bytes = this.fetchImage(altura, largura, 2);
								AppState.getInstance().mapImage = Image.createImage(bytes, 0, this.contentLength);
								System.out.println("Conseguiu ler PNG.");
								AppState.getInstance().mapView.setImage(AppState.getInstance().mapImage);
								MapUtils.setSetting(1, 2, false);
							} catch (RuntimeException e1) { //não leu PNG, ou não o recebeu
								System.out.println("Também não conseguiu ler PNG. Problema provavelmente no servidor.");
								String error = bytes == null ? "" : new String(bytes);
								if(error.startsWith("Erro:")) {
									AppState.getInstance().mapView.errorMessage = error;
								} else {
									AppState.getInstance().mapView.errorMessage = "Problema a transferir a imagem do servidor. Por favor tente mais tarde.";
								}
								AppState.getInstance().mapView.setSoftKeys("Voltar", null);
								AppState.getInstance().mapView.setImage((Image) null);
							}						
						} else {
							//Por algum motivo desconhecido não conseguiu ler. Já não vai tentar mais.
							System.err.println("Não conseguiu ler o PNG.");
							AppState.getInstance().mapView.setSoftKeys("Voltar", null);
							AppState.getInstance().mapView.errorMessage = "Problema a transferir a imagem do servidor. Por favor tente mais tarde.";
							AppState.getInstance().mapView.setImage((Image) null);
						}
					} //fim do catch
					
				} //fim do else que não é null
				
				//Atualizar botões
				if(this.mapMode) {
					AppState.getInstance().mapView.setTitle(MapUtils.fitText(AppState.getInstance().theme.getBoldFont(), AppState.getInstance().screenWidth, MapUtils.getLocalName(AppState.getInstance().localId) + " (mapa)"));
					if(AppState.getInstance().selectedLocal == null)
						AppState.getInstance().itineraryTask.menuLoaded = true;
				} else {
					AppState.getInstance().mapView.setTitle(MapUtils.fitText(
							AppState.getInstance().theme.getBoldFont(),
							AppState.getInstance().screenWidth,
							MapUtils.categoryNames[AppState.getInstance().categoryIndex] + " | Itinerário " + MapUtils.getItineraryName(AppState.getInstance().itineraryId)));
					AppState.getInstance().itineraryTask.menuLoaded = false;
				}
				
				if(!this.running) {
					AppState.getInstance().mapView.show();
				} else {
					if(this.mapMode) {
						AlertScreen alert = new AlertScreen("Erro", "Não foi possível transferir o mapa do local.", AppState.getInstance().locationScreen);
						alert.show();
					} else {
						AlertScreen alert = new AlertScreen("Erro", "Não foi possível transferir o mapa do itinerário.", AppState.getInstance().itineraryTask);
						alert.show();
					}
				}
			} catch (Exception e) {
				System.out.print("Erro na leitura da imagem.");
			}
			this.running = true;
		}
	}
	
	//Nota: no caso de não conseguirmos abrir uma conexão ao URL retornado, vamos tentar pedir
	//mais uma vez o mapa, mas em vez de ir diretamente ao Google, vamos primeiro ao servidor.
	
	private byte[] fetchImage(int altura, int largura, int formato) {
		
		if(this.running) {
			System.out.println("O thread foi parado. Vai retornar já null.");
			return null;
		}
		
		byte[] bytes = null;
		HttpConnection connection = null;
		String request;
		
		//Fazer ligação ao servidor para obter os bytes (um URL ou a própria imagem)
		try {
			if(this.mapMode) {
				if(AppState.getInstance().selectedLocal == null) {
					request = "http://www.routes-server.example/apsMoveis/ServidorRotasVinho/getMapaLocal.php?" +
					"codLocal=" + this.localId +
					"&maxlargura=" + largura +
					"&maxaltura=" + altura +
					"&letra=" + this.letter +
					"&cor=" + this.color +
					"&dlat=" + AppState.getInstance().localLat +
					"&dlng=" + AppState.getInstance().localLng +
					"&zoom=" + AppState.getInstance().localZoom +
					"&resultado=" + AppState.getInstance().mapSource;
				} else {
					request = "http://www.routes-server.example/apsMoveis/ServidorRotasVinho/getMapaLocal.php?" +
					"codLocal=" + this.localId +
					"&maxlargura=" + largura +
					"&maxaltura=" + altura +
					"&dlat=" + AppState.getInstance().localLat +
					"&dlng=" + AppState.getInstance().localLng +
					"&zoom=" + AppState.getInstance().localZoom +
					"&resultado=" + AppState.getInstance().mapSource;
				}	
			} else {
				//itinerary mode
				request = "http://www.routes-server.example/apsMoveis/ServidorRotasVinho/getMapaItinerario.php?" +
				"codItinerario=" + AppState.getInstance().itineraryId +
				"&maxlargura=" + largura +
				"&maxaltura=" + altura +
				"&dlat=" + AppState.getInstance().itineraryLat +
				"&dlng=" + AppState.getInstance().itineraryLng +
				"&zoom=" + AppState.getInstance().itineraryZoom +
				"&resultado=" + AppState.getInstance().mapSource;
			}
			
			if(formato == 1) request += "&formato=jpg";
			else request += "&formato=png";
			
			if(AppState.getInstance().mapSource == 0) System.out.println(request);
			connection = (HttpConnection) Connector.open(request);
		} catch (Exception e) {
			System.out.println("Não foi possível ligar à rede.");
			return null;
		}
		DataInputStream stream = null;
		//Primeiro obter o tamanho da resposta porque pode vir vazio
		this.contentLength = (int) connection.getLength();
		
		//Descobrir o zoom da página (o servidor devolve-o no cabeçalho "Zoom").
		try {
			System.out.println("ZOOM: " + connection.getHeaderField("Zoom"));
			if(this.mapMode)
				AppState.getInstance().localZoom = Integer.parseInt(connection.getHeaderField("Zoom"));
			else
				AppState.getInstance().itineraryZoom = Integer.parseInt(connection.getHeaderField("Zoom"));
		} catch(Exception e) {
			System.out.println("Erro a descobrir o zoom");
			close(stream, connection);
			return null;
		}
		
		try {
			if(this.contentLength > 0) {
				System.out.println("Content-Length: " + this.contentLength);
				bytes = new byte[this.contentLength];
				stream = new DataInputStream(connection.openInputStream());
				stream.readFully(bytes);
			} else {
				System.out.println("Erro a receber o URL/imagem.");
				return null;
			}
		} catch (Exception e) {
			System.out.println("Erro na transferência do URL/imagem.");
			return null;
		} finally {
			close(stream, connection); //a primeira ligação já foi lida
		}
		
		//Nota: com mapSource=1 em modo itinerário, os bytes recebidos já são a imagem.
		//Nos outros casos são um URL do Google Static Maps.
		
		if(AppState.getInstance().mapSource==1 && !this.mapMode) {
			return bytes;
		}
		
		if(this.running) {
			System.out.println("O thread foi parado. Vai parar aqui e retornar null.");
			return null;
		}
		
		//Pedir a imagem ao Google Static Maps através do URL recebido do servidor.
		String s = new String(bytes);
		HttpConnection connection2 = null;
		try {
			System.out.println(s);
			connection2 = (HttpConnection) Connector.open(s);
			connection2.setRequestMethod(HttpConnection.GET);
			connection2.setRequestProperty("Http-version", "HTTP/1.1");
		} catch (Exception e) {
			//Se não conseguir abrir o URL recebido, faz um pedido idêntico ao servidor,
			//para ele retornar uma imagem.
			System.out.println("Erro a abrir o URL retornado. Vai tentar abrir através do mapnode.");
			//Construir o pedido.
			String url2 = "http://www.routes-server.example/apsMoveis/ServidorRotasVinho/getMapaItinerario.php?" +
			"codItinerario=" + AppState.getInstance().itineraryId +
			"&maxlargura=" + largura +
			"&maxaltura=" + altura +
			"&dlat=" + AppState.getInstance().itineraryLat +
			"&dlng=" + AppState.getInstance().itineraryLng +
			"&zoom=" + AppState.getInstance().itineraryZoom +
			"&resultado=" + 1;
			if(this.mapMode) { //o mapa do local, e não o do itinerário
				url2 = "http://www.routes-server.example/apsMoveis/ServidorRotasVinho/getMapaLocal.php?" +
				"codLocal=" + this.localId +
				"&maxlargura=" + largura +
				"&maxaltura=" + altura +
				(AppState.getInstance().selectedLocal == null ? "&letra=" + this.letter + "&cor=" + this.color : "") +
				"&dlat=" + AppState.getInstance().localLat +
				"&dlng=" + AppState.getInstance().localLng +
				"&zoom=" + AppState.getInstance().localZoom +
				"&resultado=" + 1;
			}
			//Tentar abrir a conexão.
			try {
				connection2 = (HttpConnection) Connector.open(url2);
				connection2.setRequestMethod(HttpConnection.GET);
				AppState.getInstance().mapSource = 1;
				MapUtils.setSetting(2, 1, false);
			} catch (Exception e1) {
				System.out.println("Também não conseguiu abrir a partir do mapnode. Vai desistir.");
				return null;
			}
		}
		this.contentLength = (int) connection2.getLength();
		try {
			if(this.contentLength > 0) {
				System.out.println("Content-Length: " + this.contentLength);
				bytes = new byte[this.contentLength];
				stream = new DataInputStream(connection2.openInputStream());
				stream.readFully(bytes);
			} else {
				System.out.println("Content-Length do Google Static Maps vazio.");
				return null;
			}
		} catch (Exception e) {
			System.out.println("Erro na transferência da imagem.");
			return null;
		} finally {
		     try {
		         stream.close();
		         if (connection2 != null) connection2.close();
		     } catch (Exception e) {
		    	 System.out.println("Erro a fechar as conexões.");
		     }
		}
		
		return bytes;
	}

	//Fecha o fluxo e a ligação.
	private static void close(DataInputStream stream, HttpConnection connection) {
		try {
			if(stream != null) stream.close();
			connection.close();
		} catch (Exception e) {
			System.out.println("Erro a fechar as conexões.");
		}
	}

}
