import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1 (first run) and job 2: name entry on an empty store, END refused under five letters. */
public class StartTest {
    @Test
    public void firstRunAsksForAFiveLetterNameThenOpensTheMainMenu() throws Exception {
        GameDriver.start();
        assertTrue(GameDriver.showing("nameScreen"));

        GameDriver.typeLetters("HAPY");
        GameDriver.pressEnd();
        assertTrue("END is refused under five letters", GameDriver.showing("nameScreen"));

        GameDriver.key(GameDriver.UP, GameDriver.LEFT, GameDriver.FIRE); // U is above END, T left of it
        GameDriver.pressEnd();
        assertTrue(GameDriver.showing("mainMenu"));
        assertEquals("HAPYT", GameDriver.store().getPlayerName());
    }
}
