package lorririo;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.UiManager;

/**
 * Aplicação MIDlet Rotas do Vinho.
 */
public class RotasVinho extends MIDlet {

    /**
     * Indica se é a primeira execução do MIDlet.
     */
    private boolean firstRun = true;

    /**
     * Arranque do MIDlet.
     */
    public void startMIDlet() {

    }

    /**
     * Retoma a execução do MIDlet.
     */
    public void resumeMIDlet() {

    }

    /**
     * Muda para outro visor de LCDUI.
     *
     * @param alert O alerta a ser exibido antes do visor definitivo.
     * @param nextDisplayable O visor LCDUI a seguir ao alerta.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Retorna o Display para a MIDlet.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    /**
     * Termina o MIDlet.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Inicia a aplicação.
     */
    public void startApp() {
        if (firstRun) {
            UiManager.init(this); // inicializa a biblioteca de interface

            SplashScreen splash = new SplashScreen();
            splash.show(); // activa o splash Screen

            try {
                Thread.sleep(2000); // mete a IU a dormir 2 segundos
            } catch (InterruptedException ie) {
            }

            // Escolhe os temas consoante a largura do visor
            int fontWidth = AppState.getInstance().blueTheme.getPlainFont().charWidth('o');
            if (AppState.getInstance().mapMaxWidth / fontWidth > 35) {
                RouteUtils.setupLayout(); // em ecrãs largos
            } else {
                AppState.getInstance().blueTheme = new BlueTheme();
                AppState.getInstance().brownTheme = new BrownTheme();
                AppState.getInstance().purpleTheme = new PurpleTheme();
                AppState.getInstance().greenTheme = new GreenTheme();
                AppState.getInstance().defaultTheme = new RedTheme();
                AppState.getInstance().altTheme = new ThemeStyle();
            }

            // Desconta a altura ocupada pelo tema
            AppState.getInstance().mapMaxHeight -= AppState.getInstance().blueTheme.getBoldRowHeight();
            AppState.getInstance().mapMaxHeight -= AppState.getInstance().blueTheme.getPlainRowHeight();

            RouteUtils.prepareData();
            
            UiManager.setTheme(AppState.getInstance().blueTheme);

            // Apresenta o menu principal
            MainMenuScreen menuScreen = new MainMenuScreen();
            menuScreen.show();

            AppState.getInstance().setMidlet(this);

            firstRun = false;
        }
    }

    /**
     * Pausa a MIDlet.
     */
    public void pauseApp() {
    }

    /**
     * Destroi a MIDlet.
     *
     * @param unconditional indica se a destruição é incondicional.
     */
    public void destroyApp(boolean unconditional) {
        try {
            AppState.getInstance().recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("Não conseguiu fechar o Record Store.");
        }
    }
}
