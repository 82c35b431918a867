/*
 * Draws a bordered, scrollable list of string options at a spot set by alignment flags and
 * offsets. onKey moves the selection and scroll offset and marks the menu for repaint, and paint
 * draws the page that starts at scroll_pos. Setting result on fire, right or cancel ends the menu.
 * A 300 ms deadline throttles repeated moves while a key is held.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Choice between several string options.
 */
final class OptionMenu extends Screen {
	private String[] items;
	private int selected;
	/**
	 * Index of the first visible item; paint shows at most page_size items from here.
	 */
	private int scroll_pos;

	private int style;
	
	private boolean cancellable;

	private boolean dirty = true;
	
	private int x;
	private int y;
	private int height;
	private int max_width;
	private int width;
	
	private Font font;
	private int page_size;
	/**
	 * Moves are accepted when the key was released (key 0) or after this time, so a held key
	 * repeats every 300 ms.
	 */
	private long deadline = 0;
	private boolean released = true;
	private int maxpage;
	private String title = "";
	private int screenWidth;
	private int screenHeight;

	/**
	 * Takes strings of options to choose from, a style mask, an x-offset
	 * relative to the style, a y-offset relative to the style, the maximum
	 * number of options to print at one time, whether or not the menu is
	 * cancellable, and a horizontal and vertical screen size.
	 */
	OptionMenu(String[] items, int style, int xoffset, int yoffset, int page_size, boolean cancellable,
						int screenWidth, int screenHeight) throws IllegalArgumentException {
		if (items.length <= 0) {
			throw new IllegalArgumentException();
		}
		
		this.items = items;
		this.page_size = page_size;		
		this.cancellable = cancellable;
		
		// At most one horizontal (1, 2, 4) and one vertical (0x10, 0x20, 8) alignment flag
		if (!(((style & 1) == 0 || (style & 2) == 0) &&
			  ((style & 1) == 0 || (style & 4) == 0) &&
			  ((style & 2) == 0 || (style & 4) == 0))) {
			// Any two horizontal flags together, such as style 3, are rejected; the vertical check
			// below works the same way.
			throw new IllegalArgumentException();
		}
		if (!(((style & 0x10) == 0 || (style & 0x20) == 0) &&
			  ((style & 0x10) == 0 || (style & 8) == 0) &&
			  ((style & 0x20) == 0 || (style & 8) == 0))) {
			throw new IllegalArgumentException();
		}
		this.style = style;
			
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		maxpage = Math.min(this.page_size, this.items.length);
		// The height covers the items, a 2-pixel gap around each row and 10 pixels at top and
		// bottom. With a 12-pixel font and three rows, 36 + 8 + 20 = 64.
		height = font.getHeight() * maxpage + 2 * (maxpage + 1) + 10 + 10;

		max_width = 0;
		for (int i = 0; i < this.items.length; i++) {
			int w;
			if ((w = font.stringWidth(this.items[i])) > max_width) {
				max_width = w;
			}
		}
		width = max_width + 10;

		if ((this.style & 1) != 0) {
			x = 10 + xoffset;
		} else if ((this.style & 2) != 0) {
			x = screenWidth - width - 10 - xoffset;
		} else {
			// With no left or right flag the menu is centred, then shifted by xoffset.
			x = (screenWidth - width)/2 + xoffset;
		}

		if ((this.style & 0x10) != 0) {
			y = 10 + yoffset;
		} else if ((this.style & 0x20) != 0) {
			y = screenHeight - height - 10 - yoffset;
		} else {
			y = (screenHeight - height)/2 + yoffset;
		}
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public final boolean onKey(int key) {
		// Key 0 means all keys are up, which lifts the repeat delay for the next press.
		if (key == 0) {
			released = true;
			return true;
		}
		// Left cancels with result -1 only if cancellable. Right selects only when ready, but fire
		// always selects. Returning false ends the menu.
		if (isReadyForInput() && (key & Screen.LEFT_BIT) != 0 && cancellable) {
			result = new Integer(-1);
			return false;
		} else if ((isReadyForInput() && (key & Screen.RIGHT_BIT) != 0)
					|| (key & Screen.KEY_FIRE) != 0) {
			result = new Integer(selected);
			return false;
		} else if (isReadyForInput() && (key & Screen.UP_BIT) != 0 && selected > 0) {
			selected--;
			if (selected < scroll_pos) {
				scroll_pos--;
			}
		} else if (isReadyForInput() && (key & Screen.DOWN_BIT) != 0 && selected < items.length - 1) {
			selected++;
			// Scrolls once the selection passes the last visible row. With page_size 3 and
			// scroll_pos 0, moving to index 3 makes scroll_pos 1.
			if (selected - page_size >= scroll_pos) {
				scroll_pos++;
			}
		} else {
			return true;
		}
		dirty = true;
		released = false;
		deadline = System.currentTimeMillis() + 300;
		return true;
	}

	public final boolean paint(Graphics g, boolean dirty) {
		if (!dirty && !this.dirty) {
			return false;
		}
	
		HappyWordCanvas.setColor(g, HappyWordCanvas.accentColor);
		g.drawRect(x, y, width, height);
		g.fillRect(x + 2, y + 2, width - 3, height - 3);

		HappyWordCanvas.setColor(g, HappyWordCanvas.buttonColor);
		g.drawRect(x + 1, y + 1, width - 2, height - 2);

		// Arrows in the right corner show that there are items above or below the page.
		if (scroll_pos > 0) {
			drawArrow(g, x + width - 4 - 9, y + 4, 1);
		}
		if (scroll_pos + page_size < items.length) {
			drawArrow(g, x + width - 4 - 9, y + height - 3 - 5, 2);
		}
		
		g.setFont(font);
		for (int i = 0; i < page_size; i++) {
			if (scroll_pos + i == selected) {
				HappyWordCanvas.setColor(g, HappyWordCanvas.highlightColor);
				g.fillRect(x + 2, y + 6 + 5 + i * (font.getHeight() + 2),
					width - 3, font.getHeight());
				HappyWordCanvas.setColor(g, HappyWordCanvas.warningColor);
			} else {
				HappyWordCanvas.setColor(g, HappyWordCanvas.textColor);
			}
			g.drawString(items[scroll_pos + i], x + width/2, y + 6 + 5 + i * (font.getHeight() + 2),
				Graphics.TOP | Graphics.HCENTER);

			// Stops when the list runs out, so a last page shorter than page_size never reads past
			// the array.
			if (scroll_pos + i + 1 >= items.length) {
				break;
			}
		}
		HappyWordCanvas.drawText(g, title, screenWidth/2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER,
			HappyWordCanvas.black);
		return true;		
	}

	public final void select(int index) {
		selected = index;
		// Puts a selection below the page on the last row. With page_size 3 and index 5,
		// scroll_pos becomes 3, showing items 3 to 5.
		if (index - page_size >= scroll_pos) {
			scroll_pos = index - (page_size-1);
		} else if (index < scroll_pos) {
			scroll_pos = index;
		}
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	private static void drawArrow(Graphics g, int x, int y, int dir) {
		int xamt, lenamt, len;
		// Over five rows, the up arrow starts at length 1 and each row grows by 2 and moves 1
		// left. The down arrow starts at 9 and narrows.
		if (dir == 1) {
			xamt = -1;
			lenamt = 2;
			len = 1;
			x = x + 4;
		} else {
			xamt = 1;
			lenamt = -2;
			len = 9;
		}
		for (int i = 0; i < 5; i++) {
			g.drawLine(x, y, x + len, y);
			x += xamt;
			y++;
			len += lenamt;
		}
	}
	
	private boolean isReadyForInput() {
		if (released == true || System.currentTimeMillis() >= deadline) {
			return true;
		} else {
			return false;
		}
	}
}
