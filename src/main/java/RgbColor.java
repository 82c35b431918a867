/**
 * Red, green and blue parts of a colour, each 0 to 255, fixed once created.
 */
public final class RgbColor {
	public final int red;
	public final int green;
	public final int blue;

	public RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
