/*
 * Walks the menus reachable from the main menu on one started and named game: local scores and
 * averages after a single game, the Name, Sound and Network Play options, the three help screens,
 * and keys sent while the host pauses the game. Each test starts from the main menu and returns to
 * it, and the options test sets both options back to Off before it ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Local scores, options, help, and pause and resume: the menus from the main menu. */
public class MenuTest {
    @BeforeClass
    public static void startAndName() throws Exception {
        GameDriver.start();
        GameDriver.enterName("HAPPY");
    }

    @Test
    public void localScoresShowTheTopFiveAndTheAverages() throws Exception {
        HighScores store = GameDriver.store();
        GameDriver.choose(0);
        GameDriver.playAWord();
        // The all-time total stands for this game's score, which holds while the store has
        // recorded no other game; the averages below must equal it.
        int score = store.getLocalStats()[1].getTotal();
        GameDriver.key(GameDriver.FIRE);
        GameDriver.choose(1); // Play Again? No

        GameDriver.choose(1); // Scores
        GameDriver.choose(0); // Local
        GameDriver.choose(0); // Today's Highs
        assertTrue(GameDriver.showing("localHighsScreen"));
        Object highs = GameDriver.field(GameDriver.screen(), "entries");
        // The highs screen shows the store's own array, not a copy.
        assertSame(store.getTopScores(), highs);
        assertEquals(score, store.getTopScores()[0].getScore());
        GameDriver.key(GameDriver.FIRE);

        GameDriver.choose(1); // Averages
        for (int average = 0; average < 2; average++) { // Today, All-Time
            GameDriver.choose(average);
            String[] lines = (String[]) GameDriver.field(GameDriver.screen(), "lines");
            // One game of, say, 12 points averages 12.00, the same on the Today and All-Time
            // lines.
            assertEquals(score + ".00 points", lines[3]);
            GameDriver.key(GameDriver.FIRE);
        }
        GameDriver.choose(2); // Daily
        assertTrue(GameDriver.showing("localDailyScreen"));
        Object[] days = (Object[]) GameDriver.field(GameDriver.screen(), "stats");
        assertSame(store.getLocalStats(), days);
        // 1 plus DAY_OF_WEEK skips today (0) and all time (1): Monday (2) is at 3.
        int weekday = 1 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(score, store.getLocalStats()[weekday].getAverage(), 0);
        GameDriver.key(GameDriver.FIRE);

        // Closing the daily screen returns to the averages menu; the last item of each menu then
        // backs out one level.
        assertTrue(GameDriver.showing("averagesMenu"));
        GameDriver.choose(3);
        assertTrue(GameDriver.showing("localScoresMenu"));
        GameDriver.choose(2);
        assertTrue(GameDriver.showing("scoresMenu"));
        GameDriver.choose(2);
        assertTrue(GameDriver.showing("mainMenu"));
    }

    @Test
    public void optionsStoreTheNameSoundAndNetworkPlay() throws Exception {
        HighScores store = GameDriver.store();
        GameDriver.choose(2); // Options
        GameDriver.choose(0); // Name
        assertTrue(GameDriver.showing("optionsNameScreen"));
        GameDriver.enterName("ZEBRA");
        assertTrue(GameDriver.showing("optionsMenu"));
        assertEquals("ZEBRA", store.getPlayerName());

        // Both options start off, so each submenu opens on Off (1), and on On (0) after On is
        // chosen; choosing Off at the end leaves both as they were.
        for (int option = 1; option <= 2; option++) { // Sound, Network Play
            GameDriver.choose(option);
            assertEquals(1, GameDriver.field(GameDriver.screen(), "selected")); // Off
            GameDriver.choose(0);
            assertTrue(option == 1 ? store.isSoundOn() : store.isNetworkPlayOn());
            GameDriver.choose(option);
            assertEquals(0, GameDriver.field(GameDriver.screen(), "selected")); // On
            GameDriver.choose(1);
            assertFalse(option == 1 ? store.isSoundOn() : store.isNetworkPlayOn());
        }
        GameDriver.choose(3);
        assertTrue(GameDriver.showing("mainMenu"));
    }

    @Test
    public void helpShowsTheIntroHelpAndCredits() throws Exception {
        // Help, item 3, shows the intro, help and credits in turn, each closed by FIRE.
        GameDriver.choose(3);
        for (String screen : new String[] {"introMessage", "helpScreen", "creditsScreen"}) {
            assertTrue(screen, GameDriver.showing(screen));
            GameDriver.key(GameDriver.FIRE);
        }
        assertTrue(GameDriver.showing("mainMenu"));
    }

    @Test
    public void keysDoNothingWhileTheHostPausesAndActAfterItResumes() throws Exception {
        Object menu = GameDriver.screen();
        // Moving to the first item means a DOWN that got through would show as a change.
        while ((Integer) GameDriver.field(menu, "selected") > 0) {
            GameDriver.key(GameDriver.UP);
        }
        // While the host has the game paused, keys are ignored, so two DOWNs leave the highlight
        // at 0.
        MIDletBridge.getMIDletAccess().pauseApp();
        GameDriver.key(GameDriver.DOWN, GameDriver.DOWN);
        assertEquals(0, GameDriver.field(menu, "selected"));

        // After the host restarts the game the same menu object is kept and a DOWN moves its
        // highlight.
        MIDletBridge.getMIDletAccess().startApp();
        GameDriver.key(GameDriver.DOWN);
        assertSame(menu, GameDriver.screen());
        assertTrue((Integer) GameDriver.field(menu, "selected") > 0);
    }
}
