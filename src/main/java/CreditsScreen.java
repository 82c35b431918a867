/*
 * Paints the credits screen over the shared background, with a logo in the top quarter, an image
 * at the centre and the credit lines centred near three quarters of the height, then adds the
 * inherited OK label.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen extends OkScreen {
	private final String[] credits = {
		"by Alex Rivera",
		"alex@rivera.example",
		"http://rivera.example/hw"
	};
	
	public CreditsScreen(int width, int height) {
		super(width, height);
	}
	
	public final boolean paint(Graphics g, boolean dirty) {
		if (shown && !dirty) {
			return false;
		}
		shown = true;
	
		HappyWordCanvas.drawBackground(g);
		HappyWordCanvas.drawLogo(g, width/2, height/4);
		
		Image newschool = null;
		try {
			newschool = Image.createImage("/newschool.png");
		} catch (IOException e) {}
		g.drawImage(newschool, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
	
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		// Centres the block on three quarters of the height. With height 160, a 12-pixel font and
		// three lines, top is 120 - 18 = 102.
		int top = height/4 * 3 - (font.getHeight() * credits.length)/2;
		for (int i = 0; i < credits.length; i++) {
			g.drawString(credits[i], width/2, top, Graphics.TOP | Graphics.HCENTER);
			top += font.getHeight();
		}
		super.paint(g, true);
		
		return true;
	}
}
