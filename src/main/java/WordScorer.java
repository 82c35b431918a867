/**
 * Scoring of words. Letters aren't case sensitive.
 */
public final class WordScorer {
	public static final String[] letterGroups = {
		"AEO",
		"DINRTU",
		"BGLMPSWY",
		"CFH",
		"JKVX",
		"QZ"
	};
	
	private String word;

	public WordScorer(String word) {
		this.word = word;
	}

	public final String getWord() {
		return word;
	}

	/**
	 * For "Quiz" the score is 6 + 2 + 2 + 6 = 16.
	 */
	public final int score() {
		int score = 0;
		for (int i = 0; i < word.length(); i++) {
			score += letterValue(word.charAt(i));
		}
		return score;
	}

	/**
	 * Returns the 1-based index of the group holding the uppercased letter, from 1 for A, E or O
	 * up to 6 for Q or Z. Anything in no group, such as a digit, scores 0.
	 */
	private static int letterValue(char c) {
		for (int j = 0; j < 6; j++) {
			for (int k = 0; k < letterGroups[j].length(); k++) {
				if (Character.toUpperCase(c) == letterGroups[j].charAt(k)) {
					return j + 1;
				}
			}
		}
		return 0;
	}
}
