import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The first run: name entry on an empty store, END refused under five letters. */
public class StartTest {
    @Test
    public void firstRunAsksForAFiveLetterNameThenOpensTheMainMenu() throws Exception {
        GameDriver.start();
        assertTrue(GameDriver.showing("nameScreen"));
        assertEquals("the title's ink is centred in the frame", 0, titleOffCentre(), 2);

        GameDriver.typeLetters("HAPY");
        GameDriver.pressEnd();
        assertTrue("END is refused under five letters", GameDriver.showing("nameScreen"));

        GameDriver.key(GameDriver.UP, GameDriver.LEFT, GameDriver.FIRE); // U is above END, T left of it
        GameDriver.pressEnd();
        assertTrue(GameDriver.showing("mainMenu"));
        assertEquals("HAPYT", GameDriver.store().getPlayerName());
    }

    /**
     * Paints the name screen and returns how far the title's ink, inside the frame's border, sits
     * right of the frame's centre, times two.
     */
    private static int titleOffCentre() throws Exception {
        Object names = GameDriver.screen();
        int x = (Integer) GameDriver.field(names, "x"), y = (Integer) GameDriver.field(names, "y");
        int frameWidth = (Integer) GameDriver.field(names, "frameWidth");
        int fontHeight = (Integer) GameDriver.field(names, "fontHeight");
        Image image = Image.createImage(x + frameWidth, y + 5 + fontHeight);
        ((NameEntryScreen) names).paint(image.getGraphics(), true);
        int[] row = new int[frameWidth - 4];
        int left = row.length, right = 0;
        for (int line = y + 5; line < y + 5 + fontHeight; line++) {
            image.getRGB(row, 0, row.length, x + 2, line, row.length, 1);
            for (int i = 0; i < row.length; i++) {
                if ((row[i] & 0xFFFFFF) != 0xFF6432) { // not the frame's fill
                    left = Math.min(left, i);
                    right = Math.max(right, i);
                }
            }
        }
        return left + right - (row.length - 1);
    }
}
