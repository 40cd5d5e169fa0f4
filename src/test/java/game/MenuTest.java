/*
 * Checks main-menu navigation and the screens it opens: cursor clamping, the two help pages, the
 * three high-score tables, and level select moves that swap with GameGraphics.mirrored. Each test
 * resets the cursor to 0, since Play.start runs the game once per JVM and earlier tests leave it
 * elsewhere.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    @Before
    public void start() throws Exception {
        Play.start();
        Play.canvas.selected = 0;
    }

    @Test
    public void menuMovesAndClampsAtBothEnds() throws Exception {
        Play.keys(GameCanvas.KEY_UP);
        assertEquals(0, Play.canvas.selected);
        // Down and 8 each move one place, giving 1, 2, 3, 4; the fifth press stays at 4, the last
        // entry.
        Play.keys(GameCanvas.KEY_DOWN, GameCanvas.KEY_NUM8, GameCanvas.KEY_NUM8, GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN);
        assertEquals(4, Play.canvas.selected);
        Play.keys(GameCanvas.KEY_NUM2);
        assertEquals(3, Play.canvas.selected);
    }

    @Test
    public void shortInfoShowsTwoPagesThenReturns() throws Exception {
        // NUM5 selects the entry at index 1, which opens the help state.
        Play.keys(GameCanvas.KEY_DOWN, GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.STATE_HELP, GameCanvas.state);
        Play.frames(1);
        Play.keys(GameCanvas.KEY_FIRE);
        assertEquals(1, Play.canvas.page);
        Play.frames(1);
        Play.keys(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
        assertEquals(0, Play.canvas.page);
    }

    @Test
    public void highScoresShowThreeTablesThenReturn() throws Exception {
        // The left soft key selects index 2 here, which opens the high-score tables.
        Play.keys(GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN, GameCanvas.KEY_SOFT_LEFT);
        for (int table = 0; table < 3; table++) {
            assertEquals(GameCanvas.STATE_HIGHSCORES, GameCanvas.state);
            assertEquals(table, Play.canvas.page);
            Play.frames(1);
            Play.keys(GameCanvas.KEY_FIRE);
        }
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
    }

    @Test
    public void levelSelectMovesSwappedWhenLeftHandedAndGoesBack() throws Exception {
        Play.keys(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_LEVEL_SELECT, GameCanvas.state);
        // In level select, left and 4 each add one, so 0 becomes 2; right takes one off.
        Play.keys(GameCanvas.KEY_LEFT, GameCanvas.KEY_NUM4);
        assertEquals(2, Play.canvas.selected);
        Play.keys(GameCanvas.KEY_RIGHT);
        assertEquals(1, Play.canvas.selected);
        GameGraphics.mirrored = true;
        // With mirrored set, right and 6 add one instead, taking 1 to 3, and 4 takes one off.
        Play.keys(GameCanvas.KEY_RIGHT, GameCanvas.KEY_NUM6, GameCanvas.KEY_NUM6);
        assertEquals(3, Play.canvas.selected);
        Play.keys(GameCanvas.KEY_NUM4);
        assertEquals(2, Play.canvas.selected);
        GameGraphics.mirrored = false;
        // Two lefts move on from 2, and firing there returns to the main menu.
        Play.keys(GameCanvas.KEY_LEFT, GameCanvas.KEY_LEFT, GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
    }
}
