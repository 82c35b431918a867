/*
 * Runs the game's global scores and Network Play against a local HTTP server process, which the
 * tests' requests reach because the JVM's HTTP proxy points at it. The class setup starts that
 * server on a free port, copies its log of requests and replies into a shared list from a
 * background thread, then starts the game and names the player. Tests run in name order and share
 * the server's state: the averages test posts the first two plays, the Network Play test counts on
 * the server holding fewer than five plays, and the server-down test repoints the proxy and puts
 * it back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Global scores and Network Play against the stand-in server (stubs/GameServer.java), started
 * here on a free port and reached, as the README says, through the JVM's proxy setting.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GlobalTest {
    private static Process server;
    private static String port;
    /** The stand-in's log: each request with its reply. */
    private static final List<String> requests = new Vector<>();

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        // Port 0 makes the system pick a free port; the socket closes right away so the server
        // process can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = "" + free.getLocalPort();
        }
        // Runs the server with the tests' own JVM in source-file mode, with the game's compiled
        // classes on the class path for the word list and score types it uses.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-cp", "target/classes", "stubs/GameServer.java", port)
            .redirectErrorStream(true).start();
        BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Reading the first line blocks until the server is bound, so no request goes out before
        // it listens; any other first line fails the setup.
        assertEquals("listening on port " + port, log.readLine());
        // Every later log line reads "body -> reply"; the Vector synchronizes each add from this
        // thread against the tests' reads.
        new Thread(() -> log.lines().forEach(requests::add)).start();
        // Requests to the game's host then go through the proxy to this server, whose context
        // matches the request path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);

        GameDriver.start();
        GameDriver.enterName("HAPPY");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Posts a play to the stand-in as another player's phone would. */
    private static void post(String form) throws Exception {
        // The proxy setting sends this request to the local server, which records the play just as
        // it records the game's.
        HttpURLConnection http = (HttpURLConnection) new URL("http://scores.example/cgi-bin/hw.cgi").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes("US-ASCII"));
        }
        // The server answers 400 to a form it doesn't know, so anything but 200 means the form was
        // refused.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    /**
     * Returns the last log line starting with the prefix, or null if none does; later lines win,
     * so after several games it reads the latest request.
     */
    private static String lastRequest(String start) {
        String found = null;
        for (String request : requests) {
            if (request.startsWith(start)) found = request;
        }
        return found;
    }

    /** From the main menu: Options > Network Play > On, then Play. */
    private static void playWithNetworkPlayOn() throws Exception {
        GameDriver.choose(2); // Options
        GameDriver.choose(2); // Network Play
        GameDriver.choose(0); // On
        // Item 3 leaves the options menu for the main menu.
        GameDriver.choose(3);
        GameDriver.choose(0); // Play
    }

    private static String summaryRank() throws Exception {
        Object game = GameDriver.field(GameDriver.canvas(), "gameScreen");
        // Row 5 of the summary holds the ranking line; rows 0 to 2 score the arrows and row 4 the
        // total.
        return ((String[]) GameDriver.field(GameDriver.field(game, "summary"), "rows"))[5];
    }

    @Test
    public void globalScoresShowTheServersTopFiveAndAverages() throws Exception {
        // The figures in these comments are per word, so the plays total 20 and 26: today counts 2
        // plays totalling 46, an average of 23.00.
        post("p=1&u=ALICE&w=CATDOGHEN"); // 7 + 6 + 7
        post("p=1&u=BOBBY&w=FOXCOWPIG"); // 10 + 8 + 8
        GameDriver.choose(1); // Scores
        GameDriver.choose(1); // Global
        GameDriver.choose(1); // Averages
        GameDriver.choose(2); // Daily, first of the global screens
        assertTrue(GameDriver.showing("globalDailyScreen"));
        RunningAverage[] days = (RunningAverage[]) GameDriver.field(GameDriver.screen(), "stats");
        // Index 0 is today and 1 all time, so a weekday sits at 1 plus DAY_OF_WEEK: Sunday (1) at
        // 2, Saturday (7) at 8.
        RunningAverage today = days[1 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
        assertEquals(2, today.getCount());
        assertEquals(46, today.getTotal());
        GameDriver.key(GameDriver.FIRE);
        for (int average = 0; average < 2; average++) { // Today, All-Time
            GameDriver.choose(average);
            assertTrue(GameDriver.showing("globalAverageMessage"));
            assertEquals("23.00 points", ((String[]) GameDriver.field(GameDriver.screen(), "lines"))[3]);
            GameDriver.key(GameDriver.FIRE);
        }
        // Item 3 leaves the averages menu; Today's Highs then lists the server's plays highest
        // first.
        GameDriver.choose(3);
        GameDriver.choose(0); // Today's Highs
        assertTrue(GameDriver.showing("globalHighsScreen"));
        ScoreEntry[] highs = (ScoreEntry[]) GameDriver.field(GameDriver.screen(), "entries");
        assertEquals("BOBBY 26 ALICE 20", highs[0].getName() + " " + highs[0].getScore() + " "
            + highs[1].getName() + " " + highs[1].getScore());
        GameDriver.key(GameDriver.FIRE);
        // Backs out of the global scores menu, then out of the scores menu.
        GameDriver.choose(2);
        GameDriver.choose(2);
        assertTrue(GameDriver.showing("mainMenu"));
    }

    @Test
    public void networkPlayTakesTheServersLettersAndSendsTheScore() throws Exception {
        playWithNetworkPlayOn();
        GameDriver.playAWord();
        Object game = GameDriver.field(GameDriver.canvas(), "gameScreen");
        // The sequence the game plays is exactly the server's reply to the letters request, so the
        // game took its letters from the server.
        assertEquals(lastRequest("g=1&u=HAPPY ->"), "g=1&u=HAPPY -> " + GameDriver.field(game, "sequence"));
        String[] arrows = (String[]) GameDriver.field(game, "arrowPatterns");
        // The play's form joins the three arrows in order, and the server answers HIGH because it
        // holds fewer than five plays.
        assertEquals("p=1&u=HAPPY&w=" + arrows[0] + arrows[1] + arrows[2] + " -> HIGH", lastRequest("p=1"));
        assertEquals("That's a high on both lists!", summaryRank());

        GameDriver.key(GameDriver.FIRE);
        GameDriver.choose(0); // Play Again? Yes
        // Letters that form no word: a global high, as the server has fewer than five plays,
        // but not a local one.
        String letters = (String) GameDriver.field(GameDriver.field(GameDriver.canvas(), "gameScreen"), "sequence");
        // Finds the first start where the left arrow (letters skip to skip+2), the right arrow
        // (skip+3 to skip+5) and the bottom arrow, built from the letters at skip+2, skip+6 and
        // skip+5, all score 0.
        WordList words = new WordList("/words.txt");
        int skip = 0;
        while (words.scoreOf(letters.substring(skip, skip + 3)) + words.scoreOf(letters.substring(skip + 3, skip + 6))
            + words.scoreOf("" + letters.charAt(skip + 2) + letters.charAt(skip + 6) + letters.charAt(skip + 5)) > 0) {
            skip++;
        }
        // Skips the letters before that start, then places seven in a row: three left, three
        // right, one at the bottom.
        for (int i = 0; i < skip; i++) GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.LEFT, GameDriver.LEFT, GameDriver.LEFT, GameDriver.RIGHT, GameDriver.RIGHT,
            GameDriver.RIGHT, GameDriver.DOWN);
        assertEquals("That's a global high!", summaryRank());
        GameDriver.key(GameDriver.FIRE);
        GameDriver.choose(1); // Play Again? No
    }

    @Test
    public void serverDownGivesALocalGameScoredLocallyOnly() throws Exception {
        int served = requests.size();
        // The port was free and is closed again before the game connects, so each request through
        // the proxy is refused, as with a server that is down.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {
            playWithNetworkPlayOn();
            GameDriver.playAWord();
            assertEquals("That's a high for you!", summaryRank());
            GameDriver.key(GameDriver.FIRE);
            GameDriver.choose(1); // Play Again? No
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // No request reached the server, so the game played and scored without it.
        assertEquals(served, requests.size());
    }
}
