import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Creates a modal dialog that lets the user choose an alphabetic name. */
public final class NameEntryScreen extends Screen {
    /** The letters of the alphabet. */
    private static final String LETTERS[] = new String[] {
        "A", "B", "C", "D", "E", "F", "G", "H", "I",
        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
        "T", "U", "V", "W", "X", "Y", "Z"
    };

    /** Title of the dialog. */
    private String title;
    
    /** Font to be used. */
    private Font font;
    
    /** Width of the string "END". */
    private int endWidth,
    /** Number of columns in the grid. */
    columns,
    /** Width of a column. */
    columnWidth,
    /** Height of a row. */
    rowHeight,
    /** Number of rows that will be needed to show all the items. */
    rows,
    /** Height of the default font. */
    fontHeight;
    
    /** Currently selected letter index. */
    private int cursor = 0;
    
    /** If this is the first interaction. */
    private boolean firstUse = true;
    
    /** Time to release. */
    private long resumeAt;
    
    /** X of upper-left corner of menu. */
    private int x,
    /** Y of upper-left corner of menu. */
    y;

    /** Was any action done to the menu since paint() was last run? */
    private boolean dirty = true;
    
    /** Width of the inverted rectangle frame for the content. */
    private int frameWidth,
    /** Height of the inverted rectangle frame for the content. */
    frameHeight;
    
    /** The characters that have been entered so far, filled from the left up
     * to numEntered.  Unentered characters are "*". */
    private char[] entered;
    
    /** How many characters have been entered so far. */
    private int numEntered = 0;
    
    /** The maximum number of characters allowed in the string. */
    private int maxChars;
    
    /** Must this box be completely filled in? */
    private boolean mustFill;

