package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that hosts one ActiveScreen. It translates key codes (left soft key -21, right soft key
 * -22, game actions negated) and repeats held keys. It draws the top bar and soft key row itself,
 * and falls back to native commands on BlackBerry, J9 and Intent platforms.
 */
public final class MidpCanvas extends Canvas implements CommandListener {

    private static boolean isBlackBerry;
    private static boolean isJ9;
    private static boolean isIntentPlatform;
    private final ActiveScreen screen;
    private Timer timer = null;
    private boolean leftHeld;
    private boolean rightHeld;
    private Command leftCommand;
    private Command rightCommand;

    static {
        // Platform detection runs once at class load; the flags stay fixed afterwards.
        String platform = System.getProperty("microedition.platform");
        if (platform == null) platform = ""; // a device that does not name its platform

        // is this phone intent powered?
        String lowerPlatform = platform.toLowerCase();

        // check for Blackberry using the verbose J2ME way
        try {
            // Probes for a class that exists only on that platform. Throwable is caught because a
            // missing class can surface as an Error as well as ClassNotFoundException.
            Class.forName("net.rim.device.api.ui.UiApplication");
            isBlackBerry = true;
        } catch (Throwable t) {
            isBlackBerry = false;
        }

        // check for j9/wtk mobile emulator using the verbose J2ME way
        try {
            Class.forName("java.lang.J9VMInternals");
            isJ9 = true;
        } catch (Throwable t) {
            isJ9 = false;
        }

        if (lowerPlatform.indexOf("intent") > -1) {
            isIntentPlatform = true;
        } else {
            isIntentPlatform = false;
        }
    }

    public MidpCanvas(final ActiveScreen screen) {
        this.screen = screen;
        setFullScreenMode(true);

        // setup our handlers
        setCommandListener(this);
    }

