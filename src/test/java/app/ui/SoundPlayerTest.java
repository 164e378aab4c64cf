package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 *
 * The sound slots are static and shared: each test loads what it needs
 * without counting on the slots that other tests have used; by name, no test
 * after the pausing one stops a sound
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundPlayerTest {

    private static SoundPlayer player;
    private static int tune, tone, once;

    @BeforeClass
    public static void loadSounds() throws Exception {

        Phone.start();
        player = SoundPlayer.getInstance();
        tune = SoundPlayer.load("tune.mid");
        tone = SoundPlayer.load("tune.ott");
        once = SoundPlayer.load("tune.mid");
    }

    @Test
    public void loadsMidiAndToneAndRefusesAMissingFile() {

        assertTrue(tune >= 0);
        assertEquals(tune + 1, tone);
        assertEquals(-1, SoundPlayer.load("missing.mid"));
    }

    @Test
    public void loopingTunePlaysOnAndAHigherSlotKeepsPlaying() throws Exception {

        player.play(tune, true, false);
        // longer than the half-second tune: it must have started again
        Thread.sleep(1000);
        assertEquals(tune, SoundPlayer.getPlayingIndex());
        player.play(tone, true, false);
        assertEquals(tone, SoundPlayer.getPlayingIndex());
        player.play(tune, false, true);
        assertEquals(tone, SoundPlayer.getPlayingIndex());
        player.stopAll();
    }

    @Test
    public void pausingTheMIDletStopsAllSounds() throws Exception {

        player.play(tune, true, false);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(-1, SoundPlayer.getPlayingIndex());
        MIDletBridge.getMIDletAccess().startApp();

        // the host closes the player of a tune played once when it ends: pausing still returns
        player.play(once, false, false);
        Thread.sleep(1000);
        Thread pause = new Thread() {
            public void run() {
                MIDletBridge.getMIDletAccess().pauseApp();
            }
        };
        pause.start();
        pause.join(2000);
        if (pause.isAlive()) {
            // ends the endless retry, and its flood of stack traces
            pause.stop();
            fail("pauseApp hangs");
        }
        MIDletBridge.getMIDletAccess().startApp();
    }

    @Test
    public void unknownExtensionUsesASlotAndFullSlotsRefuseEveryLoad() {

        int first = SoundPlayer.load("tune.ott");
        assertEquals(-1, SoundPlayer.load("tune.xyz"));
        assertEquals(first + 2, SoundPlayer.load("tune.ott"));
        for (int i = 0; i < 12; i++) {
            SoundPlayer.load("tune.ott");
        }
        assertEquals(-1, SoundPlayer.load("tune.ott"));
        assertEquals(-1, SoundPlayer.load("tune.mid"));
    }
}
