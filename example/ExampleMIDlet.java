/*
 * Starts one game thread from startApp, after the base class has set up the sound slots and the
 * screen. That thread loads two tunes and loops the MIDI one. It then opens, in turn, a scrolling
 * message, a yes/no question, a wait dialog tied to a two-second worker thread and a name input,
 * printing each result, and stops all sounds at the end. Each dialog call returns only once the
 * dialog closes, so they all run here rather than on the MIDlet's lifecycle thread.
 */
import app.ui.BitmapFont;
import app.ui.SoundPlayer;
import app.ui.TextDialog;

import z.playw.bubbles.GameMIDlet;

/**
 *
 * Example caller of the dialogs and sounds, as the game's own code
 * would call them from its thread; prints each result
 */
public class ExampleMIDlet extends GameMIDlet implements Runnable {

    private static final int BACK_COLOR = 0xC0C0C0;

    private Thread game;

    protected void startApp() {

        // The base class must run first: it creates the sound slots and the screen that the game
        // thread then uses.
        super.startApp();
        // startApp runs again when the MIDlet resumes after pauseApp; without this check a second
        // thread would replay the whole sequence.
        if (game == null) {
            game = new Thread(this);
            game.start();
        }
    }

    public final void run() {

        BitmapFont font = new BitmapFont();
        SoundPlayer sounds = SoundPlayer.getInstance();
        // load gives the slot the sound was put in, or -1 when the file is missing or no slot is
        // free.
        int music = SoundPlayer.load("tune.mid");
        System.out.println("tune.mid slot: " + music);
        System.out.println("tune.ott slot: " + SoundPlayer.load("tune.ott"));
        // The second argument true makes the tune repeat until stopAll.
        sounds.play(music, true, false);

        System.out.println("message: " + TextDialog.show("Welcome! This message is long "
                + "enough to scroll: press Down or 8 to read on, Up or 2 to go back.\n\n"
                + "The music loops while the dialogs follow one another: a question, "
                + "a wait of two seconds and a name to type. Each result is printed.\n\n"
                + "F1 is the left soft key, F2 the right one, Enter is fire and "
                + "BackSpace clears.\n\nPress F2 to close this message.",
                font, BACK_COLOR, 0));
        // Mode 1 gives a yes/no question, answered with 1 for the left soft key and 2 for the
        // right.
        System.out.println("yes/no: " + TextDialog.show("Do you like bubbles?",
                font, BACK_COLOR, 1));
        Thread worker = new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        worker.start();
        try {
            // Returns once the worker thread has ended; keys pressed meanwhile do not close it.
            TextDialog.showUntilThreadDone("Please wait...", font, BACK_COLOR, worker);
            System.out.println("wait: done");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The third argument is the shortest text accepted: OK is refused until at least one
        // letter is typed.
        System.out.println("name: " + TextDialog.input("Your name?", font, BACK_COLOR, 1, 10));
        // The tune loops, so without this it would go on playing after the last dialog.
        sounds.stopAll();
    }
}