    /** Create the screen with the given title.
     * @param title The title of the menu.
     * @param maxEntries The maximum size of the text that can be entered.
     * @param width Width of the screen.
     * @param height Height of the screen. 
     * @param mustFill If set to true, the username must be completely
     *        filled out. */
    NameEntryScreen(String title, int maxEntries, 
        int width, int height, boolean mustFill) {
        this.title = title;
        
        font = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        rowHeight = fontHeight + 2;
        // "END" is the widest cell label, so each column fits it plus 2 pixels.
        endWidth = font.stringWidth("END");
        
        columnWidth = endWidth + 2;
        // The grid holds the 26 letters plus "BS" and "END", 28 cells in all. width must leave
        // room for one column, or the row count divides by zero. Example: 8 columns give 28 / 8 =
        // 3, rounded up to 4 rows.
        columns = (width - 8) / columnWidth;
        rows = (LETTERS.length + 2) / columns;
        if ((columns * rows) < LETTERS.length + 2) {
            rows++;
        }
        frameWidth = columns * columnWidth + 8;
        
        // Two extra rows hold the title and the entered text, and 8 pixels pad the frame.
        frameHeight = (rows + 2) * rowHeight + 8;

        /* Center the frame on the screen. */
        this.x = (width - frameWidth) / 2;
        // x and y go negative when the frame is larger than the screen.
        this.y = (height - frameHeight) / 2;
        
        /* Allocate space for the user-entered characters and initialize
         * them to "*". */
        maxChars = maxEntries;
        entered = new char[maxChars];
        // "*" marks unentered positions and, at Enter, where the name ends.
        for (int i = 0; i < maxChars; i++)
            entered[i] = '*';
        
        // Keys within 300 ms of creation are ignored, except that firstUse lets the very first key
        // through.
        resumeAt = System.currentTimeMillis() + 300;
        this.mustFill = mustFill;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean onKey(int statecode) {
        if (isReady() && (statecode & Screen.LEFT_BIT) != 0) {
            /* Left. */
            resumeAt = System.currentTimeMillis() + 300;
            firstUse = false;
            // Movement stops at the grid edges instead of wrapping. Cells 26 and 27 are "BS" and
            // "END".
            if (cursor % columns == 0) {
            } else {
                cursor--;
            }
        } else if (isReady() && (statecode & Screen.RIGHT_BIT) != 0) {
            /* Right. */
            resumeAt = System.currentTimeMillis() + 300;
            firstUse = false;
            // Right also stops at the last cell, which may sit in a partial row.
            if ((cursor + 1) % columns == 0 || cursor == LETTERS.length + 1) {
            } else {
                cursor++;
            }
        } else if (isReady() && (statecode & Screen.UP_BIT) != 0) {
            /* Up. */
            resumeAt = System.currentTimeMillis() + 300;
            firstUse = false;
            if (cursor < columns) {
            } else {
                cursor = cursor - columns;
            }
        } else if (isReady() && (statecode & Screen.DOWN_BIT) != 0) {
            /* Down. */
            resumeAt = System.currentTimeMillis() + 300;
            firstUse = false;
            // Down moves only when a cell exists below.
            if (cursor + columns >= LETTERS.length + 2) {
            } else {
                cursor = cursor + columns;
            }
        } else if (isReady() && (statecode & Screen.KEY_FIRE) != 0) {
            /* Fire. */
            resumeAt = System.currentTimeMillis() + 300;
            firstUse = false;
            
            // Backspace and Enter do nothing while the name is empty.
            if (cursor == LETTERS.length && numEntered != 0) {
                /* Backspace key. */
                numEntered--;
                entered[numEntered] = '*';
            } else if (cursor == LETTERS.length + 1 && numEntered != 0) {
                /* Enter key. */
                if (mustFill && numEntered != maxChars) {
                    // With mustFill, Enter is refused with sound 1 until all maxChars positions
                    // are filled.
                    HappyWordCanvas.playSound(1);
                    return true;
                }
                int nameLength = 0;
                // The name ends at the first "*". Because characters fill from the left, this
                // equals numEntered.
                for (nameLength = 0; nameLength < maxChars; nameLength++) {
                    if (entered[nameLength] == '*') {
                        break;
                    }
                }
                char[] name = new char[nameLength];
                for (int i = 0; i < nameLength; i++) {
                    name[i] = entered[i];
                }
                result = new String(name);
                return false;
            } else if (cursor < LETTERS.length) {
                /* A normal character. */
                if (numEntered < maxChars) {
                    // A letter beyond maxChars is dropped without any signal.
                    entered[numEntered] = LETTERS[cursor].charAt(0);
                    numEntered++;
                }
            }
        } else {
            // Keys during the delay, and keys with no handled bit, return here without requesting
            // a repaint.
            return true;
        }
        dirty = true;
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean paint(Graphics g, boolean force) {
        // The screen redraws only when forced or after a handled key has set dirty.
        if (!force && dirty == false) {
            return false;
        }
        
        /* Frame and title. */
        g.setFont(font);
        HappyWordCanvas.setColor(g, HappyWordCanvas.accentColor);
        g.fillRect(x, y, frameWidth, frameHeight);
        HappyWordCanvas.setColor(g, HappyWordCanvas.buttonColor);
        g.drawRect(x + 1, y + 1, frameWidth - 3, frameHeight - 3);
        g.drawString(title, x + frameWidth / 2, y + 4 + 1,
            Graphics.TOP | Graphics.HCENTER);
        
        /* User-entered characters. */
        String enteredText = new String(entered);
        g.drawString(enteredText, x + frameWidth / 2, y + 4 + 1 + rowHeight,
            Graphics.TOP | Graphics.HCENTER);
        
        /* Grid. */
        for (int i = 0, ly = y + rowHeight * 2 + 4; i < rows; 
        i++, ly += rowHeight) {
            // The loop stops after cell 27, so the last row may be partial.
            for (int j = 0, cellX = x + 4 + 1, ci; j < columns && 
            (ci = i * columns + j) < LETTERS.length + 2; j++) {
                String label;
                
                if (ci < LETTERS.length) {
                    label = LETTERS[ci];
                } else if (ci == LETTERS.length) {
                    label = "BS";
                } else {
                    label = "END";
                }

                // The cursor cell is drawn over a highlight box one pixel wider on each side.
                if (ci == cursor) {
                    HappyWordCanvas.setColor(g,
                        HappyWordCanvas.highlightColor);
                    g.fillRect(cellX - 1, ly + 1,
                        font.stringWidth(label) + 2,
                        font.getHeight() + 2);
                    HappyWordCanvas.setColor(g,
                        HappyWordCanvas.warningColor);
                } else {
                    HappyWordCanvas.setColor(g, HappyWordCanvas.textColor);
                }
                g.drawString(label, cellX, ly,
                    Graphics.TOP | Graphics.LEFT);
                cellX += columnWidth;
            }
        }
        return true;
    }

    /** Returns true if we are ready to process input. */
    private boolean isReady() {
        // firstUse bypasses the delay only until the first handled key.
        if (firstUse || System.currentTimeMillis() >= resumeAt) {
            return true;
        } else {
            return false;
        }
    }
}
