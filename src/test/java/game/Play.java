package game;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet as the emulator starts it and plays it through GameCanvas's keys and frames.
 */
class Play {

    static GameCanvas canvas;
    static Graphics screen;
    /** What the game wrote to standard output since the last clear. */
    static ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Starts the game once per test JVM and waits for the main menu. */
    static void start() throws Exception {
        if (canvas == null) {
            OutputStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) throws java.io.IOException {
                    out.write(b);
                    printed.write(b);
                }
            }, true));
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.starterMIDlet"});
            waitFor(GameCanvas.STATE_MENU);
            canvas = GameCanvas.instance;
            screen = Image.createImage(176, 208).getGraphics();
        }
    }

    static void waitFor(int state) throws Exception {
        for (int i = 0; i < 200 && GameCanvas.state != state; i++) {
            Thread.sleep(50);
        }
        onEventThread(() -> { });
    }

    /** Runs r on the emulator's event thread, between its own paints. */
    static void onEventThread(Runnable r) throws Exception {
        Object done = new Object();
        synchronized (done) {
            Display.getDisplay(starterMIDlet.instance).callSerially(() -> {
                r.run();
                synchronized (done) {
                    done.notify();
                }
            });
            done.wait(10000);
        }
    }

    /** Presses and releases each key in turn. */
    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            onEventThread(() -> {
                canvas.keyPressed(code);
                canvas.keyReleased(code);
            });
        }
    }

    /** Goes from the main menu or the level select to level i and waits until it runs. */
    static void startLevel(int i) throws Exception {
        if (GameCanvas.state == GameCanvas.STATE_MENU) {
            while (canvas.selected > 0) {
                keys(GameCanvas.KEY_UP);
            }
            keys(GameCanvas.KEY_FIRE);
        }
        while (canvas.selected < i) {
            keys(GameGraphics.mirrored ? GameCanvas.KEY_RIGHT : GameCanvas.KEY_LEFT);
        }
        keys(GameCanvas.KEY_FIRE);
        waitFor(GameCanvas.STATE_LEVEL);
    }

    /** Paints n frames of the current screen. */
    static void frames(int n) throws Exception {
        onEventThread(() -> {
            for (int i = 0; i < n; i++) {
                canvas.paint(screen);
            }
        });
    }
}
