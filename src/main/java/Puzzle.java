import java.io.IOException;
import java.util.Date;
import java.util.Random;

/** Creates the puzzles for the game and provides utility functions to check
 * progress towards solution. */
public final class Puzzle {
    /** Random number generator. */
    private static Random random =
        new Random(new Date().getTime());
        
    
    /* Word generation. */
    /** Returns word the game is to be played with based on the current game 
     * profile */
    public static String wordFor(HighScores profile) {
        String result = null;
        
        // The flag is reset first so it is true only when the word came from the server; a failed
        // request leaves it false.
        profile.setSubmitOnline(false);
        // The server is asked only when isNetworkPlayOn() is true. An IOException plays sound 1
        // and falls back to a local word.
        if (profile.isNetworkPlayOn()) {
            try {
                result = requestWord(profile.getPlayerName());
                profile.setSubmitOnline(true);
                return result;
            } catch (IOException exc) {
                /* Fall back onto local generator. */
                HappyWordCanvas.playSound(1);
            }
        }
        return randomString();
    }

    /** Places a letter into the given arrow.  If the arrow has no free slot
     * left, returns false. */
    public static boolean applyLetter(String[] arrows, int arrowIndex, char c) {
        int slot;
        String arrow;
        
        // Any arrow number outside 0 to 2 is rejected without change.
        switch (arrowIndex) {
            case 0: arrow = arrows[0]; break;
            case 1: arrow = arrows[1]; break;
            case 2: arrow = arrows[2]; break;
            default:
                return false;
        }
        slot = firstNonLetter(arrow);
        if (slot < 0) {
            return false;
        }
        // After the letter is written, every arrow's marker moves to its new first free slot.
        // Example: "< |" with 'A' in slot 0 becomes "A |", then "A<|".
        placeLetter(arrows, arrowIndex, c, slot);
        fillAllSlots(arrows);
        return true;
    }
    
    /** Return the index of the first non-letter character in the given string.
     * If no such character exists, then return -1. */
    public static int firstNonLetter(String arrow) {
        for (int i = 0; i < arrow.length(); i++) {
            if (!isLetter(arrow.charAt(i)))
                return i;
        }
        return -1;
    }
    
    /** Return true if given character is a letter, false otherwise. */
    public static boolean isLetter(char c) {
        // Only ASCII letters count. Markers, spaces and any other character mark a free slot.
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
            return true;
        else
            return false;
    }
    
    /** Place a letter into a "square". */
    private static void placeLetter(String[] arrows, int arrowIndex, char c,
        int slot) {
        // Shared squares are written in both arrows that hold them: arrow 0 slot 2 matches arrow 2
        // slot 0, and arrow 1 slot 2 matches arrow 2 slot 2. A slot index outside 0 to 2 changes
        // nothing.
        switch (arrowIndex) {
            case 0:
                switch (slot) {
                    case 0:
                        arrows[0] = "" + c + arrows[0].substring(1);
                        return;
                    case 1:
                        arrows[0] = "" + arrows[0].charAt(0) +
                            c + arrows[0].charAt(2);
                        return;
                    case 2:
                        arrows[0] = arrows[0].substring(0, 2) + c;
                        arrows[2] = c + arrows[2].substring(1);
                        return;
                }
                break;
            case 1:
                switch (slot) {
                    case 0:
                        arrows[1] = "" + c + arrows[1].substring(1);
                        return;
                    case 1:
                        arrows[1] = "" + arrows[1].charAt(0) +
                            c + arrows[1].charAt(2);
                        return;
                    case 2:
                        arrows[1] = arrows[1].substring(0, 2) + c;
                        arrows[2] = arrows[2].substring(0, 2) + c;
                        return;
                }
                break;
            case 2:
                switch (slot) {
                    case 0:
                        arrows[0] = arrows[0].substring(0, 2) + c;
                        arrows[2] = c + arrows[2].substring(1);
                        return;
                    case 1:
                        arrows[2] = "" + arrows[2].charAt(0) +
                            c + arrows[2].charAt(2);
                        return;
                    case 2:
                        arrows[1] = arrows[1].substring(0, 2) + c;
                        arrows[2] = arrows[2].substring(0, 2) + c;
                        return;
                }
        }
    }

    /** Generate a random string of 17 letters. */
    private static String randomString() {
        String res;
        
        res = "";
        // Each letter is drawn independently, so repeats are possible.
        for (int i = 0; i < 17; i++) {
            char c = randomLetter();
            res += c;
        }
        return res;
    }
    
    /** Request a word from the server. */
    private static String requestWord(String username)
    throws IOException {
        return HappyWordCanvas.httpPost(
            "http://wordgame.example/cgi-bin/hw.cgi",
            "g=1&u=" + username);
    }
        
    /** Generate a random letter from a triangular probability distribution
     * over the letter groups. */
    private static char randomLetter() {
        int bucketlimit = 6, bucketCount = 6;
        int roll;
        int range;
        
        /* Compute a random number in the range of the triangular number bound
         * by n = size of the sample space. */
        range = triangular(bucketCount);
        roll = random.nextInt(range);

        /* Find the bucket in the roll range. */
        for (int i = bucketCount; i >= 1; i--) {
            if (roll < bucketlimit) {
                /* Pick a character from the current bucket. */
                String bucket = WordScorer.letterGroups[bucketCount - i];
                int letterIndex = random.nextInt(bucket.length());
                return bucket.charAt(letterIndex);
            }
            bucketlimit += i - 1;
        }
        // This is not reached, because the last limit, 21, exceeds every possible roll.
        return 'A';
    }

    /** Compute the nth triangular number. */
    private static int triangular(int n) {
        // Example: n = 6 gives 21.
        return (n * (n + 1)) / 2;
    }
    
    /** Put the arrow marker into the first free slot of the given arrow. */
    private static void fillSlot(String[] arrows, int arrowIndex, int slot,
        String marker) {
        // A full arrow keeps its contents. This also covers a slot of -1 from fillAllSlots.
        if (firstNonLetter(arrows[arrowIndex]) < 0) {
            return;
        }
        // Arrow 0's last slot is the shared square, so its marker goes into arrow 2's first slot
        // as "|".
        if (arrowIndex == 0 && slot == 2) {
            arrows[2] = "|" + arrows[2].substring(1);
        } else if (arrowIndex == 2 && slot == 2) {
            arrows[1] = arrows[1].substring(0, 2) + "|";
            arrows[2] = arrows[2].substring(0, 2) + "|";
        } else if (slot >= arrows[arrowIndex].length() - 1) {
            arrows[arrowIndex] = arrows[arrowIndex].substring(0, slot) + marker;
        } else {
            arrows[arrowIndex] = arrows[arrowIndex].substring(0, slot) + marker
                + arrows[arrowIndex].substring(slot + 1);
        }
    }
    
    /** Finds all the corners that are missing pieces of the bars and fills
     * those bars in. */
    private static void fillAllSlots(String[] arrows) {
        // The marker for each arrow follows its index: "<" for 0, ">" for 1 and "|" for 2.
        String[] markers = new String[] { "<", ">", "|" };
        
        for (int i = 0; i < arrows.length; i++) {
            int slot = firstNonLetter(arrows[i]);
            fillSlot(arrows, i, slot, markers[i]);
        }
    }
}
