/*
 * Plays each of the three levels on the emulator's event thread and checks that finishing returns
 * to the level select and puts the result into that level's score table. Play.startLevel walks the
 * menus from wherever an earlier test left the game, because the game starts only once per JVM.
 * Level one is played by timed fire presses, level two by key picks, and level three by painting
 * frames until it ends. A last test checks that the right soft key leaves a level.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LevelsTest {

    @Before
    public void start() throws Exception {
        Play.start();
    }

    @Test
    public void levelOneScoresFiveShotsIntoTableOne() throws Exception {
        Play.startLevel(0);
        // The screen is cast to LevelScreen so the aiming loop can read its phase and offsetY
        // fields directly.
        LevelScreen level = (LevelScreen) Play.canvas.screen;
        for (int shot = 0; shot < 5; shot++) {
            // The whole shot runs on the event thread, so the sleep stalls painting and fire stays
            // held for the 100 ms with a single frame painted.
            Play.onEventThread(() -> {
                // Aims at the centre, then holds fire for 100 ms and one frame and shoots.
                while (level.phase == 0 && Math.abs(level.offsetY) > 10) {
                    Play.canvas.paint(Play.screen);
                }
                Play.canvas.keyPressed(GameCanvas.KEY_FIRE);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                Play.canvas.paint(Play.screen);
                Play.canvas.keyReleased(GameCanvas.KEY_FIRE);
            });
            // Twenty painted frames separate one shot from the next aim.
            Play.frames(20);
        }
        Play.frames(40);
        assertEquals(GameCanvas.STATE_LEVEL_SELECT, GameCanvas.state);
        // The charge bonus counts from the press, not from the last frame.
        assertTrue(level.endTime - level.startTime >= 100);
        assertTrue(level.totalScore > 0);
        assertEquals(level.totalScore, GameGraphics.scores[0][0]);
    }

    @Test
    public void levelTwoScoresThreeRoundsIntoTableTwo() throws Exception {
        Play.startLevel(1);
        Play.frames(1);
        for (int round = 0; round < 3; round++) {
            // Picks three digits in a row, then watches the round's result.
            for (int pick = 0; pick < 3; pick++) {
                if (pick > 0) {
                    // Each later pick first moves the cursor one place down, so a round's three
                    // picks are consecutive digits.
                    Play.keys(GameCanvas.KEY_DOWN);
                }
                Play.keys(GameCanvas.KEY_FIRE);
                Play.frames(20);
            }
            // Seventy frames let the round's result play out before the next round's picks.
            Play.frames(70);
        }
        Play.frames(2);
        assertEquals(GameCanvas.STATE_LEVEL_SELECT, GameCanvas.state);
        // 0,1,2 then 2,3,4 then 4,5,6
        assertEquals(12 + 22 + 40, GameGraphics.scores[1][0]);
    }

    @Test
    public void levelThreeEndsPastNinetyNinePointsWithTheTimeInTableThree() throws Exception {
        Play.startLevel(2);
        BattleScreen level = (BattleScreen) Play.canvas.screen;
        // A one-element array lets the lambda hand the score back to the test thread.
        int[] missed = new int[1];
        Play.onEventThread(() -> {
            // A barrier missed with 2 points leaves 0, not -2.
            level.score = 2;
            level.barrier = level.new Barrier();
            // With x2 set to 164, a single moveAndDraw resolves the barrier as missed while the
            // score stands at 2.
            level.barrier.x2 = 164;
            level.barrier.moveAndDraw(Play.screen);
            missed[0] = level.score;
        });
        assertEquals(0, missed[0]);
        Play.onEventThread(() -> {
            // At most 20000 frames, with fire released before each, keep the loop bounded if the
            // level never ends.
            for (int i = 0; i < 20000 && GameCanvas.state == GameCanvas.STATE_LEVEL; i++) {
                Play.canvas.keyReleased(GameCanvas.KEY_FIRE);
                Play.canvas.paint(Play.screen);
            }
        });
        assertEquals(GameCanvas.STATE_LEVEL_SELECT, GameCanvas.state);
        assertTrue(level.score > 99);
        // The stored entry must be frame / 8 minus bonusTime; at frame 800 with a bonusTime of 10
        // that is 90.
        assertEquals(level.frame / 8 - level.bonusTime, GameGraphics.scores[2][0]);
    }

    @Test
    public void rightSoftKeyLeavesALevelAndStopsItsSound() throws Exception {
        Play.startLevel(0);
        // Clearing the captured output first means the check below sees only what leaving prints.
        Play.printed.reset();
        Play.keys(GameCanvas.KEY_SOFT_RIGHT);
        Play.frames(1);
        assertEquals(GameCanvas.STATE_LEVEL_SELECT, GameCanvas.state);
        // Leaving also drops the canvas's current screen to null.
        assertNull(Play.canvas.screen);
        assertTrue(Play.printed.toString().contains("Sound: stop"));
    }
}
