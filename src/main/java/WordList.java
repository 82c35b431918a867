/*
 * Loads a word list resource, one word per line, into WordScorer objects, and answers score
 * lookups by exact text match. While loading, it also tracks the highest- and lowest-scoring
 * entries, starting from the "AAA" and "ZZZ" scorers.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class WordList {
	private Vector words = new Vector();
	private WordScorer highestWord = new WordScorer("AAA"), lowestWord = new WordScorer("ZZZ");

	public WordList(String resourcePath) throws IOException {
		InputStream in = getClass().getResourceAsStream(resourcePath);
		LineReader reader = new LineReader(in);
		String line;
		WordScorer scorer;
		for (line = reader.readLine(); line != null; line = reader.readLine()) {
			scorer = new WordScorer(line);
			// A word replaces the current high or low only on a strict comparison, so ties keep
			// the earlier entry, and a word must beat the starting scorer's score to replace it.
			if (scorer.score() > highestWord.score()) {
				highestWord = scorer;
			}
			if (scorer.score() < lowestWord.score()) {
				lowestWord = scorer;
			}
			words.addElement(scorer);
		}
		reader.close();
	}

	/**
	 * Returns 0 for words not in the list, so unknown words add nothing to a total.
	 */
	public final int scoreOf(String word) {
		WordScorer scorer = findWord(word);
		if (scorer != null) {
			return scorer.score();
		}
		return 0;
	}


	/**
	 * Linear scan with case-sensitive String.equals; if a word appears more than once, the first
	 * entry wins.
	 */
	private WordScorer findWord(String word) {
		WordScorer scorer;
		for (int i = 0; i < words.size(); i++) {
			scorer = (WordScorer) words.elementAt(i);
			if (scorer.getWord().equals(word)) {
				return scorer;
			}
		}
		return null;
	}
}
