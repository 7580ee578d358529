package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (IPTV panels and the app's own backend), for tests and
 * the command-line start. It listens on loopback only and computes every answer from the data files
 * under stubs/data. Run alone: java -cp target/test-classes standin.StandInServer [port] [dataDir].
 */
public final class StandInServer {
    /** Answers one request; returns false when the path is not its own. */
    public interface Route {
        boolean handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException;
    }

    private final HttpServer server;
    private final Path dataDir;
    private final Route[] routes;
    /** Requests seen so far, by path. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    public StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.routes = new Route[] {new IptvRoutes(this), new BackendRoutes(this)};
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on a free loopback port with the project's stubs/data. */
    public static StandInServer startDefault() throws IOException {
        StandInServer s = new StandInServer(0, Paths.get("stubs", "data").toAbsolutePath());
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data").toAbsolutePath();
        StandInServer s = new StandInServer(port, data);
        s.server.start();
        System.out.println("stand-in server on " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Path dataDir() {
        return dataDir;
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            for (Route r : routes) {
                if (r.handle(exchange, path, query)) return;
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }
}
