import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Exit saves the HW_CFG record and the next start reads it back. Each start loads the game's
 * classes anew, as a phone does, on a store kept in files.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestoreTest {
    private static String saved;

    @BeforeClass
    public static void playSetOptionsAndExit() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        GameDriver.start("--rms", "file");
        GameDriver.enterName("HAPPY");
        GameDriver.choose(0);
        GameDriver.playAWord();
        GameDriver.key(GameDriver.FIRE);
        GameDriver.choose(1); // Play Again? No
        GameDriver.choose(2); // Options
        GameDriver.choose(1); // Sound
        GameDriver.choose(0); // On
        GameDriver.choose(2); // Network Play
        GameDriver.choose(0); // On
        GameDriver.choose(3);
        saved = storeContents();
        GameDriver.choose(4); // Exit
    }

    /** Name, options, top five and the nine averages of the running game's store. */
    private static String storeContents() throws Exception {
        Object store = GameDriver.field(GameDriver.canvas().getClass(), "scoreStore");
        String contents = GameDriver.call(store, "getPlayerName") + " " + GameDriver.call(store, "isSoundOn")
            + " " + GameDriver.call(store, "isNetworkPlayOn");
        for (Object entry : (Object[]) GameDriver.call(store, "getTopScores")) {
            contents += " " + GameDriver.call(entry, "getName") + "=" + GameDriver.call(entry, "getScore");
        }
        for (Object average : (Object[]) GameDriver.call(store, "getLocalStats")) {
            contents += " " + GameDriver.call(average, "getCount") + "/" + GameDriver.call(average, "getTotal");
        }
        return contents;
    }

    @Test
    public void exitSavesTheRecordAndTheNextStartReadsItBack() throws Exception {
        GameDriver.start("--rms", "file");
        assertTrue(GameDriver.showing("mainMenu"));
        assertTrue(saved, saved.startsWith("HAPPY true true HAPPY="));
        assertEquals(saved, storeContents());
        GameDriver.choose(4);
    }

    @Test
    public void recordFromAnotherMonthKeepsOnlyTheLongerAverages() throws Exception {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.MONTH, then.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : -1);
        RecordStore records = RecordStore.openRecordStore("HW_CFG", false);
        byte[] record = records.getRecord(1);
        for (int i = 0; i < 8; i++) {
            record[2 + i] = (byte) (then.getTimeInMillis() >>> (56 - 8 * i));
        }
        records.setRecord(1, record, 0, record.length);
        records.closeRecordStore();

        GameDriver.start("--rms", "file");
        String[] before = saved.split(" "), after = storeContents().split(" ");
        for (int i = 3; i < 8; i++) {
            assertEquals("HAPPY=4", after[i]); // the top five go back to placeholders
        }
        assertEquals("0/0", after[8]); // today's average is cleared
        for (int i = 9; i < 17; i++) {
            assertEquals(before[i], after[i]); // all-time and weekday averages stay
        }
    }
}
