/*
 * Shows a titled table of ranked names and scores centred on the screen, then lets the OkScreen
 * base class paint its own part. It draws only once unless a redraw is forced.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends OkScreen {
	private String title;
	private ScoreEntry[] entries;

	public HighScoreScreen(String title, ScoreEntry[] entries, int width, int height) {
		super(width, height);
		this.title = title;
		this.entries = entries;
	}

	public final boolean paint(Graphics g, boolean forceRedraw) {
		// The inherited shown flag keeps it from repainting every frame; the canvas flushes only
		// when this returns true.
		if (shown && !forceRedraw) {
			return false;
		}
		shown = true;
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.drawString(title, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
		int rankX, nameX, scoreX, y;
		// Column widths are measured in the width of "X" in this font: 15 in all, with 5 for the
		// rank and 8 for the name, leaving 2 for the score.
		rankX = width / 2 - font.stringWidth("XXXXXXXXXXXXXXX") / 2;
		nameX = rankX + font.stringWidth("XXXXX");
		scoreX = nameX + font.stringWidth("XXXXXXXX");
		// Centres the rows vertically; with no entries, the panel is just the 20 pixels of
		// padding, centred on the screen.
		y = height / 2 - entries.length * font.getHeight() / 2;
		WidgetPainter.drawPanel(g, rankX - 10, y - 10, font.stringWidth("XXXXXXXXXXXXXXX") + 20, entries.length * font.getHeight() + 20);
		HappyWordCanvas.setColor(g, HappyWordCanvas.white);
		for (int i = 0; i < entries.length; i++) {
			g.drawString(i + 1 + ".", rankX, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(entries[i].getName(), nameX, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(entries[i].getScore()), scoreX, y, Graphics.TOP | Graphics.LEFT);
			y += font.getHeight();
		}

		super.paint(g, true);
		return true;
	}
}
