/**
 * Immutable pair of a player name and a score, shown as one high-score row.
 */
public final class ScoreEntry {
	private String name;
	private int score;

	public ScoreEntry(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public final String getName() {
		return name;
	}

	public final int getScore() {
		return score;
	}
}
