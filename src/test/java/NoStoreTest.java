import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start when no record store opens: the warning comes first, and Exit still quits. */
public class NoStoreTest {
    @Test
    public void withoutARecordStoreTheWarningComesFirstAndExitQuits() throws Exception {
        System.setProperty("user.home", File.createTempFile("home", "").getPath()); // a file: no store folder
        GameDriver.start("--rms", "file");
        assertTrue(GameDriver.showing("noStoreMessage"));
        GameDriver.key(GameDriver.FIRE);
        assertTrue(GameDriver.showing("mainMenu"));
        GameDriver.choose(4); // Exit
        assertNotEquals("HappyWordZMIDlet", MIDletBridge.getCurrentMIDlet().getClass().getName());
    }
}
