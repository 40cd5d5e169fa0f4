/*
 * Drives the started game from the main menu to its last entry and checks that firing it ends the
 * MIDlet.
 */
package game;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void lastMenuEntryEndsTheMidlet() throws Exception {
        Play.start();
        assertSame(starterMIDlet.instance, MIDletBridge.getCurrentMIDlet());
        // Four downs reach index 4 from any start, since the cursor clamps there.
        Play.keys(GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN, GameCanvas.KEY_FIRE);
        assertNotSame(starterMIDlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
