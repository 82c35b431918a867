import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** This is a simple full-screen dialog box that displays that session's score and its high score placement. */
public final class SummaryScreen extends OkScreen {
    /** Text of the dialog. */
    private String[] rows;

    /** Creates the screen with the letters from the end game screen and the rank that was reached. */
    public SummaryScreen(String[] letters, int rank, int width, int height) {
        super(width, height);
        // There is one line per arrow, then a blank line, the total score and the rank message, so
        // three arrows give 6 rows.
        rows = new String[letters.length + 3];
        for (int i = 0; i < letters.length; i++) {
            rows[i] = formatLine(letters[i]);
        }
        rows[letters.length] = "";
        rows[letters.length + 1] = scoreMessage(letters);
        // Rank 1 is a personal high, 2 a global high and 3 both. Rank 0 or any other value gives
        // an empty line.
        rows[letters.length + 2] = highMessage(rank);
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean paint(Graphics g, boolean force) {
        // Like MessageScreen, this paints once unless forced.
        if (shown && !force)
            return false;
        else
            shown = true;
        
        int textY;
        HappyWordCanvas.drawBackground(g);
        Font lgFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The heading is drawn at the top, outside and before the panel.
        g.drawString("Game Summary", width / 2, 5,
            Graphics.TOP | Graphics.HCENTER);
        textY = height / 2 - (lgFont.getHeight() * rows.length / 2);
        
        String longest = "";
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].length() > longest.length())
                longest = rows[i];
        }
        int strWidth = lgFont.stringWidth(longest);
        
        /* Draw the dialog. */
        WidgetPainter.drawPanel(g, width / 2 - strWidth / 2 - 10, textY - 10,
            strWidth + 20, lgFont.getHeight() * rows.length + 20);
        HappyWordCanvas.setColor(g, HappyWordCanvas.white);
        for (int i = 0; i < rows.length; i++) {
            g.drawString(rows[i], width / 2, textY,
                Graphics.TOP | Graphics.HCENTER);
            textY += lgFont.getHeight();
        }
        super.paint(g, true);
        return true;
    }
    
    /** Formats the line for the summary. */
    private static String formatLine(String word) {
        return word + ": " + HappyWordCanvas.scoreWord(word);
    }
    
    /** Get the high score message explaining the placement. */
    private static String highMessage(int rank) {
        switch (rank) {
            case 0: return "";
            case 1: return "That's a high for you!";
            case 2: return "That's a global high!";
            case 3: return "That's a high on both lists!";
            default: return "";
        }
    }

    /** Create the "you scored x points." message. */
    private static String scoreMessage(String[] vp) {
        int total = 0;
        // The total is the sum of scoreWord over every arrow, the same values shown on each line.
        for (int i = 0; i < vp.length; i++)
            total += HappyWordCanvas.scoreWord(vp[i]);
        return "You scored " + total + " points.";
    }
}
