package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startReachesTheMainMenu() throws Exception {
        Play.start();
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
    }
}
