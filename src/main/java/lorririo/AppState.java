package lorririo;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Estado da aplicação.
 */
public final class AppState {

    /**
     * Limite das alturas das imagens.
     */
    public int mapMaxHeight;
    /**
     * Limite das larguras das imagens.
     */
    public int mapMaxWidth;
    /**
     * Referência para o Midlet.
     */
    public RotasVinho midlet;
    /**
     * Tema azul.
     */
    public BlueTheme blueTheme = new BlueTheme();
    /**
     * Tema verde.
     */
    public GreenTheme greenTheme;
    /**
     * Tema vermelho.
     */
    public RedTheme defaultTheme;
    /**
     * Tema castanho.
     */
    public BrownTheme brownTheme;
    /**
     * Tema roxo.
     */
    public PurpleTheme purpleTheme;

    public ThemeStyle altTheme;
    /**
     * Formato de imagem [1=JPG].
     */
    public int imageFormat;

    public RecordStore recordStore;

    /**
     * Índice da região ao nível da coleção todas as regiões.
     */
    public int regionIndex = -1;
    /**
     * Índice do itinerário ao nível da região.
     */
    public int selectedIndex = -1;

    /**
     * Modo da vista.
     */
    public int mapType = 1;

    /**
     * Código do itinerário selecionado.
     */
    public int itineraryCode = -1;

    /**
     * Código da região selecionada.
     */
    public int regionCode;
    /**
     * Nome da região selecionada.
     */
    public String regionName;

    /**
     * Largura do visor do aparelho.
     */
    public int screenWidth;
    /**
     * Altura do visor do aparelho.
     */
    public int screenHeight;

    /**
     * Instância da imagem do servidor.
     */
    public Image mapImage;
    /**
     * Nível de zoom actual.
     */
    public int itineraryZoom = -1;
    /**
     * Nova latitude do centro.
     */
    public float itineraryLat = 0;
    /**
     * Nova longitude do centro.
     */
    public float itineraryLng = 0;

    /**
     * Nível de zoom actual.
     */
    public int locationZoom = -1;
    /**
     * Nova latitude do centro.
     */
    public float locationLat = 0;
    /**
     * Nova longitude do centro.
     */
    public float locationLng = 0;

    /**
     * Tipo de resultado [0=URL, 1=imagem]
     */
    public int resultType = 0;

    /**
     * Instância da imagem carregada.
     */
    public Image loadedImage;

    public ImageScreen mapScreen; // mostra o mapa

    public PointsOfInterestMenu itineraryScreen; // fomulário itinerário
    public ItineraryScreen regionScreen; // mostra os itinerários
    public LocationInfoForm locationScreen; // mostra o detalhe do local
    public QuintasSearchForm listScreen; // mostra a lista de quintas
    public ResultsPage detailScreen; // mostra os detalhes da escolha na lista de quintas

    public int mapCoords[] = null;
    
    public int mapGrid[][] = null;
    public int pageCount = 0;

    private static AppState instance = new AppState();

    protected AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }

    public final void setMidlet(RotasVinho midlet) {
        this.midlet = midlet;
    }
}
