import javax.microedition.lcdui.Graphics;

/**
 * Screen with a single 'ok' option that only responds to the 'fire' button.
 */
public class OkScreen extends Screen {
	protected boolean shown = false;
	protected int width;
	protected int height;
	
	private long deadline = -1;
	
	public OkScreen(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * The first key starts a 300 ms window. Only a fire key (KEY_FIRE) after that window closes
	 * the screen, by returning false.
	 */
	public final boolean onKey(int key) throws GameException {
		if (deadline < 0) {
			deadline = System.currentTimeMillis() + 300;
		}
		if (System.currentTimeMillis() > deadline) {
			if ((key & Screen.KEY_FIRE) != 0) {
				shown = false;
				return false;
			}
		}
		return true;
	}
	
	public boolean paint(Graphics g, boolean dirty) {
		// Redraws only when dirty or not yet shown. Subclasses pass true so the OK label is always
		// drawn.
		if (shown && !dirty) {
			return false;
		}
		shown = true;
		HappyWordCanvas.setColor(g, HappyWordCanvas.black);
		g.drawString("OK", width/2, height, Graphics.BOTTOM | Graphics.HCENTER);
		return true;
	}
}
