// Stand-in for the game's riddle server (RitaHome.TotalLevelsFetcher, RitaQuestions.QuestionFetchTask):
// a JDK HttpServer on 127.0.0.1. GET /levels answers the total number of levels as a bare integer
// (the public field totalLevels, 50 unless set); GET /riddle?level=L&qno=Q answers
// "question~~~answer" with riddle ((L-1)*5+Q-1) mod count from riddles.txt (one
// "question~~~answer" a line; answers a-z, at most 10 letters). A missing or bad query (L < 1, Q
// outside 1-5, not numbers) gets status 200 with an empty body. Other paths get 404.
// Run alone: java -cp target/classes stubs.server.RiddleServer [port [totalLevels]]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RiddleServer {

    public static final String LEVELS_PATH = "/levels";
    public static final String RIDDLE_PATH = "/riddle";
    public static final int QUESTIONS_PER_LEVEL = 5;
    private static final String SEPARATOR = "~~~";

    /** What /levels answers; may be changed while the server runs. */
    public volatile int totalLevels = 50;

    /** The riddles served, each "question~~~answer", in file order. */
    public final List<String> riddles;

    private final HttpServer http;

    /** Binds 127.0.0.1:port (0 for a free port) without starting; see start. */
    public RiddleServer(int port) throws IOException {
        riddles = loadRiddles();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 for a free port) and returns it running. */
    public static RiddleServer start(int port) throws IOException {
        RiddleServer server = new RiddleServer(port);
        server.http.start();
        return server;
    }

    /** The port the server listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops serving and frees the port. */
    public void stop() {
        http.stop(0);
    }

    /** The full address of the level count: http://127.0.0.1:PORT/levels */
    public static String levelsUrl(int port) {
        return "http://127.0.0.1:" + port + LEVELS_PATH;
    }

    /** The riddle base the app appends "level=L&qno=Q" to: http://127.0.0.1:PORT/riddle? */
    public static String riddleBaseUrl(int port) {
        return "http://127.0.0.1:" + port + RIDDLE_PATH + "?";
    }

    /** The "question~~~answer" for a level and question number, or "" when they are out of range. */
    public String riddleFor(int level, int question) {
        if (level < 1 || question < 1 || question > QUESTIONS_PER_LEVEL) {
            return "";
        }
        long index = (long) (level - 1) * QUESTIONS_PER_LEVEL + question - 1;
        return riddles.get((int) (index % riddles.size()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (LEVELS_PATH.equals(path)) {
                reply(exchange, 200, Integer.toString(totalLevels));
            } else if (RIDDLE_PATH.equals(path)) {
                reply(exchange, 200, riddleForQuery(exchange.getRequestURI().getRawQuery()));
            } else {
                reply(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    private String riddleForQuery(String query) {
        Integer level = null;
        Integer question = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String name = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                try {
                    if (name.equals("level")) {
                        level = Integer.valueOf(value);
                    } else if (name.equals("qno")) {
                        question = Integer.valueOf(value);
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }
        if (level == null || question == null) {
            return "";
        }
        return riddleFor(level, question);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static List<String> loadRiddles() throws IOException {
        List<String> lines = new ArrayList<>();
        try (InputStream in = RiddleServer.class.getResourceAsStream("/riddles.txt")) {
            if (in == null) {
                throw new IOException("riddles.txt is not on the class path");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split(SEPARATOR, -1);
                if (parts.length != 2 || parts[0].trim().isEmpty() || !parts[1].matches("[a-z]{1,10}")) {
                    throw new IOException("riddles.txt: not question~~~answer (a-z, at most 10): " + line);
                }
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            throw new IOException("riddles.txt holds no riddles");
        }
        return Collections.unmodifiableList(lines);
    }

    /** Runs the server until the process is stopped: args [port (default 8080) [totalLevels]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        RiddleServer server = start(port);
        if (args.length > 1) {
            server.totalLevels = Integer.parseInt(args[1]);
        }
        System.out.println("Riddle server on " + levelsUrl(server.port()) + " and " + riddleBaseUrl(server.port())
                + " (" + server.riddles.size() + " riddles, " + server.totalLevels + " levels)");
    }
}
