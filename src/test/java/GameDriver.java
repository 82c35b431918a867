import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts HappyWordZMIDlet in MicroEmulator's Headless host and drives it with keys, as a player
 * does, reading what the game shows from its fields.
 */
public class GameDriver {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /** Starts the MIDlet on an empty store held in memory. */
    static void start() throws Exception {
        start("--rms", "memory", "--appclassloader", "system");
    }

    /**
     * Starts the MIDlet with the host's arguments. Without "--appclassloader system" the host
     * loads the game's classes anew, so one JVM can start the game again on a saved store.
     */
    static void start(String... hostArgs) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String[] args = new String[hostArgs.length + 1];
        System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
        args[hostArgs.length] = "HappyWordZMIDlet";
        Headless.main(args);
        Thread.sleep(700);
    }

    /**
     * Presses and releases each key, then waits past the game's key delays: a finished screen
     * waits 300 ms and the next one ignores keys for 300 ms more.
     */
    static void key(int... codes) throws InterruptedException {
        for (int code : codes) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
            Thread.sleep(1000);
        }
    }

    static Object canvas() throws Exception {
        return field(MIDletBridge.getCurrentMIDlet(), "game");
    }

    /** The value of a field of the object, or of the class's static field when owner is a Class. */
    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    static Object screen() throws Exception {
        return field(canvas(), "currentScreen");
    }

    /** True when the canvas shows the screen held in its field of that name. */
    static boolean showing(String screenField) throws Exception {
        Object shown = screen();
        return shown != null && shown == field(canvas(), screenField);
    }

    /** Calls the object's public method that takes no arguments. */
    static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    /**
     * In the menu on screen, or the game's dialog, moves from the highlighted item to the given
     * one and chooses it.
     */
    static void choose(int item) throws Exception {
        Object menu = screen();
        if (menu.getClass().getName().equals("GameScreen")) {
            Object dialog = field(menu, "dialog");
            menu = dialog != null ? dialog : field(menu, "playAgain");
        }
        int selected = (Integer) field(menu, "selected");
        for (; selected < item; selected++) key(DOWN);
        for (; selected > item; selected--) key(UP);
        key(FIRE);
    }

    /**
     * Plays the game on screen to its summary: finds three letters of the sequence, in order and
     * early enough, that form a word of /words.txt, places them in the left arrow, skipping the
     * others, then fills the right and bottom arrows. Returns that word. On a sequence without
     * such letters it quits and plays again, as a player would.
     */
    static String playAWord() throws Exception {
        WordList words = new WordList("/words.txt");
        for (int game = 0; game < 5; game++) {
            String letters = (String) field(field(canvas(), "gameScreen"), "sequence");
            for (int k = 2; k <= 12; k++) {
                for (int j = 1; j < k; j++) {
                    for (int i = 0; i < j; i++) {
                        String word = "" + letters.charAt(i) + letters.charAt(j) + letters.charAt(k);
                        if (words.scoreOf(word) >= 4) {
                            int position = 0;
                            for (int target : new int[] {i, j, k}) {
                                for (; position < target; position++) key(FIRE);
                                key(LEFT);
                                position++;
                            }
                            key(RIGHT, RIGHT, RIGHT, DOWN);
                            return word;
                        }
                    }
                }
            }
            key(UP);
            choose(0); // Really Quit? Yes
            choose(0); // Play
        }
        throw new AssertionError("no word to place in five games");
    }

    /** The game's store, as the canvas holds it. */
    static HighScores store() throws Exception {
        return (HighScores) field(HappyWordCanvas.class, "scoreStore");
    }

    /** On a new name entry grid (cursor on A, 7 columns): types the letters. */
    static void typeLetters(String letters) throws Exception {
        int cursor = 0;
        for (char c : letters.toCharArray()) {
            int target = c - 'A';
            for (; cursor / 7 < target / 7; cursor += 7) key(DOWN);
            for (; cursor / 7 > target / 7; cursor -= 7) key(UP);
            for (; cursor < target; cursor++) key(RIGHT);
            for (; cursor > target; cursor--) key(LEFT);
            key(FIRE);
        }
    }

    /** Moves from anywhere on the grid to END, the last cell, and presses it. */
    static void pressEnd() throws Exception {
        key(DOWN, DOWN, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
    }

    static void enterName(String name) throws Exception {
        typeLetters(name);
        pressEnd();
    }
}
