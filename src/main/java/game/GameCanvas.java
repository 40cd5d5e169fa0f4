/*
 * Drives the whole game as one state machine held in the static byte state. keyReleased changes
 * state from input, paint draws whichever screen state selects, and StateTimer threads change it
 * on a 300 ms clock for the timed screens: splash, loading, level intros and the locked-level
 * notice. States 0 to 7, 41 and 42 are named, while 71 to 73, 99 and 111 are raw values for the
 * level intros, the locked notice and the out-of-memory screen. During play a StatusPanel in
 * screen receives keys and paints frames, and RepaintThread repaints every frameDelay ms until
 * stopRepaint is called. The static instance lets showOutOfMemory reach the canvas from static
 * code.
 */
package game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's main canvas. Handles all state transitions and rendering.
 */
public class GameCanvas extends FullCanvas {

    // Nokia key codes
    static final int KEY_SOFT_RIGHT = -7;
    static final int KEY_SOFT_LEFT = -6;
    static final int KEY_UP = -1;
    static final int KEY_DOWN = -2;
    static final int KEY_LEFT = -3;
    static final int KEY_RIGHT = -4;
    static final int KEY_FIRE = -5;
    // Numeric keypad codes
    static final int KEY_NUM2 = Canvas.KEY_NUM2;
    static final int KEY_NUM4 = Canvas.KEY_NUM4;
    static final int KEY_NUM5 = Canvas.KEY_NUM5;
    static final int KEY_NUM6 = Canvas.KEY_NUM6;
    static final int KEY_NUM8 = Canvas.KEY_NUM8;

    final int starKey = Canvas.KEY_STAR;   // '*' → delete
    final int hashKey = Canvas.KEY_POUND;  // '#' → proceed / forward
    /**
     * Shared base coordinate: the menu draws label i at y = menuY + 20 * i (90, 110 ... 170), and
     * level select reuses it as x = SCREEN_WIDTH - (menuY + 20 * i), giving 86, 66, 46 and 26 for
     * its four entries.
     */
    int menuY = 90;
    final int menuSize = 5;
    /**
     * Cursor index shared by the main menu and level select; it is reset to 0 on each switch
     * between the two, so moveSelection's clamp keeps it within the current screen's entry count.
     */
    int selected = 0;
    StatusPanel screen;
    /**
     * Four level-select entry images indexed like selected, filled by loadImages; highlightImages
     * holds the selected variant of each.
     */
    static Image[] normalImages = new Image[4];
    static Image[] highlightImages = new Image[4];
    static Image lockImage = null;
    Image logoImage = GameGraphics.fetchImage("s");
    Image headerImage = GameGraphics.fetchImage("sk");
    Image loadingImage = GameGraphics.fetchImage("t");
    Image titleImage;
    /**
     * Static so StateTimer, LevelScreen and showOutOfMemory can read and set it without a canvas
     * reference; each transition is a plain write, made visible by a following repaint.
     */
    static byte state;
    int frameCounter = 0;
    NameEntry nameEntry;
    /**
     * One flag per level, set by StateTimer once that level's screen is built; while a flag is
     * false the intro shows the wait notice and StateTimer uses its shorter limit of 4 ticks.
     */
    boolean[] played = {false, false, false};
    /**
     * Count of 300 ms StateTimer ticks, shared by the splash, loading and locked-notice waits;
     * each wait resets it to 0 when it fires.
     */
    int idleTicks = 0;
    int lastColor = 0x00;
    static GameCanvas instance;
    /**
     * Sub-page of the help and high-score screens, advanced by each key release there and passed
     * to the matching draw call.
     */
    int page = 0;
    /**
     * Loop condition of RepaintThread: a running thread exits at its next check after this turns
     * true.
     */
    boolean repaintStopped = false;
    static int pendingFrames = 0;
    /**
     * Sleep between RepaintThread repaints in ms; StateTimer sets it to 100 for levels 1 and 2 and
     * to 120 for level 3 just before play starts.
     */
    static int frameDelay = 120;

