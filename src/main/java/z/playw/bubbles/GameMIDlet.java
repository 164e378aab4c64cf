package z.playw.bubbles;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.ui.GameScreen;
import app.ui.SoundPlayer;

/**
 *
 * The MIDlet the phone starts: shows the full-screen game canvas
 * and stops all sounds when the phone pauses or ends it
 */
public class GameMIDlet extends MIDlet {

    public static GameScreen screen;

    protected void startApp() {

        // the sound slots exist only after getInstance()
        SoundPlayer.getInstance();
        if (screen == null) {
            screen = new GameScreen();
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {

        SoundPlayer.getInstance().stopAll();
    }

    protected void destroyApp(boolean unconditional) {

        SoundPlayer.getInstance().stopAll();
    }
}
