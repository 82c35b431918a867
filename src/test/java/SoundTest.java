import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * With Sound on, the game's players play through the stand-in device (stubs/asound.conf,
 * named in the tests' environment); with Sound off none is started.
 */
public class SoundTest {
    /**
     * Indexes of the game's players (0 start, 1 error, 2 high) in the order they played out:
     * MicroEmulator's players report END_OF_MEDIA once a started sound has run to its end.
     */
    private final List<Integer> played = new Vector<>();

    private void listen() throws Exception {
        Object sounds = GameDriver.field(GameDriver.canvas().getClass(), "soundPlayer");
        Player[] players = (Player[]) GameDriver.field(sounds, "players");
        for (int i = 0; i < players.length; i++) {
            int sound = i;
            players[i].addPlayerListener((player, event, data) -> played.add(sound));
        }
    }

    /** From the main menu: a refused skip, then a game played to a new high. */
    private void refuseASkipThenMakeAHigh() throws Exception {
        GameDriver.choose(0);
        for (int skip = 0; skip < 11; skip++) {
            GameDriver.key(GameDriver.FIRE);
        }
        GameDriver.key(GameDriver.UP);
        GameDriver.choose(0); // Really Quit? Yes
        GameDriver.choose(0);
        GameDriver.playAWord();
        GameDriver.key(GameDriver.FIRE);
        GameDriver.choose(1); // Play Again? No
    }

    @Test
    public void soundsPlayWhenSoundIsOnAndNotWhenOff() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        GameDriver.start("--rms", "file");
        listen();
        GameDriver.enterName("HAPPY");
        refuseASkipThenMakeAHigh();
        Thread.sleep(1000);
        assertEquals("[]", played.toString());
        GameDriver.choose(2); // Options
        GameDriver.choose(1); // Sound
        GameDriver.choose(0); // On
        GameDriver.choose(3);
        GameDriver.choose(4); // Exit

        GameDriver.start("--rms", "file");
        assertTrue(GameDriver.showing("mainMenu"));
        listen();
        refuseASkipThenMakeAHigh();
        Thread.sleep(1000);
        assertEquals("[1, 2]", played.toString());
    }
}