    static final byte STATE_INIT = 0;
    static final byte STATE_LOADING = 1;
    static final byte STATE_MENU = 2;
    static final byte STATE_LEVEL_SELECT = 3;
    static final byte STATE_NAME_ENTRY = 4;
    static final byte STATE_HELP = 5;
    static final byte STATE_HIGHSCORES = 6;
    static final byte STATE_LEVEL = 7;
    /**
     * The two settings prompts that follow name entry, handedness first and then sound.
     */
    static final byte STATE_HANDEDNESS = 41;
    static final byte STATE_SOUND = 42;

    /** Moves the menu cursor by delta, clamping to valid range. */
    void moveSelection(int delta) {
        // Level select shows menuSize - 1 = 4 entries (three levels and back), the main menu all
        // 5. For example, in level select with selected 3, delta +1 gives 4, which is clamped back
        // to 3; there is no wrap-around.
        int count = menuSize;
        if (state == STATE_LEVEL_SELECT) {
            count--;
        }
        selected += delta;
        if (selected < 0) {
            selected = 0;
        } else if (selected >= count) {
            selected = count - 1;
        }
        repaint();
    }

    boolean wasPlayed(int level) {
        return played[level];
    }

    void markPlayed(int level) {
        played[level] = true;
    }

    public GameCanvas() {
        // The timer started below moves STATE_INIT to STATE_LOADING and then to STATE_MENU, so the
        // logo is the first thing paint shows.
        state = STATE_INIT;
        GameGraphics.loadSettings();
        // showOutOfMemory dereferences instance, so it has to be set before anything can report a
        // failure through it.
        instance = this;
        startTimer();
        loadImages();
    }

    static void loadImages() {
        // Entry i loads "m/<i+1>" and its highlighted "m/<i+1>_s", so indices 0 to 3 line up with
        // the level-select cursor.
        for (int i = 0; i < 4; i++) {
            normalImages[i] = GameGraphics.loadImage("m/" + (i + 1));
            highlightImages[i] = GameGraphics.loadImage("m/" + (i + 1) + "_s");
        }
        lockImage = GameGraphics.loadImage("m/nee");
    }

