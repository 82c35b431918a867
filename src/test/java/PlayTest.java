/*
 * Plays local games through the driver and checks them against the store and the word list: a
 * scored game with its summary, ranking and counters, the limit on skipping letters, and the quit
 * dialog. Counters are compared with values read before each game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** A game played to its summary, the skip rule, and the quit dialog. */
public class PlayTest {
    @BeforeClass
    public static void startAndName() throws Exception {
        GameDriver.start();
        GameDriver.enterName("HAPPY");
    }

    @Test
    public void aGameIsScoredFromTheWordListAndRanked() throws Exception {
        HighScores store = GameDriver.store();
        // Index 1 holds the all-time average, whose count is the number of games recorded.
        int gamesBefore = store.getLocalStats()[1].getCount();
        GameDriver.choose(0);
        String word = GameDriver.playAWord();

        Object game = GameDriver.field(GameDriver.canvas(), "gameScreen");
        String[] rows = (String[]) GameDriver.field(GameDriver.field(game, "summary"), "rows");
        String[] arrows = (String[]) GameDriver.field(game, "arrowPatterns");
        // playAWord puts its word in the left arrow, so arrows[0] is that word.
        assertEquals(word, arrows[0]);
        WordList words = new WordList("/words.txt");
        int total = 0;
        for (int i = 0; i < 3; i++) {
            // Each of rows 0 to 2 reads "WORD: score", scored from the same list, and row 4 gives
            // their sum.
            assertEquals(arrows[i] + ": " + words.scoreOf(arrows[i]), rows[i]);
            total += words.scoreOf(arrows[i]);
        }
        assertEquals("You scored " + total + " points.", rows[4]);

        ScoreEntry best = store.getTopScores()[0];
        assertEquals("HAPPY", best.getName());
        assertEquals(total, best.getScore());
        assertEquals("That's a high for you!", rows[5]);
        int weekday = 1 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Today (0), all time (1) and the weekday (1 plus DAY_OF_WEEK, Sunday at 2) each count the
        // game once.
        for (int stat : new int[] {0, 1, weekday}) {
            assertEquals(gamesBefore + 1, store.getLocalStats()[stat].getCount());
        }

        GameDriver.key(GameDriver.FIRE);
        GameDriver.choose(0); // Play Again? Yes
        assertNotSame(game, GameDriver.screen());
        assertTrue(GameDriver.showing("gameScreen"));
        // Places the first seven letters without skipping, filling every square; FIRE then leaves
        // the summary, and the game is counted whatever it scored.
        GameDriver.key(GameDriver.LEFT, GameDriver.LEFT, GameDriver.LEFT, GameDriver.RIGHT,
            GameDriver.RIGHT, GameDriver.RIGHT, GameDriver.DOWN, GameDriver.FIRE);
        GameDriver.choose(1); // Play Again? No
        assertTrue(GameDriver.showing("mainMenu"));
        assertEquals(gamesBefore + 2, store.getLocalStats()[1].getCount());
    }

    @Test
    public void fireSkipsOnlyWhileMoreLettersRemainThanFreeSquares() throws Exception {
        GameDriver.choose(0);
        Object game = GameDriver.screen();
        // Each FIRE skips one letter while more remain than free squares: 10 skips leave 7 letters
        // for the 7 squares, so the eleventh FIRE is refused.
        for (int skip = 1; skip <= 10; skip++) {
            GameDriver.key(GameDriver.FIRE);
            assertEquals(skip, GameDriver.field(game, "position"));
        }
        GameDriver.key(GameDriver.FIRE); // 7 letters left for 7 squares
        assertEquals(10, GameDriver.field(game, "position"));
        // UP opens the quit dialog and FIRE chooses its highlighted item.
        GameDriver.key(GameDriver.UP, GameDriver.FIRE);
    }

    @Test
    public void quitAsksFirstAndRecordsNoScore() throws Exception {
        int gamesBefore = GameDriver.store().getLocalStats()[1].getCount();
        GameDriver.choose(0);
        Object game = GameDriver.screen();
        // LEFT places one letter, moving to position 1, before UP opens the dialog.
        GameDriver.key(GameDriver.LEFT, GameDriver.UP);
        assertNotNull(GameDriver.field(game, "dialog"));

        GameDriver.choose(1); // Really Quit? No
        assertNull(GameDriver.field(game, "dialog"));
        assertEquals(game, GameDriver.screen());
        // Refusing the quit keeps the game as it was, the placed letter included.
        assertEquals(1, GameDriver.field(game, "position"));

        GameDriver.key(GameDriver.UP);
        GameDriver.choose(0); // Really Quit? Yes
        assertTrue(GameDriver.showing("mainMenu"));
        // Quitting records no game, so the count is unchanged.
        assertEquals(gamesBefore, GameDriver.store().getLocalStats()[1].getCount());
    }
}
