/*
 * Static drawing helpers shared by screens: an orange panel with a yellow outline, a grid of
 * letter buttons, a pair of letter buttons, and arrows. Every size comes from the small
 * proportional font's height, so computeTop and drawLetterGrid must keep the same grid formula to
 * agree on where the grid ends.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WidgetPainter {

	public static void drawPanel(Graphics g, int x, int y, int width, int height) {
		HappyWordCanvas.setColor(g, HappyWordCanvas.orange);
		g.fillRect(x, y, width, height);
		HappyWordCanvas.setColor(g, HappyWordCanvas.brightYellow);
		// The outline sits 1 pixel inside the fill, since drawRect covers width + 1 pixels: width
		// - 3 spans x + 1 to x + width - 2.
		g.drawRect(x + 1, y + 1, width - 3, height - 3);
	}

	/**
	 * Returns the y just below the letter grid, using drawLetterGrid's top offset plus the grid
	 * height; with a 14-pixel font, buttons are 28, the grid is 94, and on a 320-pixel screen 226
	 * / 8 + 94 = 122.
	 */
	public static int computeTop(int screenHeight) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int buttonSize = font.getHeight() * 2;
		int gridSize = buttonSize * 3 + 10;
		return (screenHeight - gridSize) / 8 + gridSize;
	}

	/**
	 * Draws seven buttons in a U shape: the left column shows the first three characters of
	 * letters[0] top to bottom, the right column those of letters[1], and the bottom middle shows
	 * character 1 of letters[2]. So letters[0] and letters[1] need at least three characters, and
	 * letters[2] at least two.
	 */
	public static void drawLetterGrid(String[] letters, Graphics g, int screenWidth, int screenHeight) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int buttonSize = 2 * font.getHeight(),
			buttonSpace = 5,
			gridSize = 3 * buttonSize + 10;
		int gridX = screenWidth / 2 - gridSize / 2, gridY = (screenHeight - gridSize) / 8;

		drawPanel(g, gridX, gridY, buttonSize, buttonSize);
		drawPanel(g, gridX, gridY + (buttonSize + buttonSpace), buttonSize, buttonSize);
		drawPanel(g, gridX, gridY + 2 * (buttonSize + buttonSpace), buttonSize, buttonSize);
		drawPanel(g, gridX + 2 * (buttonSize + buttonSpace), gridY, buttonSize, buttonSize);
		drawPanel(g, gridX + 2 * (buttonSize + buttonSpace), gridY + 1 * (buttonSize + buttonSpace), buttonSize, buttonSize);
		drawPanel(g, gridX + 2 * (buttonSize + buttonSpace), gridY + 2 * (buttonSize + buttonSpace), buttonSize, buttonSize);
		drawPanel(g, gridX + 1 * (buttonSize + buttonSpace), gridY + 2 * (buttonSize + buttonSpace), buttonSize, buttonSize);

		HappyWordCanvas.setColor(g, HappyWordCanvas.white);

		int x1 = gridX, y1 = gridY;
		for (int i = 0; i < 3; i++) {
			drawGlyph(g, letters[0].charAt(i), x1 + buttonSize / 2, y1 + buttonSize / 2 - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
			y1 += buttonSize + buttonSpace;
		}
		x1 = gridX + 2 * (buttonSize + buttonSpace);
		y1 = gridY;
		for (int i = 0; i < 3; i++) {
			drawGlyph(g, letters[1].charAt(i), x1 + buttonSize / 2, y1 + buttonSize / 2 - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
			y1 += buttonSize + buttonSpace;
		}
		x1 = gridX + 1 * (buttonSize + buttonSpace);
		y1 = gridY + 2 * (buttonSize + buttonSpace);
		// Only the middle character of letters[2] is drawn, in the bottom-middle button between
		// the two columns.
		drawGlyph(g, letters[2].charAt(1), x1 + buttonSize / 2, y1 + buttonSize / 2 - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}

	public static int twoThirds(int i) {
		return (2 * i) / 3;
	}

	public static int quarter(int i) {
		return i / 4;
	}

	public static int threeQuarters(int i) {
		return (3 * i) / 4;
	}

	/**
	 * Places two buttons at a quarter and three quarters of the width, two thirds down; on 240 x
	 * 320 the centres are x 60 and 180 at y 213. Each button is 10 pixels larger than the font
	 * height, and the characters use whatever colour is already set.
	 */
	public static void drawLetterPair(Graphics g, int screenWidth, int screenHeight, char letter1, char letter2) {
		int letterY = twoThirds(screenHeight),
			currentX = quarter(screenWidth),
			nextX = threeQuarters(screenWidth);
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int buttonSize = font.getHeight() + 10;
		drawPanel(g, currentX - buttonSize / 2, letterY - buttonSize / 2, buttonSize, buttonSize);
		drawPanel(g, nextX - buttonSize / 2, letterY - buttonSize / 2, buttonSize, buttonSize);
		g.drawChar(letter1, currentX, letterY - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawChar(letter2, nextX, letterY - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Draws the arrow in a 12 x 12 box from (x, y): the head fills the top 6 pixels and the stem
	 * runs down the centre.
	 */
	public static void drawUpArrow(Graphics g, int x, int y) {
		g.fillTriangle(x, y + 6, x + 6, y, x + 12, y + 6);
		g.drawLine(x + 6, y + 6, x + 6, y + 12);
	}

	// '|', '<' and '>' are drawn as down, left and right arrows
	private static void drawGlyph(Graphics g, char glyph, int x, int y, int anchor) {
		// Each arrow fits a 12-pixel box centred on x from y downward; anchor applies only to
		// ordinary characters.
		if (glyph == '|') {
			g.drawLine(x, y, x, y + 6);
			g.fillTriangle(x - 6, y + 6, x + 6, y + 6, x, y + 12);
		} else if (glyph == '<') {
			g.fillTriangle(x - 6, y + 6, x, y, x, y + 12);
			g.drawLine(x, y + 6, x + 6, y + 6);
		} else if (glyph == '>') {
			g.drawLine(x - 6, y + 6, x, y + 6);
			g.fillTriangle(x, y, x, y + 12, x + 6, y + 6);
		} else {
			g.drawChar(glyph, x, y, anchor);
		}
	}
}
