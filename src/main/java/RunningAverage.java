/**
 * Accumulates a count and an integer sum. getAverage divides them as floats and returns 0 when the
 * count is zero or less; the two-argument constructor restores saved totals.
 */
public final class RunningAverage {
	private int count;
	private int total;
	
	public RunningAverage() {
		count = 0;
		total = 0;
	}

	public RunningAverage(int count, int total) {
		this.count = count;
		this.total = total;
	}

	public final int getCount() {
		return count;
	}

	public final int getTotal() {
		return total;
	}
		
	public final float getAverage() {
		if (count <= 0) {
			return 0.0f;
		}
		return ((float) total) / ((float) count);
	}
	
	public final void add(int j) {
		count++;
		total += j;
	}
}