    /**
     * Handles menu navigation and forwards keys to the active screen.
     */
    protected void keyReleased(int keyCode) {
        // All transitions happen on release; keyPressed only forwards to the active screen. Most
        // branches end with repaint, because paint is where the new state becomes visible.
        switch (state) {
            case STATE_MENU:
                switch (keyCode) {
                    case KEY_UP:
                    case KEY_NUM2:
                        moveSelection(-1);
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        moveSelection(1);
                        break;
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                    case KEY_NUM5:
                        // Entry order matches GameConstants.MENU_LABELS.
                        switch (selected) {
                            case 0:
                                // Start game
                                state = STATE_LEVEL_SELECT;
                                selected = 0;
                                repaint();
                                break;
                            case 1:
                                // Instructions
                                state = STATE_HELP;
                                repaint();
                                break;
                            case 2:
                                // High scores
                                state = STATE_HIGHSCORES;
                                repaint();
                                break;
                            case 3:
                                // Settings
                                nameEntry = new NameEntry();
                                state = STATE_NAME_ENTRY;
                                repaint();
                                break;
                            case 4:
                                // Exit
                                starterMIDlet.exitGame();
                                break;
                        }
                        break;
                }
                break;
            case STATE_LEVEL_SELECT:
                switch (keyCode) {
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                    case KEY_NUM5:
                        // Entries 0 to 2 start levels 1 to 3 and entry 3 returns to the menu.
                        // Levels 2 and 3 check GameGraphics.roundWon at the selected index and,
                        // when it is false, show state 99, whose StateTimer later returns to level
                        // select.
                        switch (selected) {
                            case 0:
                                // Level 1
                                titleImage = GameGraphics.loadImage("1/title");
                                // 71 to 73 are the intro states of levels 1 to 3. StateTimer
                                // replaces them with STATE_LEVEL once the level screen exists.
                                state = 71;
                                repaint();
                                // A new StateTimer is needed for each intro, because every earlier
                                // one stops itself after its own transition.
                                startTimer();
                                break;
                            case 1:
                                // Level 2, may be locked
                                if (!GameGraphics.roundWon[selected]) {
                                    state = 99;
                                    repaint();
                                    startTimer();
                                } else {
                                    titleImage = GameGraphics.loadImage("2/title");
                                    state = 72;
                                    repaint();
                                    startTimer();
                                }
                                break;
                            case 2:
                                // Level 3, may be locked
                                if (!GameGraphics.roundWon[selected]) {
                                    state = 99;
                                    repaint();
                                    startTimer();
                                    repaint();
                                } else {
                                    titleImage = GameGraphics.loadImage("3/title");
                                    state = 73;
                                    repaint();
                                    startTimer();
                                }
                                break;
                            case 3:
                                // Back to menu
                                state = STATE_MENU;
                                selected = 0;
                                repaint();
                                break;
                        }
                        break;
                    // Level-select entries run right to left from x 86 to 26, so left normally
                    // moves to a higher index; GameGraphics.mirrored swaps the two directions.
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (GameGraphics.mirrored) {
                            moveSelection(-1);
                        } else {
                            moveSelection(1);
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (GameGraphics.mirrored) {
                            moveSelection(1);
                        } else {
                            moveSelection(-1);
                        }
                        break;
                }
                break;
            case STATE_LOADING:
                // Intro screen, no input
                break;
            case STATE_NAME_ENTRY:
                // Arrows move the letter cursor, fire or the left soft key adds the letter, star
                // deletes and hash confirms; only the arrow key codes are checked here, not the
                // number keys.
                if (keyCode == KEY_UP) {
                    nameEntry.moveRow(-1);
                    repaint();
                } else if (keyCode == KEY_DOWN) {
                    nameEntry.moveRow(1);
                    repaint();
                } else if (keyCode == KEY_LEFT) {
                    nameEntry.moveColumn(-1);
                    repaint();
                } else if (keyCode == KEY_RIGHT) {
                    nameEntry.moveColumn(1);
                    repaint();
                } else if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE) {
                    nameEntry.addLetter();
                    repaint();
                } else if (keyCode == starKey) {
                    nameEntry.deleteLetter();
                    repaint();
                } else if (keyCode == hashKey) {
                    // Confirming copies the name into GameGraphics and moves on to the handedness
                    // prompt; the right soft key leaves without storing it.
                    GameGraphics.playerName = nameEntry.getName();
                    state = STATE_HANDEDNESS;
                    repaint();
                } else if (keyCode == KEY_SOFT_RIGHT) {
                    state = STATE_MENU;
                    repaint();
                }
                break;
            case STATE_HANDEDNESS:
                // The left soft key picks mirrored controls and the right one normal controls,
                // each saving through saveName; any other key leaves mirrored unchanged and still
                // moves on to the sound prompt.
                if (keyCode == KEY_SOFT_LEFT) {
                    GameGraphics.mirrored = true;
                    GameGraphics.saveName();
                } else if (keyCode == KEY_SOFT_RIGHT) {
                    GameGraphics.mirrored = false;
                    GameGraphics.saveName();
                }
                state = STATE_SOUND;
                repaint();
                break;
            case STATE_SOUND:
                // Only the two soft keys answer the sound prompt: left turns sound off, right
                // turns it on, and both return to the menu.
                if (keyCode == KEY_SOFT_LEFT) {
                    GameGraphics.setSound(false);
                    state = STATE_MENU;
                    repaint();
                } else if (keyCode == KEY_SOFT_RIGHT) {
                    GameGraphics.setSound(true);
                    state = STATE_MENU;
                    repaint();
                }
                break;
            case STATE_HELP:
                // page is passed to drawHelp. Pages 0 and 1 are shown, and the third
                // release returns to the menu and resets page so the next visit starts at page 0.
                page++;
                if (page > 1) {
                    state = STATE_MENU;
                    page = 0;
                }
                repaint();
                return;
            case STATE_HIGHSCORES:
                // Same counter as help, but pages 0 to 2 are shown, so the fourth release returns
                // to the menu.
                page++;
                if (page > 2) {
                    state = STATE_MENU;
                    page = 0;
                }
                repaint();
                return;
            case STATE_LEVEL:
                // The right soft key abandons the level: the screen is dropped and the repaint
                // thread is told to stop, and the level-select paint then releases the remaining
                // images. Any other key goes to the screen.
                if (keyCode == KEY_SOFT_RIGHT) {
                    state = STATE_LEVEL_SELECT;
                    screen = null;
                    stopRepaint();
                } else if (screen != null) {
                    screen.keyReleased(keyCode);
                }
                repaint();
                return;
            default:
                break;
        }
    }

