/*
 * Starts the MIDlet in the headless emulator and checks that it reaches the main menu after the
 * loading screen played its start clip.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startReachesTheMainMenu() throws Exception {
        // Polls for the menu state for up to about ten seconds, so a slow start would show up as
        // the assertion below failing.
        Play.start();
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
        // The loading screen played the start clip.
        assertTrue(Play.printed.toString().contains("Sound: play 40861 bytes, 1 loops"));
    }
}
