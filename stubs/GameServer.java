/*
 * Stand-in for the game's server (hw.cgi at wordgame.example and scores.example), which can't be
 * had: a plain replacement that keeps today's plays in memory and scores them with the game's
 * own word list. It answers the game's three requests:
 *   g=1&u=NAME          a fresh sequence of 17 uppercase letters
 *   p=1&u=NAME&w=WORDS  records a play (WORDS: the three arrows joined); HIGH if it entered the
 *                       top five, else SENT
 *   f=1                 the top five as name,score pairs, then the nine count,total pairs of the
 *                       running averages (today, all time, Sunday to Saturday)
 * Start it on this machine with the game's classes, then point the game's JVM at it as its proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT):
 *   java -cp target/happywordz-1.0.0.jar stubs/GameServer.java PORT
 * Each request is printed with its reply.
 */
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class GameServer {
    private static final SecureRandom random = new SecureRandom();
    private static WordList words;
    /** Today's best plays, highest first, at most five. */
    private static final List<ScoreEntry> topScores = new ArrayList<>();
    private static final RunningAverage[] stats = new RunningAverage[9];
    private static LocalDate today = LocalDate.now();

    public static void main(String[] args) throws Exception {
        words = new WordList("/words.txt");
        for (int i = 0; i < stats.length; i++) {
            stats[i] = new RunningAverage();
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/cgi-bin/hw.cgi", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String reply = answer(body);
            System.out.println(body + " -> " + reply);
            byte[] out = reply.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(reply.isEmpty() ? 400 : 200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        System.out.println("listening on port " + address.getPort());
    }

    /** The reply to one form-encoded request, or "" for a request the game never makes. */
    private static synchronized String answer(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        if (!LocalDate.now().equals(today)) {
            today = LocalDate.now();
            topScores.clear();
            stats[0] = new RunningAverage();
        }
        if (form.containsKey("g")) {
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < 17; i++) {
                letters.append((char) ('A' + random.nextInt(26)));
            }
            return letters.toString();
        } else if (form.containsKey("p") && form.containsKey("u") && form.containsKey("w")) {
            return record(form.get("u"), form.get("w"));
        } else if (form.containsKey("f")) {
            StringBuilder figures = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                ScoreEntry entry = i < topScores.size() ? topScores.get(i) : new ScoreEntry("-----", 0);
                figures.append(entry.getName()).append(',').append(entry.getScore()).append(',');
            }
            for (RunningAverage average : stats) {
                figures.append(average.getCount()).append(',').append(average.getTotal()).append(',');
            }
            return figures.substring(0, figures.length() - 1);
        }
        return "";
    }

    private static String record(String name, String joined) {
        int score = 0;
        for (int i = 0; i + 3 <= joined.length() && i < 9; i += 3) {
            score += words.scoreOf(joined.substring(i, i + 3));
        }
        stats[0].add(score);
        stats[1].add(score);
        stats[1 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK)].add(score);

        int rank = 0;
        while (rank < topScores.size() && score < topScores.get(rank).getScore()) {
            rank++;
        }
        if (rank >= 5) {
            return "SENT";
        }
        topScores.add(rank, new ScoreEntry(name, score));
        if (topScores.size() > 5) {
            topScores.remove(5);
        }
        return "HIGH";
    }
}
