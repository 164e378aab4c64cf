/*
 * Starts GameMIDlet in headless MicroEmulator at most once per JVM, because every test class
 * shares its static screen. It then feeds key codes to the current display as the phone's keys
 * would.
 */
package app.ui;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import z.playw.bubbles.GameMIDlet;

/**
 *
 * Test helper: starts GameMIDlet once in MicroEmulator and presses its keys
 */
public final class Phone {

    /**
     * These codes are the ones GameScreen.keyPressed turns into dialog keys.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, DOWN = -2;

    public static synchronized void start() throws InterruptedException {

        if (GameMIDlet.screen == null) {
            Headless.main(new String[] {"--appclassloader", "system", "z.playw.bubbles.GameMIDlet"});
        }
        // Polls for up to five seconds until a displayable is current, and returns either way.
        for (int i = 0; i < 500 && current() == null; i++) {
            Thread.sleep(10);
        }
    }

    public static Displayable current() {

        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Null until the MIDlet has a display to report.
        return access == null || access.getDisplayAccess() == null
                ? null : access.getDisplayAccess().getCurrent();
    }

    public static void press(int keyCode) {

        // The key reaches GameScreen.keyPressed while that screen is current.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }
}
