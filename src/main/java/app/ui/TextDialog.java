package app.ui;

import javax.microedition.lcdui.Graphics;

import z.playw.bubbles.GameMIDlet;

/**
 *
 * Modal dialog with word-wrapped,
 * optionally scrollable text
 */
public final class TextDialog {
    
	public BitmapFont font;
	private boolean backgroundPending = true;
    public String text = "";
    public int result = 0;
    private boolean solid = false;

    public int mode = 0;
    public int width = 0;
    public int height = 0;
    public int top = 0;
    public short[][] lines;

    public boolean scrollable = false;
    public int scrollPos = 0;
    public int scrollLength = 0;
    public int scrollStep = 0;
    public int visibleLines = 0;
    public int stepsPerLine = 10;

    private boolean running;
    public int backColor = 0xC0C0C0;
    public int maxLength, minLength;

    private TextDialog(String text, BitmapFont font, 
            int mode, int width, int height, boolean filled) {
    	
        solid = filled;
        this.text = text;
        this.font = font;
        this.width = width;
        
        lines = font.wrap(this.text.toCharArray(), this.width - 15);
        this.height = (lines.length + 1) * (font.cellWidth + font.lineSpacing);

        if (this.height > height) {
        	
            this.height = height;
            lines = font.wrap(this.text.toCharArray(), this.width - 10 - 9);
            visibleLines = (this.height - 6 - font.cellWidth - font.lineSpacing) / (font.cellWidth + font.lineSpacing);
            scrollable = true;
            this.width += 9;
            
            scrollLength = this.height - (3 * 10);
            scrollStep = (scrollLength << 10) / (1 + 
                    lines.length - visibleLines);
            top = ((208 - this.height) >> 1) + font.cellWidth;
            
        } else {
        	
            this.top = ((208 - this.height) >> 1) + (font.cellWidth >> 1);
        }

        this.mode = mode;
        if (mode == 2) {
        	
            this.top = ((208 - this.height) >> 1) + font.cellWidth;
        }
    }

    /**
     *
     * Draws the shaded background once, then the dialog box and its buttons
     * @param g graphics to draw on
     */
    public final void paint(Graphics g) {

        if (this.backgroundPending) {

            g.setColor(0x000000);
            if (solid) {
            	
                g.fillRect(0, 0, 176, 208);
                
            } else {
            	
                for (int x = 0; x < 176; x += 2) {
                    for (int y = 0; y < 208; y += 2) {
                        g.drawLine(x, y, x, y);
                    }
                }
            }
            this.backgroundPending = false;
        }

        this.paintText(g);
        this.paintButtons(g);
    }

    private final void paintButtons(Graphics g) {

        g.setClip(0, 0, 176, 208);
        switch (mode) {
        
            default:
            	
                GameScreen.drawOkButton(g, 173, 195);
                break;
                
            case 1:
            	
                GameScreen.drawLeftButton(g, 2, 195);
                GameScreen.drawRightButton(g, 173, 195);
                break;
                
            case 2:
                break;
                
            case 3:
            	
                if (GameScreen.panel.inputText.length() > 0) {
                	
                    GameScreen.drawLeftButton(g, 2, 195);
                    font.drawString(g, "C", 173, 195,
                            Graphics.TOP | Graphics.RIGHT);
                    
                } else {
                	
                    GameScreen.drawOkButton(g, 173, 195);
                }
                break;
        }
    }

    /**
     * 
     * Increase/decrease color value for each color component
     * by given value 
     * @param rgb color value
     * @param incr increment/decrement value
     * @return modified color value
     */
    private static int shadeColor(int rgb, int incr) {
    	
        int b = (rgb & 0x0000FF) + incr;
        int g = ((rgb & 0x00FF00) >> 8) + incr;
        int r = ((rgb & 0xFF0000) >> 16) + incr;
        if(r>255) r=255;
        if(r<0) r=0;
        if(g>255) g=255;
        if(g<0) g=0;
        if(b>255) b=255;
        if(b<0) b=0;
        
        int result = 0;
        result |= 0x000000FF;
        result = result << 8;
        result |= (r & 0x000000FF);
        result = result << 8;
        result |= (g & 0x000000FF);
        result = result << 8;
        result |= (b & 0x000000FF);
        return result;
    }