    /**
     * Forwards raw key press to sub-screens.
     */
    protected void keyPressed(int keyCode) {
        // Presses are forwarded in every state while a screen exists; LevelScreen uses them to
        // time how long fire is held.
        if (screen != null) {
            screen.keyPressed(keyCode);
        }
    }

    void startTimer() {
        System.out.println("timer started");
        new StateTimer(this).start();
    }

    /**
     * Renders the current screen based on active state.
     */
    public void paint(Graphics g) {
        // Several states release images, load resources or stop sound inside paint, so those
        // effects recur on each repaint of that state.
        switch (state) {
            case STATE_INIT:
                g.setColor(0x000000);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                g.drawImage(logoImage, GameConstants.SCREEN_WIDTH / 2, GameConstants.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case STATE_LOADING:
                // Sounds and scores are loaded and the start sound played from inside paint, so
                // they repeat on each repaint while the loading image is shown.
                SoundManager.loadSounds(0);
                GameGraphics.loadScores();
                SoundManager.playStart();
                g.drawImage(loadingImage, GameConstants.SCREEN_WIDTH / 2, GameConstants.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case STATE_MENU:
                // Entering the menu drops the splash, loading and title images and the level
                // screen, then hints a collection; only the header image is needed from here on.
                logoImage = null;
                loadingImage = null;
                titleImage = null;
                if (screen != null) {
                    screen.releaseImages();
                }
                screen = null;
                System.gc();
                SoundManager.stopSound();
                g.setColor(0x333333);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                g.drawImage(headerImage, GameConstants.SCREEN_WIDTH / 2, 12, Graphics.TOP | Graphics.HCENTER);
                g.setFont(GameGraphics.boldSmallFont());
                // The selected label is drawn white and the rest grey, 20 px apart from y 90.
                for (int i = 0; i < menuSize; i++) {
                    if (i == selected) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(0xAAAAAA);
                    }
                    g.drawString(GameConstants.MENU_LABELS[i],
                            GameConstants.SCREEN_WIDTH / 2, menuY + 20 * i,
                            Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case STATE_LEVEL_SELECT: {
                //  Level select screen with lock indicators
                stopRepaint();
                if (screen != null) {
                    screen.releaseImages();
                }
                screen = null;
                GameGraphics.releaseImages();
                System.gc();
                SoundManager.stopSound();
                lastColor = 0x333333;
                g.setColor(lastColor);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                //  Header banner
                GameGraphics.drawImageOriented(headerImage, g, 136, 104, 3);
                int textColor = 0xFFFFFF;

                // Four entries sit on the vertical centre at x 86, 66, 46 and 26; only the three
                // level entries (i < 3) can carry the lock overlay.
                for (int i = 0; i < 4; i++) {
                    if (i == selected) {
                        //  Highlighted menu entry
                        GameGraphics.drawImageAligned(g, highlightImages[i], GameConstants.SCREEN_WIDTH - (menuY + 20 * i), GameConstants.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        GameGraphics.drawImageAligned(g, normalImages[i], GameConstants.SCREEN_WIDTH - (menuY + 20 * i), GameConstants.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    // Lock overlay for levels not yet won
                    if (i < 3 && !GameGraphics.roundWon[i]) {
                        GameGraphics.drawImageAligned(g, lockImage, GameConstants.SCREEN_WIDTH - (menuY + 20 * i), GameConstants.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }

                //  Header banner drawn again on top
                GameGraphics.drawImageOriented(headerImage, g, 136, 104, 3);
                break;
            }
            case STATE_NAME_ENTRY:
                nameEntry.paint(g);
                break;
            case STATE_LEVEL:
                //  Active level gameplay screen
                screen.paint(g);
                break;
            case STATE_HELP:
                g.setColor(0x333333);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                g.setColor(0xFFFFFF);
                g.setFont(GameGraphics.smallFont());
                //  Instruction overlay
                GameGraphics.drawHelp(g, page);
                break;
            case STATE_HANDEDNESS:
                nameEntry.paintHandedness(g);
                break;
            case STATE_SOUND:
                nameEntry.paintSoundPrompt(g);
                break;
            case STATE_HIGHSCORES:
                //  Score table
                GameGraphics.drawScoreTable(g, page);
                break;
            case 71:
            case 72:
            case 73: {
                //  Loading / level intro screen — displays full-screen title image
                SoundManager.playGameStart();
                GameGraphics.drawImageAligned(g, titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Wait notice on the first load of a level
                if (!played[state - 71]) {
                    g.setColor(0xFFFFFF);
                    if (state == 72) {
                        g.setColor(0x000000);
                    }
                    g.setFont(GameGraphics.boldSmallFont());
                    g.drawString("bitte warten...", 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                // The title image is dropped right after drawing and a collection hinted, so its
                // memory can be reclaimed before StateTimer builds the level screen.
                titleImage = null;
                System.gc();
                break;
            }
            case 99:
                //  Locked level error dialog
                g.setColor(0x333333);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                // The locked-notice image is loaded on each paint of state 99 rather than kept in
                // a field.
                GameGraphics.drawImageAligned(g, GameGraphics.loadImage("m/nee2"), GameConstants.SCREEN_WIDTH / 2, GameConstants.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 111: {
                //  Out-of-memory error screen
                g.setColor(0x333333);
                g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
                g.setFont(GameGraphics.boldSmallFont());
                g.setColor(0xFF0000);
                g.drawString("Dein Gerätespeicher ist voll!", GameConstants.SCREEN_WIDTH / 2, 40, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Bitte schließe alle", GameConstants.SCREEN_WIDTH / 2, 60, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Applikationen und starte", GameConstants.SCREEN_WIDTH / 2, 80, Graphics.TOP | Graphics.HCENTER);
                g.drawString("das Spiel neu.", GameConstants.SCREEN_WIDTH / 2, 100, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            default:
                break;
        }
    }

    static void showOutOfMemory() {
        // Static so image loaders can report a failure without a canvas reference. No keyReleased
        // branch and no StateTimer case leaves state 111.
        state = 111;
        instance.repaint();
    }

    public void stopRepaint() {
        repaintStopped = true;
    }

    public void startRepaintThread() {
        // Each call makes a new thread; repaintStopped is cleared before start so that the loop
        // does not exit at once.
        new RepaintThread(this).resumeRepaint();
    }

    /**
     * Repaints the canvas every frameDelay ms until repaintStopped turns true. The flag is checked
     * both before and after the sleep, so a stop during the sleep skips the final repaint.
     */
    static class RepaintThread extends Thread {
        private final GameCanvas canvas;

        RepaintThread(GameCanvas canvas) {
            this.canvas = canvas;
        }

        public void resumeRepaint() {
            canvas.repaintStopped = false;
            start();
        }

        public void run() {
            while (!canvas.repaintStopped) {
                try {
                    // frameDelay is read on each pass, so a change made by StateTimer applies from
                    // the next sleep.
                    Thread.sleep(GameCanvas.frameDelay);
                    if (!canvas.repaintStopped) {
                        canvas.repaint();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
