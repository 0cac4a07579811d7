/*
 * Downloads a map image for an itinerary or a single location and puts it on the shared image
 * screen. run calls downloadImage, which builds a request from AppState values and reads the whole
 * reply by its Content-Length. Unless image bytes were asked for, it then fetches the image from
 * the address that reply holds. run decodes the bytes, retries once as PNG after a failed JPG
 * decode, sets the title and shows the map or an error alert. The volatile running flag is shared
 * with the waiting screens: true means stop.
 */
package lorririo;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class MapLoaderThread extends Thread {

    /**
     * Código da região.
     */
    private int codLocal;
    /**
     * Tamanho do conteúdo.
     */
    private int contentLength;
    /**
     * When true, the request goes to the location endpoint with the location view fields; when
     * false, to the itinerary endpoint with the itinerary fields. It also chooses which title and
     * error alert run uses.
     */
    private boolean isLocationMap;
    /**
     * Marker letter, sent only for a location map while AppState.mapCoords is null.
     */
    private char letter;
    /**
     * Marker colour name, sent under the same condition as the letter.
     */
    private String color;
    /**
     * True asks the download to stop; run sets it to false while working, and the waiting screens
     * set it to true to cancel.
     */
    public volatile boolean running = true;

    /**
     * Cria um novo ecrã de mapa.
     */
    public MapLoaderThread() {
        // The new image screen is published in AppState at construction, before start, so the
        // waiting screens and the later steps of run can reach it.
        AppState.getInstance().mapScreen = new ImageScreen();
        // The region code is copied now, so the request uses the region chosen when the loader was
        // built even if AppState changes before run.
        this.codLocal = AppState.getInstance().regionCode;
        Thread.currentThread();
    }

    /**
     * Usa o ecrã de mapa indicado.
     */
    public MapLoaderThread(ImageScreen screen) {
        // Reuses an existing image screen, so the map is drawn on the screen object the caller
        // already holds.
        AppState.getInstance().mapScreen = screen;
        this.codLocal = AppState.getInstance().regionCode;
        Thread.currentThread();
    }

    /**
     * Read by downloadImage on the loader thread, so it must be set before start.
     */
    public final void setLetter(char letter) {
        this.letter = letter;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    /**
     * Also decides whether the image screen starts zoomed out.
     */
    public final void setLocationMode(boolean isLocationMap) {
        this.isLocationMap = isLocationMap;
    }

    /**
     * Carrega a imagem do servidor.
     */
    public final void run() {
        // Clearing the flag marks the download as active. The assignment at the end of the loop
        // sets it true again, so the loop body runs once.
        this.running = false;
        while (!this.running) {
            try {
                byte[] data = null;

                // A new image always starts at the top-left corner.
                AppState.getInstance().mapScreen.setScrollX(0);
                AppState.getInstance().mapScreen.setScrollY(0);
                AppState.getInstance().mapScreen.setZoomedOut(isLocationMap);

                //// INCÍCIO DA PRIMEIRA TENTATIVA ////
                int maxHeight = AppState.getInstance().mapMaxHeight;
                int maxWidth = AppState.getInstance().mapMaxWidth;
                // The first attempt uses the format stored in AppState, where 1 means JPG and any
                // other value PNG.
                data = this.downloadImage(maxHeight, maxWidth, AppState.getInstance().imageFormat);

                // Se o download falhou, marca como parado
                if (data == null) {
                    if (this.running) { // cancelado pelo utilizador, que já saiu deste ecrã
                        return;
                    }
                    // Setting the flag here is what later sends run to the error alert instead of
                    // showing the empty map.
                    this.running = true;
                    AppState.getInstance().mapScreen.setImage((Image) null);
                } else {
                    try {
                        // contentLength holds the length of the last response read, which equals
                        // the length of the array downloadImage allocated.
                        AppState.getInstance().loadedImage = Image.createImage(data, 0, this.contentLength);
                        AppState.getInstance().mapScreen.setImage(AppState.getInstance().loadedImage);
                        //// FIM DA PRIMEIRA TENTATIVA ////
                    } catch (IllegalArgumentException iae) { // se não conseguiu ler a imagem
                        if (AppState.getInstance().imageFormat == 1) { // se estava em JPG
                            System.err.println("Não conseguiu ler como JPG. Vai fazer o download em PNG.");
                            try {
                                // The retry asks for PNG explicitly. If it returns null,
                                // createImage throws a NullPointerException, which the
                                // RuntimeException catch below handles with data still null.
                                data = this.downloadImage(maxHeight, maxWidth, 2);
                                AppState.getInstance().loadedImage = Image.createImage(data, 0, this.contentLength);
                                System.out.println("Conseguiu ler PNG.");

                                AppState.getInstance().mapScreen.setImage(AppState.getInstance().loadedImage);
                                RouteUtils.updateMapSource(1, 2, false); // muda para PNG
                            } catch (RuntimeException iaei) { // não leu PNG, ou não o recebeu
                                System.out.println("Também não conseguiu ler PNG. Problema provavelmente no servidor.");
                                // Mostra mensagem de erro na tela
                                String errorMessage = data == null ? "" : new String(data);
                                if (errorMessage.startsWith("Erro:")) {
                                    AppState.getInstance().mapScreen.setEmptyMessage(errorMessage);
                                } else {
                                    AppState.getInstance().mapScreen.setEmptyMessage("An error occurred while downloading the image. Please try again later.");
                                }
                                // After any of these decode failures running stays false, so the
                                // empty screen with its message and Back key is shown rather than
                                // an alert.
                                AppState.getInstance().mapScreen.setSoftKeys("Back", null);
                                AppState.getInstance().mapScreen.setImage((Image) null);
                            }
                        } else { // se estava em PNG
                            System.err.println("Não conseguiu ler o PNG.");
                            // Mostra mensagem de erro na tela
                            AppState.getInstance().mapScreen.setSoftKeys("Back", null);
                            AppState.getInstance().mapScreen.setEmptyMessage("An error occurred while downloading the image. Please try again later.");
                            AppState.getInstance().mapScreen.setImage((Image) null);
                        }
                    }
                }

                // Define o título do ecrã do mapa
                if (isLocationMap) {
                    // The title is the location name plus a suffix, wrapped to the map width using
                    // the blue theme's bold font.
                    AppState.getInstance().mapScreen.setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getBoldFont(), AppState.getInstance().mapMaxWidth, RouteUtils.getLocationName(AppState.getInstance().regionCode) + " (map)"));
                    if (AppState.getInstance().mapCoords == null) {
                        // itineraryScreen must be set whenever no location coordinates are stored.
                        AppState.getInstance().itineraryScreen.loading = true;
                    }
                } else {
                    // regionIndex must be a valid index into routeNames, and itineraryScreen must
                    // be set; otherwise the outer catch only logs and nothing is shown.
                    AppState.getInstance().mapScreen.setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getBoldFont(), AppState.getInstance().mapMaxWidth, RouteUtils.routeNames[AppState.getInstance().regionIndex] + " | Itinerary " + RouteUtils.itineraryName(AppState.getInstance().itineraryCode)));
                    AppState.getInstance().itineraryScreen.loading = false;
                }

                // running is true here after a failed first download, or when a waiting screen
                // asked to stop in the meantime.
                if (!this.running) {
                    AppState.getInstance().mapScreen.show();
                } else {
                    ErrorAlert erro;
                    if (isLocationMap) {
                        // The alert returns to the screen the map was requested from.
                        erro = new ErrorAlert("Error", "Error downloading the map of the location.", AppState.getInstance().locationScreen);
                    } else {
                        erro = new ErrorAlert("Error", "Error downloading the map of the itinerary.", AppState.getInstance().itineraryScreen);
                    }
                    erro.show();
                }
            } catch (Exception ioe) {
                // Any exception, including one from the title lookups, ends the attempt with only
                // this log line.
                System.out.print("Erro na leitura da imagem.");
            }
            this.running = true;
        }
    }

    /**
     * Carrega um map JPG ou PNG do servidor.
     *
     * @param mapHeight altura do mapa
     * @param mapWidth largura do mapa
     */
    private byte[] downloadImage(int mapHeight, int mapWidth, int format) {
        // Checked before any network work, so a cancelled loader makes no request.
        if (this.running) { // se parou o download
            System.out.println("O thread foi parado. Vai retornar já null.");
            return null;
        }
        HttpConnection hc = null;
        DataInputStream din = null;

        // Gera o URL de conexão consoante o resultado desejado
        try {
            String urlEnd, urlFile;
            if (isLocationMap) {
                // Without stored coordinates the request also carries the marker letter and
                // colour; otherwise the two location requests are the same.
                if (AppState.getInstance().mapCoords == null) {
                    StringBuffer buffer = new StringBuffer("http://www.mapserver.example/apsMoveis/ServidorRotasVinho/getMapaLocal.php");
                    buffer.append("?codLocal=").append(codLocal);
                    buffer.append("&maxlargura=").append(mapWidth);
                    buffer.append("&maxaltura=").append(mapHeight);
                    buffer.append("&letra=").append(letter);
                    buffer.append("&cor=").append(color);
                    buffer.append("&dlat=").append(AppState.getInstance().locationLat);
                    buffer.append("&dlng=").append(AppState.getInstance().locationLng);
                    buffer.append("&zoom=").append(AppState.getInstance().locationZoom);
                    buffer.append("&resultado=").append(AppState.getInstance().resultType);
                    urlFile = buffer.toString();
                } else {
                    StringBuffer buffer = new StringBuffer("http://www.mapserver.example/apsMoveis/ServidorRotasVinho/getMapaLocal.php");
                    buffer.append("?codLocal=").append(codLocal);
                    buffer.append("&maxlargura=").append(mapWidth);
                    buffer.append("&maxaltura=").append(mapHeight);
                    buffer.append("&dlat=").append(AppState.getInstance().locationLat);
                    buffer.append("&dlng=").append(AppState.getInstance().locationLng);
                    buffer.append("&zoom=").append(AppState.getInstance().locationZoom);
                    buffer.append("&resultado=").append(AppState.getInstance().resultType);
                    urlFile = buffer.toString();
                }

            } else {
                // Itinerary maps use the itinerary code and the itinerary view fields, not the
                // location ones.
                StringBuffer buffer = new StringBuffer("http://www.mapserver.example/apsMoveis/ServidorRotasVinho/getMapaItinerario.php");
                buffer.append("?codItinerario=").append(AppState.getInstance().itineraryCode);
                buffer.append("&maxlargura=").append(mapWidth);
                buffer.append("&maxaltura=").append(mapHeight);
                buffer.append("&dlat=").append(AppState.getInstance().itineraryLat);
                buffer.append("&dlng=").append(AppState.getInstance().itineraryLng);
                buffer.append("&zoom=").append(AppState.getInstance().itineraryZoom);
                buffer.append("&resultado=").append(AppState.getInstance().resultType);
                urlFile = buffer.toString();
            }

            // Example: format 1 appends the JPG parameter, while format 2 or any other value
            // appends the PNG one; the language code is always added last.
            if (format == 1) {
                urlEnd = new StringBuffer(urlFile).append("&formato=jpg").toString();
            } else {
                urlEnd = new StringBuffer(urlFile).append("&formato=png").toString();
            }
            urlFile = new StringBuffer(urlEnd).append("&codIdioma=2").toString();

            // imprime o URL para depuração
            if (AppState.getInstance().resultType == 0) {
                System.out.println(urlFile);
            }

            // Abre a ligação
            hc = (HttpConnection) Connector.open(urlFile);
        } catch (Exception e) {
            // Any failure while building the address or opening the connection returns null.
            System.out.println("Não foi possível ligar à rede.");
            return null;
        }

        // getLength is -1 when the server sends no Content-Length; the check below turns that into
        // a failed download.
        this.contentLength = (int) hc.getLength();

        // Obtém o valor do ZOOM aplicado ao mapa
        try {
            System.out.println("ZOOM: " + hc.getHeaderField("Zoom"));
            if (this.isLocationMap) {
                // The server reports the zoom it applied in a Zoom header, and storing it makes
                // the next request for this view send that zoom. A missing header makes parseInt
                // throw, which closes the connection and fails the download.
                AppState.getInstance().locationZoom = Integer.parseInt(hc.getHeaderField("Zoom"));
            } else {
                AppState.getInstance().itineraryZoom = Integer.parseInt(hc.getHeaderField("Zoom"));
            }
        } catch (Exception e) {
            System.out.println("Erro a descobrir o zoom");
            close(din, hc);
            return null;
        }

        byte[] raw = null;
        String resultado = null;

        // 1ª fase da leitura: lê o Content-Length do Servidor
        try {
            // The finally block closes the connection even on this early return.
            if (this.contentLength <= 0) {
                System.out.println("Erro a receber o URL/imagem.");
                return null;
            }
            System.out.println("Content-Length: " + this.contentLength);
            raw = new byte[this.contentLength];

            // Lê os dados
            din = new DataInputStream(hc.openInputStream());
            // readFully waits for exactly contentLength bytes; a shorter body throws and the
            // download fails.
            din.readFully(raw);

        } catch (Exception e) {
            System.out.println("Erro na transferência do URL/imagem.");
            return null;
        } finally {
            close(din, hc); // a 1ª ligação já foi lida
        }

        // Only an itinerary request with resultType 1 gets image bytes here; every other reply is
        // read as the address of the image.
        if (AppState.getInstance().resultType == 1 && !isLocationMap) { // se pediu como imagem, não processa mais nada
            return raw; // retorna a imagem
        }

        // 2ª fase da leitura: lê através do URL obtido
        if (this.running) { // se parou o download
            System.out.println("O thread foi parado. Vai parar aqui e retornar null.");
            return null;
        }

        // Obtém mapa através do URL
        resultado = new String(raw);
        try {
            System.out.println(resultado);
            // The first reply's bytes, decoded with the platform default charset, are used as the
            // address to open.
            hc = (HttpConnection) Connector.open(resultado);
            hc.setRequestMethod(HttpConnection.GET);
            hc.setRequestProperty("Http-version", "HTTP/1.1");
        } catch (Exception e) {
            // The fallback asks the map service for the image itself with resultado=1 and no
            // format parameter, reusing the stored view fields.
            System.out.println("Erro a abrir o URL retornado. Vai tentar abrir através do altserver.");

            // Se não conseguiu abrir o URL retornado, pede directamente a imagem ao servidor
            String urlFile = new StringBuffer("http://www.mapserver.example/apsMoveis/ServidorRotasVinho/getMapaItinerario.php").toString() + "?codItinerario=" + AppState.getInstance().itineraryCode + "&maxlargura=" + mapWidth + "&maxaltura=" + mapHeight + "&dlat=" + AppState.getInstance().itineraryLat + "&dlng=" + AppState.getInstance().itineraryLng + "&zoom=" + AppState.getInstance().itineraryZoom + "&resultado=" + 1 + "&codIdioma=2";
            if (isLocationMap) { // o mapa do local, e não o do itinerário
                urlFile = "http://www.mapserver.example/apsMoveis/ServidorRotasVinho/getMapaLocal.php?codLocal=" + codLocal + "&maxlargura=" + mapWidth + "&maxaltura=" + mapHeight + (AppState.getInstance().mapCoords == null ? "&letra=" + letter + "&cor=" + color : "") + "&dlat=" + AppState.getInstance().locationLat + "&dlng=" + AppState.getInstance().locationLng + "&zoom=" + AppState.getInstance().locationZoom + "&resultado=" + 1 + "&codIdioma=2";
            }
            try {
                hc = (HttpConnection) Connector.open(urlFile);
                hc.setRequestMethod(HttpConnection.GET);

                // This changes the shared result type, so later itinerary downloads skip the
                // address step and expect image bytes.
                AppState.getInstance().resultType = 1; // assume que o download será uma imagem
                RouteUtils.updateMapSource(2, 1, false);
            } catch (Exception e1) {
                System.out.println("Também não conseguiu abrir a partir do altserver. Vai desistir.");
                return null;
            }
        }

        // 3ª fase da leitura: lê a imagem retornada através do URL
        this.contentLength = (int) hc.getLength();

        try {
            // A missing or zero length ends the download with null, as in the first phase.
            if (this.contentLength > 0) {
                System.out.println("Content-Length: " + this.contentLength);
                raw = new byte[this.contentLength];

                // Lê os dados
                din = new DataInputStream(hc.openInputStream());
                din.readFully(raw);
            } else {
                System.out.println("Content-Length do Google Static Maps vazio.");
                return null;
            }
        } catch (Exception e) {
            System.out.println("Erro na transferência da imagem.");
            return null;
        } finally {
            try {
                //// FECHA OS URLs ////
                din.close();
                if (hc != null) {
                    hc.close();
                }
            } catch (Exception e) {
                System.out.println("Erro a fechar as conexões.");
            }
        }

        return raw;
    }

    /**
     * Fecha o fluxo e a ligação.
     */
    private static void close(DataInputStream din, HttpConnection hc) {
        // din may be null when no stream was opened, but hc must already be open. Any close error
        // is only logged.
        try {
            if (din != null) {
                din.close();
            }
            hc.close();
        } catch (Exception e) {
            System.out.println("Erro a fechar as conexões.");
        }
    }
}
