// Stand-in for the suggestion server (add.php) that the app shares modifications with; the real one cannot be had.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts POST /add.php with the JSON object SuggestionUploadTask.buildJson sends, keeps each
 * suggestion it accepts once per messageID and answers {"result":"OK"}, or {"result":"ERROR"} for
 * a body it cannot accept. Binds 127.0.0.1 only.
 *
 * Run: java stubs/server/SuggestionServer.java [port]   (default 8080; 0 picks a free port)
 */
public class SuggestionServer {

    static final String[] REQUIRED = {"dictionary", "primLanguage", "primPronunciation1", "primPronunciation2",
            "primOrder", "secLanguage", "secPronunciation1", "secPronunciation2", "secOrder", "operation",
            "transaction", "ID", "messageID"};

    static final String[] HASHED = {"dictionary", "primLanguage", "primPronunciation1", "primPronunciation2",
            "primComment", "primOrder", "secLanguage", "secPronunciation1", "secPronunciation2", "secComment",
            "secOrder", "operation", "transaction", "ID"};

    public final HttpServer server;
    /** The accepted suggestions in arrival order. */
    public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<>());

    public SuggestionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/add.php";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SuggestionServer s = new SuggestionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Suggestion server stand-in listening on " + s.url());
    }

    void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!exchange.getRequestURI().getPath().equals("/add.php")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> suggestion = type != null && type.startsWith("application/json") ? parse(body) : null;
            boolean ok = suggestion != null && accept(suggestion);
            if (ok) {
                synchronized (suggestions) {
                    String id = suggestion.get("messageID");
                    if (suggestions.stream().noneMatch(s -> s.get("messageID").equals(id))) {
                        suggestions.add(suggestion);
                        System.out.println(body.trim());
                    }
                }
            }
            byte[] reply = ("{\"result\":\"" + (ok ? "OK" : "ERROR") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
    }

    static boolean accept(Map<String, String> s) {
        for (String key : REQUIRED) {
            if (!s.containsKey(key)) return false;
        }
        if (s.get("primLanguage").isEmpty() || s.get("secLanguage").isEmpty()) return false;
        if (!s.get("primOrder").matches("-?\\d+") || !s.get("secOrder").matches("-?\\d+")) return false;
        if (!List.of("+", "-", "?").contains(s.get("operation"))) return false;
        StringBuilder text = new StringBuilder();
        for (String key : HASHED) {
            text.append(s.get(key)); // an absent comment counts as "null"
        }
        return sha256(text.toString()).equals(s.get("messageID"));
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a flat JSON object whose values are all strings; null for anything else. */
    static Map<String, String> parse(String json) {
        int[] at = {0};
        Map<String, String> map = new LinkedHashMap<>();
        try {
            expect(json, at, '{');
            if (peek(json, at) == '}') {
                at[0]++;
            } else {
                while (true) {
                    String key = string(json, at);
                    expect(json, at, ':');
                    map.put(key, string(json, at));
                    char c = next(json, at);
                    if (c == '}') break;
                    if (c != ',') return null;
                }
            }
            return peek(json, at) == 0 ? map : null;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    static char peek(String json, int[] at) {
        while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) at[0]++;
        return at[0] < json.length() ? json.charAt(at[0]) : 0;
    }

    static char next(String json, int[] at) {
        char c = peek(json, at);
        at[0]++;
        return c;
    }

    static void expect(String json, int[] at, char c) {
        if (next(json, at) != c) throw new IllegalArgumentException("expected " + c);
    }

    static String string(String json, int[] at) {
        expect(json, at, '"');
        StringBuilder out = new StringBuilder();
        while (true) {
            char c = json.charAt(at[0]++);
            if (c == '"') return out.toString();
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = json.charAt(at[0]++);
            switch (e) {
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'u': out.append((char) Integer.parseInt(json.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                case '"': case '\\': case '/': out.append(e); break;
                default: throw new IllegalArgumentException("bad escape");
            }
        }
    }
}
