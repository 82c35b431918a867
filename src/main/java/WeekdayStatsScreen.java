import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Show average value for days of the week in a long list.
 */
public final class WeekdayStatsScreen extends OkScreen {
	private final String[] dayNames = {
		"SUN",
		"MON",
		"TUE",
		"WED",
		"THU",
		"FRI",
		"SAT"
	};

	private String title;
	private RunningAverage[] stats;
	
	public WeekdayStatsScreen(String title, RunningAverage[] stats, int width, int height) {
		super(width, height);
		this.title = title;
		this.stats = stats;
	}
	
	public final boolean paint(Graphics g, boolean dirty) {
		if (shown && !dirty) {
			return false;
		}
		shown = true;		
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
		g.drawString(title, width/2, 5, Graphics.TOP | Graphics.HCENTER);
	
		// The panel is eleven X characters wide. Names are left-aligned at left, and averages are
		// right-aligned at right, the panel's right edge.
		int left = width/2 - font.stringWidth("XXXXXXXXXXX")/2;
		int right = left + font.stringWidth("XXXXXXXXXXX");
		// Seven rows are centred vertically.
		int top = height/2 - (font.getHeight() * 7)/2;

		WidgetPainter.drawPanel(g, left - 10, top - 10,
			font.stringWidth("XXXXXXXXXXX") + 20, font.getHeight() * 7 + 20);

		HappyWordCanvas.setColor(g, HappyWordCanvas.white);
		for (int i = 0; i < 7; i++) {
			g.drawString(dayNames[i], left, top, Graphics.TOP | Graphics.LEFT);
			// Rows read stats[2] through stats[8], so the array needs at least nine entries.
			g.drawString(HappyWordCanvas.formatScore(stats[i+2].getAverage()), right, top, Graphics.TOP | Graphics.RIGHT);
			top += font.getHeight();
		}
		super.paint(g, true);
		return true;
	}
}
