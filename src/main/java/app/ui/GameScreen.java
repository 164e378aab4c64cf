package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Full-screen canvas: queues the phone's keys for the dialog loop
 * and shows the off-screen 176x208 frame the dialogs draw into
 */
public final class GameScreen extends Canvas {

    private static final int BOX_COLOR = 0x182848;
    private static final int BORDER_COLOR = 0xCACACA;
    private static final int LABEL_COLOR = 0xFFFFFF;

    public static TextDialog dialog;
    public static InputPanel panel = new InputPanel();
    public static boolean needsRefresh = false;

    private final Image frame = Image.createImage(176, 208);
    private final StringBuffer keys = new StringBuffer();
    private TextDialog shown;

    public GameScreen() {

        setFullScreenMode(true);
    }

    /**
     *
     * Queues a key as the character TextDialog reads; keys pressed
     * while no dialog takes them are dropped
     * @param keyCode the phone's key code
     */
    protected final void keyPressed(int keyCode) {

        if (dialog == null || dialog.mode == 2) {
            return;
        }
        char key;
        switch (keyCode) {
            case -6: key = '\0'; break;
            case -7: key = '\u0001'; break;
            case -5: key = '\u0002'; break;
            case -8: key = '\t'; break;
            case -1: key = '\u0005'; break;
            case -2: key = '\u0006'; break;
            default:
                if (keyCode < ' ') {
                    return;
                }
                key = (char) keyCode;
        }
        synchronized (keys) {
            keys.append(key);
        }
    }

    /**
     *
     * Hands the keys pressed since the last call to the input panel
     * and the dialog; asks for a refresh after a key or a new dialog
     */
    public final void update() {

        String pressed;
        synchronized (keys) {
            pressed = keys.toString();
            keys.setLength(0);
        }
        for (int i = 0; i < pressed.length(); i++) {
            panel.keyPressed(pressed.charAt(i));
            if (dialog != null) {
                dialog.handleKey(pressed.charAt(i));
            }
        }
        needsRefresh = pressed.length() > 0 || dialog != shown;
        shown = dialog;
    }

    /**
     *
     * Draws the dialog into the frame and shows it
     */
    public final void render() {

        if (dialog != null) {
            dialog.paint(frame.getGraphics());
        }
        repaint();
        serviceRepaints();
    }

    protected final void paint(Graphics g) {

        g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     *
     * Draws a dark box with a light border
     * @param art box art; none ships, callers pass null
     * @param pressed pressed look; callers pass false
     */
    public static void drawBox(Graphics g, Image art, int x, int y,
            int w, int h, boolean pressed) {

        g.setColor(BOX_COLOR);
        g.fillRect(x, y, w, h);
        g.setColor(BORDER_COLOR);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** OK button ending at x */
    public static void drawOkButton(Graphics g, int x, int y) {

        drawButton(g, "OK", x, y, Graphics.RIGHT);
    }

    /** yes button starting at x */
    public static void drawLeftButton(Graphics g, int x, int y) {

        drawButton(g, "Yes", x, y, Graphics.LEFT);
    }

    /** no button ending at x */
    public static void drawRightButton(Graphics g, int x, int y) {

        drawButton(g, "No", x, y, Graphics.RIGHT);
    }

    private static void drawButton(Graphics g, String label, int x, int y, int anchor) {

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        int w = font.stringWidth(label) + 6;
        if (anchor == Graphics.RIGHT) {
            x -= w;
        }
        drawBox(g, null, x, y, w, font.getHeight(), false);
        g.setColor(LABEL_COLOR);
        g.setFont(font);
        g.drawString(label, x + 3, y, Graphics.TOP | Graphics.LEFT);
    }
}
