/*
 * Opens each dialog on its own thread, as a game thread would, and waits until GameScreen.dialog
 * is set. It then presses keys through Phone and joins the thread to read what the dialog
 * returned. What a dialog draws is checked by painting it over black and counting pixels of one
 * color in a region. The tests also check that a closed dialog clears GameScreen.dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextDialogTest {

    /** twenty lines, more than the box shows at once */
    private static final String LONG_TEXT = "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n17\n18\n19\n20";

    private static BitmapFont font;

    @BeforeClass
    public static void startPhone() throws Exception {

        Phone.start();
        font = new BitmapFont();
    }

    /**
     *
     * A dialog opened on its own thread, as a game thread would
     */
    private abstract static class Opened extends Thread {

        /**
         * Holds either the dialog's value or the exception it threw, so closed() hands back
         * whichever came.
         */
        Object result;

        abstract Object open() throws Exception;

        public void run() {

            try {
                result = open();
            } catch (Exception e) {
                result = e;
            }
        }

        /**
         * Keys pressed while GameScreen.dialog is null are dropped, so this polls up to five
         * seconds for the dialog before any key is sent.
         */
        Opened shown() throws InterruptedException {

            start();
            for (int i = 0; i < 500 && GameScreen.dialog == null; i++) {
                Thread.sleep(10);
            }
            return this;
        }

        Object closed() throws InterruptedException {

            // Waits at most five seconds; a thread still alive means the dialog never closed.
            join(5000);
            assertFalse("dialog still open", isAlive());
            return result;
        }
    }

    private static Opened message(final String text, final int mode) throws InterruptedException {

        return new Opened() {
            Object open() {
                // Boxes the int result, so that a message closed with the right soft key compares
                // equal to new Integer(0).
                return new Integer(TextDialog.show(text, font, 0xC0C0C0, mode));
            }
        }.shown();
    }

    private static Opened input(final int min) throws InterruptedException {

        return new Opened() {
            Object open() {
                return TextDialog.input("Your name?", font, 0xC0C0C0, min, 10);
            }
        }.shown();
    }

    /** the dialog painted over a black screen */
    private static int[] painted() {

        // Same size as GameScreen's frame, so pixel offsets match the real screen.
        Image image = Image.createImage(176, 208);
        Graphics g = image.getGraphics();
        // Black first, so any pixel left at 0 is one the dialog did not paint.
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        GameScreen.dialog.paint(g);
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        return rgb;
    }

    private static int count(int[] rgb, int color, int left, int top, int right, int bottom) {

        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                // The mask drops the alpha byte that getRGB puts in each pixel.
                if ((rgb[y * 176 + x] & 0xFFFFFF) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void messageShowsItsTextAndClosesWithZeroOnRightSoftKey() throws Exception {

        Opened dialog = message("Hello", 0);
        // White is the font's text color, and the region lies inside the screen's margins.
        assertTrue(count(painted(), 0xFFFFFF, 10, 20, 166, 190) > 0);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(new Integer(0), dialog.closed());
        assertNull(GameScreen.dialog);
    }

    @Test
    public void longTextScrollsDownToItsLastLine() throws Exception {

        Opened dialog = message(LONG_TEXT, 0);
        TextDialog shown = GameScreen.dialog;
        assertTrue(shown.scrollable);
        // The furthest scroll position lets the last visible line be the text's last line; e.g. 20
        // lines, 8 visible and 4 steps per line give 48.
        int last = shown.stepsPerLine * (shown.lines.length - shown.visibleLines);
        // Presses more Downs than needed, e.g. 14 for last = 48 (while i*5 < 68), to check that
        // scrolling stops at last rather than going past it.
        for (int i = 0; i * 5 < last + 20; i++) {
            Phone.press(Phone.DOWN);
        }
        // Keys are handled later, by the dialog loop through GameScreen.update, so this gives it
        // time to use them all.
        Thread.sleep(200);
        assertEquals(last, shown.scrollPos);
        Phone.press(Phone.RIGHT_SOFT);
        dialog.closed();
    }

    @Test
    public void yesNoGivesOneOnLeftAndTwoOnRightSoftKey() throws Exception {

        Opened dialog = message("Sure?", 1);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(new Integer(1), dialog.closed());
        dialog = message("Sure?", 1);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(new Integer(2), dialog.closed());
    }

    @Test
    public void waitDialogShowsNoButtonIgnoresKeysAndEndsWithItsThread() throws Exception {

        final Object lock = new Object();
        // Waits up to five seconds on the lock, or until notify ends it early.
        final Thread worker = new Thread() {
            public void run() {
                synchronized (lock) {
                    try {
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        // ends the work
                    }
                }
            }
        };
        worker.start();
        Opened dialog = new Opened() {
            Object open() throws Exception {
                TextDialog.showUntilThreadDone("Wait...", font, 0xC0C0C0, worker);
                return null;
            }
        }.shown();
        // GameScreen drops every key while a dialog is in mode 2, so neither press may close the
        // wait dialog.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.FIRE);
        // all black where the buttons would stand
        assertEquals(176 * 16, count(painted(), 0, 0, 192, 176, 208));
        Thread.sleep(100);
        // Still open after both keys and a pause: only the worker's end closes it.
        assertTrue(dialog.isAlive());
        synchronized (lock) {
            // Wakes the worker, whose end lets showUntilThreadDone return.
            lock.notify();
        }
        dialog.closed();
        assertNull(GameScreen.dialog);

        // the keys pressed while it waited do not close the next dialog
        dialog = message("Next", 0);
        // Had either key been queued, this message would already have closed on it.
        Thread.sleep(100);
        assertTrue(dialog.isAlive());
        Phone.press(Phone.RIGHT_SOFT);
        dialog.closed();
    }

    @Test
    public void inputGivesTheTypedLetters() throws Exception {

        Opened dialog = input(1);
        // Characters from ' ' up are queued as themselves and appended by the active InputPanel.
        Phone.press('A');
        Phone.press('b');
        Phone.press('1');
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("Ab1", dialog.closed());
    }

    @Test
    public void inputRefusesTooShortTextAndClearDeletesTheLastLetter() throws Exception {

        Opened dialog = input(2);
        Phone.press('x');
        Phone.press('y');
        // The right soft key clears the last letter, leaving "x". The left soft key is then
        // refused, since one letter is shorter than the minimum of 2.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(100);
        assertTrue(dialog.isAlive());
        // The panel is static on GameScreen, so its buffer shows what the open input holds.
        assertEquals("x", GameScreen.panel.inputText.toString());
        // the clear key's "C" stands on the screen, ending where the OK button does
        assertTrue(count(painted(), 0xFFFFFF, 150, 195, 173, 208) > 0);
        Phone.press('z');
        Phone.press(Phone.LEFT_SOFT);
        // With two letters the minimum is met and OK returns the text.
        assertEquals("xz", dialog.closed());
    }
}
