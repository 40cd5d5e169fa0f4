/*
 * Calls the game's rule methods directly rather than through key presses. It covers score table
 * ranking and persistence, level two's digit scoring, level one's shot scoring and lane wrapping,
 * name entry limits, key turning and drawing for the mirrored layout, number and time formatting,
 * and what a failed load does to the game state. Play.start still runs first because the rules use
 * the running canvas and its images. mirrored is reset before each test because the tests share
 * that static flag.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class RulesTest {

    @Before
    public void start() throws Exception {
        Play.start();
        GameGraphics.mirrored = false;
    }

    @Test
    public void scoreTablesRankNewEntriesShiftLowerRanksAndSurviveARestart() {
        // Fresh tables keep earlier tests' entries out of the ranking.
        clearTables();
        GameGraphics.playerName = "A";
        GameGraphics.updateScores(0, 30);
        GameGraphics.updateScores(0, 50);
        GameGraphics.updateScores(0, 10);
        GameGraphics.playerName = "B";
        GameGraphics.updateScores(0, 40);
        // Table 0 ranks highest first: 30, then 50 on top, then 10 in the last slot; B's 40 then
        // slides 30 down and pushes 10 out.
        assertArrayEquals(new int[] {50, 40, 30}, GameGraphics.scores[0]);
        // Names move with their scores, so B sits between the two A entries.
        assertArrayEquals(new String[] {"A", "B", "A"}, GameGraphics.scoreNames[0]);
        // Level 3 keeps the lowest times first; 0 is an empty slot.
        GameGraphics.updateScores(2, 100);
        GameGraphics.updateScores(2, 120);
        GameGraphics.updateScores(2, 80);
        assertArrayEquals(new int[] {80, 100, 120}, GameGraphics.scores[2]);

        // Wiping the tables in memory and reloading shows that loadScores rebuilds them from what
        // updateScores stored.
        clearTables();
        GameGraphics.loadScores();
        assertArrayEquals(new int[] {50, 40, 30}, GameGraphics.scores[0]);
        assertArrayEquals(new String[] {"A", "B", "A"}, GameGraphics.scoreNames[0]);
        assertArrayEquals(new int[] {80, 100, 120}, GameGraphics.scores[2]);
    }

    static void clearTables() {
        // A new 3 by 3 int array sets every score to 0, which level 3's table treats as an empty
        // slot.
        GameGraphics.scores = new int[3][3];
        GameGraphics.scoreNames = new String[][] {{"", "", ""}, {"", "", ""}, {"", "", ""}};
    }

    @Test
    public void roundsScorePairsOnceForEachCombination() {
        // The round is built directly, with its step and chosen digits set by hand, so no keys are
        // needed.
        RoundScreen round = new RoundScreen(Play.canvas);
        round.step = 1;
        round.chosen = new byte[] {3, 5, 3};
        round.scoreRound();
        // points holds only the latest round: 22 for 3, 5, 3 at step 1, then 0 for 5, 3, 3 at step
        // 2.
        assertEquals(10 + 2 + 10, round.points);
        round.step = 2;
        round.chosen = new byte[] {5, 3, 3};
        round.scoreRound();
        assertEquals(0, round.points);
        // A third copy of a digit adds nothing.
        round.step = 3;
        round.chosen = new byte[] {7, 7, 7};
        // toDigits keeps at most two copies of a digit and marks the dropped place with -1.
        assertArrayEquals(new byte[] {7, 7, -1}, round.toDigits(round.chosen));
        // total sums the rounds scored so far: 22 from step 1 plus 0 from step 2.
        assertEquals(22, round.total);
    }

    @Test
    public void shotsScoreByAimAndLaneAndFiveFinishTheLevel() {
        LevelScreen level = new LevelScreen(Play.canvas);
        // Repainting is stopped so the test can step the level itself with advance.
        Play.canvas.stopRepaint();
        level.offsetY = 20;
        level.progress = 60;
        // Each advance call resolves one shot from offsetY, progress and laneIndex; this first
        // shot, 20 off centre at progress 60, scores 0.
        level.advance();
        assertEquals(0, level.totalScore);
        level.laneIndex = level.wrapLane(0, 1);
        level.offsetY = 10;
        level.progress = 20;
        level.advance();
        // Offset 10 at progress 20, in the lane after 0, adds 40.
        assertEquals(4 * 10, level.totalScore);
        level.laneIndex = 4;
        level.offsetY = 0;
        level.progress = 60;
        level.advance();
        // Lane 4, dead centre at progress 60, adds 20 times 50, which is 1000, bringing the total
        // to 1040.
        assertEquals(40 + 20 * 50, level.totalScore);
        assertTrue(level.danger);
        assertFalse(level.critical);
        // Lanes 0, 1 and 4 are taken.
        assertEquals(2, level.wrapLane(1, 1));
        assertEquals(3, level.wrapLane(0, -1));
        // The fourth advance leaves finishTicks at 0; after the fifth it is 2, and the total has
        // become the top entry of table 0.
        level.advance();
        assertEquals(0, level.finishTicks);
        level.advance();
        assertEquals(2, level.finishTicks);
        assertEquals(level.totalScore, GameGraphics.scores[0][0]);
    }

    @Test
    public void nameEntryKeepsTwelveLettersAndClampsTheCursor() {
        GameGraphics.playerName = "OLD";
        // A new entry starts from playerName, and the first delete clears that whole name and
        // returns false.
        NameEntry entry = new NameEntry();
        assertEquals("OLD", entry.getName());
        assertFalse(entry.deleteLetter());
        assertEquals("", entry.getName());
        entry.moveColumn(-1);
        // Moves past the grid edges clamp, so row 9 and column 20 land on the last cell, whose
        // letter is -.
        entry.moveRow(9);
        entry.moveColumn(20);
        // Thirteen adds still leave twelve letters, so the thirteenth add is refused.
        for (int i = 0; i < 13; i++) {
            entry.addLetter();
        }
        assertEquals("------------", entry.getName());
        entry.moveRow(-9);
        entry.moveColumn(-20);
        // Back on the first cell, which gives A, a delete removes one letter and returns true.
        assertTrue(entry.deleteLetter());
        entry.addLetter();
        assertEquals("-----------A", entry.getName());
    }

    @Test
    public void keysTurnWithTheScreen() {
        // mapKey turns the keypad a quarter: up becomes 4 and 6 becomes 2, while fire is
        // unchanged; with mirrored set it turns the other way, so up becomes 6 and 6 becomes 8.
        StatusPanel panel = new StatusPanel(Play.canvas);
        assertEquals(GameCanvas.KEY_NUM4, panel.mapKey(GameCanvas.KEY_UP));
        assertEquals(GameCanvas.KEY_NUM2, panel.mapKey(GameCanvas.KEY_NUM6));
        assertEquals(GameCanvas.KEY_FIRE, panel.mapKey(GameCanvas.KEY_FIRE));
        GameGraphics.mirrored = true;
        assertEquals(GameCanvas.KEY_NUM6, panel.mapKey(GameCanvas.KEY_UP));
        assertEquals(GameCanvas.KEY_NUM8, panel.mapKey(GameCanvas.KEY_NUM6));
    }

    @Test
    public void leftHandedDrawingIsTurnedHalfAround() {
        Image picture = Image.createImage(16, 16);
        Graphics painter = picture.getGraphics();
        painter.setColor(0xFF0000);
        painter.fillRect(0, 0, 16, 16);
        Image screen = Image.createImage(176, 208);
        GameGraphics.mirrored = true;
        // With mirrored set, a 16-pixel red square drawn at the top left lands at the bottom right
        // of the 176 by 208 screen, and the top left stays white.
        GameGraphics.drawImageAligned(screen.getGraphics(), picture, 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 170, 200, 1, 1);
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
        screen.getRGB(pixel, 0, 1, 5, 5, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void timesNumbersAndAnchors() {
        // A one-digit number takes one digit's place below the pain image.
        Image screen = Image.createImage(176, 208);
        GameGraphics.loadPainImages();
        GameGraphics.drawNumber(screen.getGraphics(), 5);
        // The number's bottom edge is expected at 36 plus the pain image's height plus one digit's
        // height; the pixel 2 above it is drawn and the pixel 2 below is blank.
        int y = 36 + GameGraphics.painImage.getHeight() + GameGraphics.digitImages[5].getHeight();
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 8, y - 2, 1, 1);
        assertFalse(0xFFFFFF == (pixel[0] & 0xFFFFFF));
        screen.getRGB(pixel, 0, 1, 8, y + 2, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
        // formatTime splits seconds into two-digit minutes and seconds, so 754 is 12 minutes 34
        // seconds.
        assertEquals("12:34", GameGraphics.formatTime(754));
        assertEquals("00:05", GameGraphics.formatTime(5));
        // toggleAlignment swaps top with bottom and left with right, and leaves the centre anchors
        // alone.
        assertEquals(Graphics.BOTTOM | Graphics.RIGHT, GameGraphics.toggleAlignment(Graphics.TOP | Graphics.LEFT));
        assertEquals(Graphics.TOP | Graphics.HCENTER, GameGraphics.toggleAlignment(Graphics.BOTTOM | Graphics.HCENTER));
        assertEquals(Graphics.VCENTER | Graphics.HCENTER, GameGraphics.toggleAlignment(Graphics.VCENTER | Graphics.HCENTER));
    }

    @Test
    public void aPictureOrSoundThatFailsToLoadShowsTheOutOfMemoryScreen() {
        // An image name that fails to load returns null and moves the game state to 111.
        assertNull(ImageCache.loadImage("missing"));
        assertEquals(111, GameCanvas.state);
        // The state is put back to the menu so later tests don't start from it.
        GameCanvas.state = GameCanvas.STATE_MENU;
        // A clip larger than the heap can hold runs out of memory.
        SoundManager.sizes[9] = Integer.MAX_VALUE;
        SoundManager.loadSounds(3);
        assertEquals(111, GameCanvas.state);
        GameCanvas.state = GameCanvas.STATE_MENU;
    }
}
