package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * Fixed-cell font for the dialogs; as no font art ships,
 * each character is drawn in its cell with the device font
 */
public final class BitmapFont {

    private static final int COLOR = 0xFFFFFF;

    private final Font deviceFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** width, and height, of a glyph's cell */
    public int cellWidth = deviceFont.charWidth('W');
    /** space between two lines: a line takes cellWidth + lineSpacing */
    public int lineSpacing = deviceFont.getHeight() - cellWidth;

    /**
     *
     * Breaks text into lines at spaces and line breaks
     * @param text text to break
     * @param width width of a line in pixels
     * @return start and end (exclusive) of each line
     */
    public final short[][] wrap(char[] text, int width) {

        int perLine = width / cellWidth;
        Vector found = new Vector();
        int start = 0;
        while (start < text.length) {

            int end = start;
            int space = -1;
            while (end < text.length && text[end] != '\n' && end - start < perLine) {
                if (text[end] == ' ') {
                    space = end;
                }
                end++;
            }
            // a word that does not fit goes to the next line
            if (end < text.length && text[end] != '\n' && text[end] != ' ' && space > start) {
                end = space;
            }
            found.addElement(new short[] {(short) start, (short) end});
            start = end;
            if (start < text.length && (text[start] == ' ' || text[start] == '\n')) {
                start++;
            }
        }
        short[][] lines = new short[found.size()][];
        found.copyInto(lines);
        return lines;
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {

        char[] chars = text.toCharArray();
        drawChars(g, chars, 0, chars.length, x, y, anchor);
    }

    /**
     *
     * Draws count lines from firstLine on, left-aligned
     * @param margin space left of each line
     */
    public final void drawLines(Graphics g, char[] text, short[][] lines,
            int x, int y, int width, int margin, int firstLine, int count) {

        for (int i = firstLine; i < firstLine + count && i < lines.length; i++) {
            drawChars(g, text, lines[i][0], lines[i][1], x + margin,
                    y + (i - firstLine) * (cellWidth + lineSpacing), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     *
     * Draws the lines that fit a box, each aligned by anchor inside its width
     */
    public final void drawWrapped(Graphics g, char[] text, int x, int y,
            int w, int h, int anchor, short[][] lines) {

        if ((anchor & Graphics.HCENTER) != 0) {
            x += w / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += w;
        }
        int step = cellWidth + lineSpacing;
        for (int i = 0; i < lines.length && (i + 1) * step <= h; i++) {
            drawChars(g, text, lines[i][0], lines[i][1], x, y + i * step, anchor);
        }
    }

    private void drawChars(Graphics g, char[] text, int start, int end,
            int x, int y, int anchor) {

        if ((anchor & Graphics.HCENTER) != 0) {
            x -= (end - start) * cellWidth / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= (end - start) * cellWidth;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= cellWidth + lineSpacing;
        }
        g.setColor(COLOR);
        g.setFont(deviceFont);
        for (int i = start; i < end; i++, x += cellWidth) {
            g.drawChar(text[i], x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
