/*
 * Checks that once the phone has started, GameMIDlet's screen is the displayable currently shown.
 */
package z.playw.bubbles;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.ui.Phone;

public class GameMIDletTest {

    @Test
    public void startShowsTheGameScreen() throws Exception {

        Phone.start();
        assertNotNull(GameMIDlet.screen);
        assertSame(GameMIDlet.screen, Phone.current());
    }
}
