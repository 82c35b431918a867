/*
 * Paints the help screen: a letter grid over the background, then an orange panel holding two
 * white control hints, with an up arrow drawn into the blank start of the second hint, and finally
 * the inherited OK label.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends OkScreen {
	public HelpScreen(int width, int height) {
		super(width, height);
	}
	
	public final boolean paint(Graphics g, boolean dirty) {
		if (shown && !dirty) {
			return false;
		}
		shown = true;
	
		HappyWordCanvas.drawBackground(g);
		
		WidgetPainter.drawLetterGrid(new String[] {"< |", ">  ", "|  "}, g, width, height);

		// Compute max width
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int width1 = font.stringWidth("FIRE to Skip");
		int width2 = font.stringWidth("      to Quit");
		// This local shadows the screen width field, which is why later lines use this.width. It
		// holds the wider hint, so the panel fits both lines.
		int width;
		if (width1 > width2) {
			width = width1;
		} else {
			width = width2;
		}
		
		HappyWordCanvas.setColor(g, HappyWordCanvas.orange);
		int top = WidgetPainter.computeTop(height);
		WidgetPainter.drawPanel(g, this.width/2 - width/2 - 5, top + font.getHeight() - 5,
			width + 10, font.getHeight() * 2 + 10);

		HappyWordCanvas.setColor(g, HappyWordCanvas.white);
		g.drawString("FIRE to Skip", this.width/2, top + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		g.drawString("      to Quit", this.width/2, top + font.getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
		// The leading spaces of the second hint leave room for the arrow drawn at the string's
		// left edge.
		WidgetPainter.drawUpArrow(g, this.width/2 - font.stringWidth("      to Quit")/2,
			top + font.getHeight() * 2);
		
		super.paint(g, true);
		
		return true;
	}
}
