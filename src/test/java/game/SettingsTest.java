/*
 * Exercises the settings path reached from the main menu's fourth entry: name entry, then
 * handedness, then sound. Each choice is stored with Storage and read back by
 * GameGraphics.loadSettings. The setup moves to that entry before each test. The tests check that
 * the saved choices change play, and that the right soft key in the name grid leaves without
 * saving.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest {

    @Before
    public void openSettings() throws Exception {
        Play.start();
        Play.canvas.selected = 0;
        // Three downs from 0 select index 3, which opens name entry.
        Play.keys(GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN, GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_NAME_ENTRY, GameCanvas.state);
        Play.frames(1);
    }

    @Test
    public void nameHandednessAndSoundAreStoredAndReadBackAfterARestart() throws Exception {
        // B, then J twice, then * deletes one J.
        Play.keys(GameCanvas.KEY_RIGHT, GameCanvas.KEY_FIRE, GameCanvas.KEY_DOWN, GameCanvas.KEY_SOFT_LEFT,
                GameCanvas.KEY_FIRE, Play.canvas.starKey, Play.canvas.hashKey);
        // The hash key ends name entry and moves on to handedness.
        assertEquals(GameCanvas.STATE_HANDEDNESS, GameCanvas.state);
        Play.frames(1);
        // The left soft key on the handedness screen and then the sound screen gives the
        // left-handed and sound-off settings checked below.
        Play.keys(GameCanvas.KEY_SOFT_LEFT);
        assertEquals(GameCanvas.STATE_SOUND, GameCanvas.state);
        Play.frames(1);
        Play.keys(GameCanvas.KEY_SOFT_LEFT);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
        // The name and the handedness share one value under ich_: BJ padded with _ to five places,
        // then left.
        assertEquals("BJ___left", Storage.read("ich_"));
        assertEquals("aus", Storage.read("sou_"));

        // The values are reset before loadSettings, so the asserts show only what it reads from
        // storage.
        GameGraphics.playerName = "";
        GameGraphics.mirrored = false;
        SoundManager.enabled = true;
        GameGraphics.loadSettings();
        assertEquals("BJ", GameGraphics.playerName);
        assertTrue(GameGraphics.mirrored);
        assertFalse(SoundManager.enabled);

        // Left-handed, with sound off: the level intro plays nothing and level 2's keys turn the
        // other way.
        Play.printed.reset();
        Play.startLevel(1);
        assertFalse(Play.printed.toString().contains("Sound: play"));
        Play.frames(1);
        Play.keys(GameCanvas.KEY_UP);
        // With mirrored set, up turns the wheel to 1.
        assertEquals(1, ((RoundScreen) Play.canvas.screen).wheel);
        // Leaves the level, then goes back from the level select (swapped: right moves on).
        Play.keys(GameCanvas.KEY_SOFT_RIGHT, GameCanvas.KEY_RIGHT, GameCanvas.KEY_RIGHT, GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
    }

    @Test
    public void rightSoftKeyInTheGridLeavesWithoutSaving() throws Exception {
        // The stored value and the current name are taken first, so they can be compared after
        // leaving.
        String stored = Storage.read("ich_");
        String name = GameGraphics.playerName;
        Play.keys(GameCanvas.KEY_FIRE, GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
        assertEquals(name, GameGraphics.playerName);
        assertEquals(stored, Storage.read("ich_"));
    }
}