    /**
     *
     * Draws the dialog box, the text with an optional scroll bar
     * and, in input mode, the entered text
     * @param g graphics to draw on
     */
    private final void paintText(Graphics g) {

        int left = ((176 - width) >> 1);
        int top = ((208 - (height + 10 + 5)) >> 1);
        GameScreen.drawBox(g, null, left, top, width, height + 10 + 5, false);

        int offset = ((scrollPos % stepsPerLine) * 
                (font.cellWidth + font.lineSpacing) /
            stepsPerLine);
        if (scrollable) {

            int xleft = ((176 + width) >> 1) - 9;
            top = this.top;

            xleft -= 4;
            g.setClip(0,0,176,208);
            g.setColor(shadeColor(backColor, 50));
            g.fillRect(xleft, top+5, 5, scrollLength + 1);

            g.setClip(0,0,176,208);
            g.setColor(shadeColor(backColor, -50));
            g.fillRect(xleft + 1,
                       top + 1 + (((scrollPos / stepsPerLine * scrollStep) >> 10)
                             )
                       + 5,
                       3, (scrollStep >> 10) > 0? scrollStep >> 10 : 1);

            g.setClip(0,0,176,208);            
            g.setColor(scrollPos / stepsPerLine == 0? 0 : 0x00CACACA);
            g.fillRect(xleft - 1, top + 1, 7, 1);
            g.fillRect(xleft, top, 5, 1);
            g.fillRect(xleft + 1, top - 1, 3, 1);
            g.fillRect(xleft + 2, top - 2, 1, 1);
            
            g.setColor(scrollPos / stepsPerLine + visibleLines
                    >= (lines.length) ? 0 : 0x00CACACA);
            g.fillRect(xleft - 1, top + scrollLength + 8, 7, 1);
            g.fillRect(xleft, top + scrollLength + 9, 5, 1);
            g.fillRect(xleft + 1, top + scrollLength + 10, 3, 1);
            g.fillRect(xleft + 2, top + scrollLength + 11, 1, 1);

            g.setClip(((176 - width - 9) >> 1), top, width,
                    scrollLength + 5);
            font.drawLines(g, text.toCharArray(), lines,
                           ((176 - width - 9) >> 1),
                           top - offset, width, 3,
                           scrollPos / stepsPerLine, visibleLines + 1);
            
        } else {
        	
            g.setClip(0, 0, 176, 208);
            font.drawWrapped(g, text.toCharArray(),
                    ((176 - width) >> 1), this.top, width - 4, height - 4,
                    Graphics.TOP | Graphics.HCENTER, lines);
        }

        if (mode == 3) {
        	
            g.setClip(0, 0, 176, 208);
            font.drawString(g, GameScreen.panel.inputText.toString(), 176 / 2,
            		((208 - height) >> 1) + height + 5, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     *
     * Display dialog and wait until it is closed
     * @param text dialog text
     * @param font font to draw the text with
     * @param backColor base color of the scroll bar
     * @param mode dialog type
     * @return dialog result
     */
    public final static int show(String text, BitmapFont font,
                                 int backColor, int mode) {

        return showResult(text, font, backColor, mode, 156, 156, false);
    }

    public final static int showResult(String text, BitmapFont font,
                                       int backColor, int mode, int width,
                                       int height, boolean filled) {

        GameScreen.dialog = new TextDialog(text, font, mode, width, height,
                filled);
        GameScreen.dialog.backColor = backColor;
        GameScreen.dialog.runLoop();
        int result = GameScreen.dialog.result;
        GameScreen.dialog = null;
        System.gc();
        return result;
    }

    public final static void showUntilThreadDone(String text,
                                                  BitmapFont font,
                                                  int backColor,
                                                  Thread thread) throws
            Exception {

        runThreadDialog(text, font, backColor, thread, 156, 156);
    }

    private static void runThreadDialog(String text, BitmapFont font,
                                        int backColor, Thread thread,
                                        int width, int height) throws
            Exception {

        GameScreen.dialog = new TextDialog(text, font, 2,
                width, height, false);
        GameScreen.dialog.backColor = backColor;
        if (GameMIDlet.screen != null) {
            GameMIDlet.screen.render();
        }
        thread.join();
        GameScreen.dialog = null;
        System.gc();
    }

    public final static String input(String text, BitmapFont font,
                                     int backColor, int minLength,
                                     int maxLength) {
        return runInput(text, font, backColor, minLength, maxLength, 156, 156);
    }

    private static String runInput(String text, BitmapFont font,
                                   int backColor, int minLength, int maxLength,
                                   int width, int height) {

        GameScreen.dialog = new TextDialog(text, font, 3,
                width, height, false);
        GameScreen.dialog.backColor = backColor;
        GameScreen.dialog.maxLength = maxLength;
        GameScreen.dialog.minLength = minLength;
        GameScreen.panel.setActive(true);
        if (GameScreen.panel.inputText.length() > 0) {
            GameScreen.panel.inputText.delete(0, GameScreen.panel.inputText.length());
        }
        GameScreen.dialog.runLoop();
        GameScreen.panel.active = false;
        GameScreen.dialog = null;
        System.gc();
        return GameScreen.panel.inputText.toString();
    }

    public final void handleKey(char key) {

    	if(mode==2) return;
    	
        switch (key) {

            case '\0':
                break;

            case '\u0001':
            case '\t':
            	
                switch (mode) {
                    case 0:
                    	
                        result = 0;
                        break;
                        
                    case 1:
                    	
                        if (key == '\u0001') {
                        	
                            result = 2;
                            break;
                        }
                        return;
                        
                    case 3:
                    	
                        if (GameScreen.panel.inputText.length() > 0) {
                        	
                            GameScreen.panel.inputText.deleteCharAt(GameScreen.panel.inputText.length() - 1);
                            return;
                        }
                        break;
                        
                    default:
                    	return;
                }
                running = false;
                return;

            case '\u0002':
            case '5':
            	
                if (mode == 3) {
                    return;
                }
                break;
                
            case '\u0005':
            case '2':
            	
                if (scrollable) {
                	
                    this.scrollPos -= 5;
                    if (this.scrollPos < 0) {
                    	this.scrollPos = 0;
                    }
                }
                return;
                
            case '\u0006':
            case '8':
            	
                if (scrollable) {
                	
                    scrollPos += 5;
                    if (scrollPos >= stepsPerLine * (lines.length - visibleLines)) {
                    	
                        this.scrollPos = stepsPerLine * (lines.length - visibleLines);
                    }
                }
                return;

            default:
                return;
        }

        // confirm the dialog
        switch (mode) {
            case 0:
            	
                result = 0;
                break;
                
            case 1:
            	
                result = 1;
                break;
                
            case 3:
            	
                if ((GameScreen.panel.inputText.length() >= minLength) &&
                    (GameScreen.panel.inputText.length() <= maxLength)) 
                	break;
                return;
                
            default:
            	return;
        }
        running = false;
    }

    private void runLoop() {

        running = true;
        while (running) {
        	
            if (this.mode != 2)
                GameMIDlet.screen.update();
            if (GameMIDlet.screen != null
                    && GameScreen.needsRefresh) {
                GameMIDlet.screen.render();
            }

            try {
            	
                Thread.sleep(10);
                
            } catch (InterruptedException e) {
            	
                e.printStackTrace();
            }
        }
    }
}