    /**
     * Cancels long repeat events.
     */
    private synchronized void cancelRepeat() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Translates the key code, passes it to the screen and starts the key repeat.
     */
    public final void keyPressed(int keyCode) {
        int intKey = translateKey(keyCode);

        // cause any repeat we have going to stop
        cancelRepeat();

        screen.handleKey(intKey);

        // Held state makes the soft key draw pressed. The repaint is serviced at once so it shows
        // before onLeftKey runs, which may switch screens.
        if (intKey == -21) { // left softkey
            if (screen.hasSoftKeys()) {
                leftHeld = true;
                updateSoftKeyRepaint(true);
            }

            screen.onLeftKey();
        } else if (intKey == -22) { // right softkey
            if (screen.hasSoftKeys()) {
                rightHeld = true;
                updateSoftKeyRepaint(true);
            }

            screen.onRightKey();
        }

        // trigger the repeat if there is any
        synchronized (this) {
            // Repeats start 200 ms after the press and recur every 200 ms until release, hide or
            // the next press. Each tick asks the screen whether repeating applies. Exceptions are
            // printed so they do not end the Timer thread, which would stop later repeats.
            timer = new Timer();
            timer.schedule(new TimerTask() {

                private int key = intKey;

                public final void run() {
                    if (getScreen(MidpCanvas.this).isRepeatable()) {
                        try {
                            getScreen(MidpCanvas.this).repeatKey(key);
                        } catch(Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }, 200L, 200L);
        }
    }

    public final void keyReleased(int keyCode) {
        // would cause extra repeats without this
        cancelRepeat();

        int convertedKey = translateKey(keyCode);
        screen.releaseKey(convertedKey);

        if (screen.hasSoftKeys()) {
            if (convertedKey == -21) {
                leftHeld = false;
                updateSoftKeyRepaint(false);
            } else if(convertedKey == -22) {
                rightHeld = false;
                updateSoftKeyRepaint(false);
            }
        }
    }

    /**
     * Key mapping: 13 becomes -8 on Intent, and codes above 6 pass unchanged. Others become the
     * negated game action (UP 1 gives -1, DOWN 6 gives -6, FIRE 8 gives -8). Keys with no game
     * action map the raw soft key codes below to -21 or -22.
     */
    private int translateKey(int keyCode) {
        int intIntentKeyCode = 13;
        int intentSpecialKeyCode = -8;

        /*
         * On the Intent Platform keycode 13 ('\r') is rewritten to the special key code -8.
         */
        if (isIntentPlatform && keyCode == intIntentKeyCode) {
            return intentSpecialKeyCode;
        }

        // return alphanumeric codes as-is
        if (keyCode > 0x006) {
            return keyCode;
        }

        // try to map to the appropriate vector key
        int gameAction;
        try {
            // getGameAction throws IllegalArgumentException for a key code the device does not
            // recognise.
            gameAction = getGameAction(keyCode);
        } catch(Exception e) {
            // fall back on the raw key code if getGameAction() fails
            return keyCode;
        }

        if (gameAction != 0) {
            return gameAction * -1;
        }

        // for non-vector keys map the raw softkey codes

        // left softkey
        if (keyCode == -6 || keyCode == -21 || keyCode == -1) {
            return -21;
        }

        // right softkey
        if (keyCode == -7 || keyCode == -22 || keyCode == -4) {
            return -22;
        }

        return keyCode;
    }

    public final void pointerPressed(int x, int y) {
        final Theme theme = UiManager.getTheme();

        boolean stopProcessing = false;

        // check the softkeys first
        if (screen.hasSoftKeys()) {
            int softKeyRowHeight = theme.getPlainRowHeight();
            // Taps in the bottom row go to the left or right soft key by screen half and are not
            // passed to the screen. Unlike key presses, no held state is drawn.
            if (y > getHeight() - softKeyRowHeight) {
                if (x < getWidth() / 2) {
                    screen.onLeftKey();
                } else {
                    screen.onRightKey();
                }

                stopProcessing = true;
            }
        }

        // next check the top bar
        final boolean hasTopBar = screen.hasTopBar();
        if (!stopProcessing && hasTopBar) {
            // Taps on the top bar are consumed and reach nothing.
            if (y < theme.getBoldRowHeight()) {
                stopProcessing = true;
            }
        }

        if (!stopProcessing) {
            // pass the coordinates relative to the content area below the top bar
            int replacementY = y;
            if (hasTopBar) {
                replacementY -= theme.getBoldRowHeight();
            }
            screen.onPointerPressed(x, replacementY);
        }

        super.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        // pass the coordinates relative to the content area below the top bar
        int replacementY = y;
        if (screen.hasTopBar()) {
            replacementY -= UiManager.getTheme().getBoldRowHeight();
        }
        screen.onPointerDragged(x, replacementY);

        super.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        // pass the coordinates relative to the content area below the top bar
        int replacementY = y;
        if (screen.hasTopBar()) {
            replacementY -= UiManager.getTheme().getBoldRowHeight();
        }
        screen.onPointerReleased(x, replacementY);

        super.pointerReleased(x, y);
    }

    /**
     * Only J9 and Intent get the native title; elsewhere paint draws screen.title in the top bar.
     */
    public final void setTitle(String title) {
        // skip calling super if the device doesn't do the fake title bar
        if (!supportsTitle()) {
            super.setTitle(title);
        }
    }

    /**
     * Old commands are removed first, so repeated calls replace the labels rather than add to
     * them. BlackBerry gets the right command at priority 1 and the left at 2; other platforms get
     * the reverse.
     */
    public final void setSoftKeys(String left, String right) {
        // full MIDP devices get the softkeys drawn on the canvas, so no commands are needed
        if (MidpCanvas.supportsFullFeatures()) {
            return;
        }

        // clear commands off the phone
        if (leftCommand != null) {
            removeCommand(leftCommand);
            leftCommand = null;
        }

        if (rightCommand != null) {
            removeCommand(rightCommand);
            rightCommand = null;
        }

        if (left != null) {
            int priority;
            if (isBlackBerry) {
                priority = 2;
            } else {
                priority = 1;
            }

            leftCommand = new Command(left, Command.CANCEL, priority);
            addCommand(leftCommand);
        }

        if (right != null) {
            int priority;
            if (isBlackBerry) {
                priority = 1;
            } else {
                priority = 2;
            }

            rightCommand = new Command(right, Command.OK, priority);
            addCommand(rightCommand);

            if ((isJ9 || isIntentPlatform) && left == null) {
                // add a fake command for left so that the rightCommand isn't
                // automatically placed on left
                leftCommand = new Command("", Command.CANCEL, 1);
                addCommand(leftCommand);
            }
        }
    }

    /**
     * A command becomes a press and release of the soft key code, so screens see the same events
     * as from keys. The release cancels the repeat timer that the press started.
     */
    public final void commandAction(Command c, Displayable d) {
        if (leftCommand != null && c == leftCommand) {
            keyPressed(-21);
            keyReleased(-21);
        }

        if (rightCommand != null && c == rightCommand) {
            keyPressed(-22);
            keyReleased(-22);
        }
    }

    public static boolean supportsFullFeatures() {
        return !isBlackBerry && !isJ9 && !isIntentPlatform;
    }

    public static boolean supportsTitle() {
        return !isJ9 && !isIntentPlatform;
    }

    /**
     * Once hidden, no release may arrive, so the repeat is stopped and both soft keys are drawn as
     * released.
     */
    public final void hideNotify() {
        cancelRepeat();
        leftHeld = false;
        rightHeld = false;
        super.hideNotify();
    }

    private void updateSoftKeyRepaint(boolean serviceRepaint) {
        final Theme theme = UiManager.getTheme();
        int softKeyRowHeight = theme.getPlainRowHeight();
        // Only the soft key row is invalidated: with height 320 and row height 20 this repaints y
        // 300 to 320.
        repaint(0, (getHeight() - softKeyRowHeight), getWidth(), softKeyRowHeight);

        // force the pending repaint to happen immediately
        if (serviceRepaint) {
            serviceRepaints();
        }
    }

    /**
     * Paint order: first the content, translated below the top bar and clipped to the space
     * between the bars. Then the title bar, then the soft key row, each clipped to its own band
     * with the original clip restored between. Height 320, bold row 24 and plain row 20 leave 276
     * pixels of content. Throwable is caught and logged so a failing screen does not escape paint.
     */
    public final void paint(Graphics g) {
        try {
            final Theme theme = UiManager.getTheme();

            int screenWidth = getWidth();
            int screenHeight = getHeight();

            // the y-coordinate to translate for top bar painting
            int titleHeight = 0;

            // the number of pixels affected by the soft keys at bottom
            int softKeyRowHeight = 0;

            // temporary storage of values restoration
            int oldClipX, oldClipY, oldClipWidth, oldClipHeight;

            String title = null;
            String leftSoftKeyLabel = null;
            String rightSoftKeyLabel = null;

            // store original clipping for future restoration
            oldClipX = g.getClipX();
            oldClipY = g.getClipY();
            oldClipWidth = g.getClipWidth();
            oldClipHeight = g.getClipHeight();

            // only call methods needed if we are doing a top bar
            if (!screen.fullScreen) {
                title = screen.title;

                // calc top bar offset if we have it
                if (screen.hasTopBar()) {
                    titleHeight = theme.getBoldRowHeight();
                }

                // pull stuff out of theme for soft keys if needed
                if (screen.hasSoftKeys()) {
                    leftSoftKeyLabel = screen.leftLabel;
                    rightSoftKeyLabel = screen.rightLabel;
                    if (leftSoftKeyLabel == null) {
                        leftSoftKeyLabel = "";
                    }
                    if (rightSoftKeyLabel == null) {
                        rightSoftKeyLabel = "";
                    }

                    softKeyRowHeight = theme.getPlainRowHeight();
                }

                // adjust the height of the screen to compensate for the top/bottom bars
                screenHeight = screenHeight - titleHeight - softKeyRowHeight;

                // give away the top
                g.translate(0, titleHeight);

                // indicate that we shouldn't go above our maximum paintable area
                g.clipRect(0, 0, screenWidth, screenHeight);
            }

            // see if the screen will handle draws or not
            if (ActiveScreen.hasVisibleArea(g, 0, 0, screenWidth, screenHeight)) {
                // call the original screen's drawable area
                ActiveScreen.paintBackground(g);
                g.setFont(theme.getPlainFont());
                g.setColor(theme.getSeparatorColor());
                screen.drawContent(g);
            }

            // move back to where we were before any top bar, soft keys, etc.
            g.translate(0, -titleHeight);

            // draw stuff that would have been done in the native screen
            g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

            // check to see if we should draw the title bar
            if (titleHeight > 0 && ActiveScreen.hasVisibleArea(g, 0, 0, screenWidth, titleHeight)) {
                // make sure we clip this out so that it doesn't bleed over the content area
                g.clipRect(0, 0, screenWidth, titleHeight);

                // paint top bar only if we are not fullscreen
                ActiveScreen.drawTitle(g, title, screenWidth, titleHeight);
                g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
            }

            // paint soft keys
            if (softKeyRowHeight > 0) {
                // Placed against the full canvas height, not the reduced screenHeight.
                int softKeyY = getHeight() - softKeyRowHeight;

                // should we bother painting the softkeys?
                if (ActiveScreen.hasVisibleArea(g, 0, softKeyY, screenWidth, softKeyRowHeight)) {
                    // set the soft bar to the bottom of the screen
                    g.translate(0, softKeyY);

                    // clip to the soft key row
                    g.clipRect(0, 0, screenWidth, softKeyRowHeight);

                    // fill in the background of the soft keys
                    g.setColor(Theme.getScrollBarColor());
                    g.fillRect(0, 0, screenWidth, softKeyRowHeight);

                    // draw the soft key labels
                    ActiveScreen.drawSoftKeys(g, leftSoftKeyLabel, leftHeld, rightSoftKeyLabel, rightHeld, screenWidth, softKeyRowHeight);

                    // restore without any translation or clipping
                    // bring back the translated coordinate space
                    g.translate(0, -softKeyY);
                    g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
                }
            }
        } catch (Throwable t) {
            // tracing
            Log.error("Unhandled exception in paint for " + screen, t);
        }
    }

    public static ActiveScreen getScreen(MidpCanvas canvas) {
        return canvas.screen;
    }
}
