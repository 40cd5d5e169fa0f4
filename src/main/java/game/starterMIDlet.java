package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It shows the game's canvas, and exitGame ends it.
 */
public class starterMIDlet extends MIDlet {

    static starterMIDlet instance;
    GameCanvas canvas;

    protected void startApp() {
        instance = this;
        // startApp runs again after a pause, so the canvas is created only once.
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static void exitGame() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
