import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** This is a simple full-screen dialog box that displays a message over the game. */
public final class MessageScreen extends OkScreen {
    /** Lines of the message. */
    private String[] lines;
    
    /** Creates the MessageScreen with the given screen size and using the given lines as the message. */
    public MessageScreen(String[] whattext, int width, int height) {
        super(width, height);
        lines = whattext;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean paint(Graphics g, boolean force) {
        // shown comes from OkScreen. The message is drawn once, and again only when forced.
        if (shown && !force)
            return false;
        else
            shown = true;
        
        int textY;
        HappyWordCanvas.drawBackground(g);
        Font lgFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(lgFont);
        // This centres the block vertically by placing half of its total height, lines times font
        // height, above the middle.
        textY = height / 2 - (lgFont.getHeight() * lines.length / 2);
        
        String longest = "";
        // The longest line is picked by character count. Its pixel width sets the panel, with 10
        // pixels of margin on each side.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() > longest.length())
                longest = lines[i];
        }
        int strWidth = lgFont.stringWidth(longest);
        
        /* Draw the dialog. */
        WidgetPainter.drawPanel(g, width / 2 - strWidth / 2 - 10, textY - 10,
            strWidth + 20, lgFont.getHeight() * lines.length + 20);
        HappyWordCanvas.setColor(g, HappyWordCanvas.white);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], width / 2, textY,
                Graphics.TOP | Graphics.HCENTER);
            textY += lgFont.getHeight();
        }
        // This is drawn last so the OkScreen part lands over the panel.
        super.paint(g, true);
        return true;
    }
}
