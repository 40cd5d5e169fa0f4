/*
 * Polls GameCanvas.state every 300 ms on its own thread and performs the timed transitions: splash
 * to loading to menu, each level intro to its play screen, and the locked notice back to level
 * select. Each instance stops itself after its transition, so GameCanvas starts a new one for each
 * timed screen.
 */
package game;

class StateTimer extends Thread {
    /**
     * Cleared by the instance itself once its transition is done; the intro cases check it again
     * so that a transition fires only once.
     */
    boolean running = true;
    int ticks = 0;
    /**
     * Intro length in ticks: 12 (3.6 s) normally, lowered to 4 (1.2 s) while the level has not
     * been played yet.
     */
    int limit = 12;

    private final GameCanvas canvas;

    StateTimer(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Handles timer-driven transitions across all game states. */
    public void run() {
        while (running) {
            try {
                Thread.sleep(300L);
                switch (GameCanvas.state) {
                    case GameCanvas.STATE_INIT:
                    case GameCanvas.STATE_LOADING:
                    case GameCanvas.STATE_MENU:
                        // Splash and loading each last 12 ticks (3.6 s) from the last reset of
                        // idleTicks; on that tick state moves up by one, and reaching STATE_MENU
                        // ends this timer.
                        canvas.idleTicks++;
                        if (canvas.idleTicks > 11) {
                            if (GameCanvas.state < GameCanvas.STATE_MENU) {
                                GameCanvas.state++;
                                if (GameCanvas.state == GameCanvas.STATE_MENU) {
                                    running = false;
                                }
                            }
                            canvas.idleTicks = 0;
                            canvas.repaint();
                        }
                        break;
                    case 71: // level 1 intro
                        if (!canvas.wasPlayed(0)) {
                            limit = 4;
                        }
                        ticks++;
                        if (ticks == limit && running) {
                            // The screen is assigned before the state becomes STATE_LEVEL, so paint
                            // never finds it null there. LevelScreen's constructor also starts the
                            // repaint thread.
                            canvas.screen = new LevelScreen(canvas);
                            running = false;
                            GameCanvas.frameDelay = 100;
                            canvas.markPlayed(0);
                            GameCanvas.state = GameCanvas.STATE_LEVEL;
                            canvas.repaint();
                            canvas.idleTicks = 0;
                        }
                        break;
                    case 72: // level 2 intro
                        if (!canvas.wasPlayed(1)) {
                            limit = 4;
                        }
                        ticks++;
                        if (ticks == limit && running) {
                            // Here running is cleared before the screen is built; as in level 1,
                            // state becomes STATE_LEVEL only after screen is assigned.
                            running = false;
                            canvas.screen = new RoundScreen(canvas);
                            GameCanvas.frameDelay = 100;
                            canvas.markPlayed(1);
                            GameCanvas.state = GameCanvas.STATE_LEVEL;
                            canvas.repaint();
                            canvas.idleTicks = 0;
                        }
                        break;
                    case 73: // level 3 intro
                        if (!canvas.wasPlayed(2)) {
                            limit = 4;
                        }
                        ticks++;
                        if (ticks == limit && running) {
                            running = false;
                            canvas.screen = new BattleScreen(canvas);
                            GameCanvas.frameDelay = 120;
                            canvas.markPlayed(2);
                            GameCanvas.state = GameCanvas.STATE_LEVEL;
                            canvas.repaint();
                            canvas.idleTicks = 0;
                        }
                        break;
                    case 99:
                        canvas.idleTicks++;
                        // The locked notice stays until idleTicks reaches 7, about 2.1 s counted
                        // from its last reset.
                        if (canvas.idleTicks > 6) {
                            GameCanvas.state = GameCanvas.STATE_LEVEL_SELECT;
                            canvas.idleTicks = 0;
                            running = false;
                            canvas.repaint();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                System.out.println("Fehler");
                ex.printStackTrace();
            }
        }
    }
}
