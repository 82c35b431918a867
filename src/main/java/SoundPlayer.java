import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * This class plays sounds for us when we need sound.  It creates the
 * players once so the recordings don't need to get loaded multiple times.
 */
public final class SoundPlayer {
    /** Names of the sound files. */
    private final String[] resourceUrls = new String[] {
        "/start.wav",
        "/error.wav",
        "/high.wav"
    };
    
    /** List of loaded sounds. */
    private Player[] players = new Player[resourceUrls.length];
    
    /** Create the sound player and cache the recordings in memory. */
    public SoundPlayer()
    throws IOException, MediaException {
        InputStream istm;
        
        // Players are built once here. An IOException or MediaException raised while loading
        // propagates out of the constructor.
        for (int i = 0; i < resourceUrls.length; i++) {
            istm = getClass().getResourceAsStream(resourceUrls[i]);
            players[i] = Manager.createPlayer(istm, "audio/x-wav");
        }
    }
    
    /** Plays the given sound by index. */
    public final void play(int index) {
        try {
            // The index follows resourceUrls order. A MediaException is ignored so a failed sound
            // never interrupts play.
            players[index].start();
        } catch (MediaException exc) {
            /* Ignore the exception. */
        }
    }
}
