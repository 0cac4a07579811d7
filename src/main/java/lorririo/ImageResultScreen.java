package lorririo;

import javax.microedition.lcdui.Image;

// Tela que exibe uma imagem do local selecionado. Estende ListMenu.
public final class ImageResultScreen extends unnamed.ListMenu {
  // image: imagem a ser exibida (pode ser null se não houver).
  private Image image;
  // emptyMessage: mensagem exibida caso não haja imagem disponível.
  private String emptyMessage = "There is no available image related to this place or an error ocurred during connection establishment.";

  // Construtor padrão: cria comando "Back" sem comando à direita (segunda string null).
  public ImageResultScreen() {
    // A null right label leaves only "Back".
    setSoftKeys("Back", null);
  }
  
  public ImageResultScreen(Image image) {
    setSoftKeys("Back", null);
    // This goes through setImage, so the header is set here as well.
    setImage(image);
  }
/* Atualiza a imagem e o título.
    - Monta o título usando o nome do local identificado por regionCode.
    - Se image == null mostra a mensagem vazia (TextItem).
    - Se image válida, cria RouteOverlay e adiciona à tela.
   */
  public final void setImage(Image i) {
    this.image = i;
    // The header always comes from regionCode, even when there is no image.
    setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getBoldFont(), AppState.getInstance().mapMaxWidth, RouteUtils.getLocationName(AppState.getInstance().regionCode)));
    
    // setImage only appends. Calling it again adds items after the earlier ones.
    if(this.image == null) {
       append(new unnamed.TextItem(emptyMessage));
    }
	else {
	   unnamed.RouteOverlay imageItem = new unnamed.RouteOverlay();
  	   imageItem.image = this.image;
  	   imageItem.setLayout(1);
  	   append(imageItem);
	}
  }

  // Implementação do "Back": volta para a tela do local (locationScreen).
  protected final void onLeftKey() {
    (AppState.getInstance()).locationScreen.show();
  }
}
