package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: policy, notice, analytics, licence (always refusing), setup and update endpoints.
 * Answers come from stubs/data/backend; "{base}" in a data file becomes this server's address. The policy never
 * grants free mode and the licence endpoints answer every device "not activated". The setup site's form
 * (POST /setup/iptv) holds an IPTV source for a bound setup code until the device asks for it once.
 */
final class BackendRoutes implements StandInServer.Route {
    private static final Pattern TEN_DIGITS = Pattern.compile("\"(?:simple_code|device_code)\"\\s*:\\s*\"(\\d{10})\"");
    private static final Pattern FREE_KEYS = Pattern.compile("\"(free_mode|free_distribution|free_app)\"\\s*:\\s*true");

    private final StandInServer server;
    /** Analytics events as received (JSON objects), oldest first. */
    private final List<String> events = new ArrayList<>();
    /** Setup codes bound by a device (bind-simple-code). */
    private final Set<String> bound = ConcurrentHashMap.newKeySet();
    /** The "provision" object the site holds for a bound code, handed out once by pending-iptv. */
    private final Map<String, String> pending = new ConcurrentHashMap<>();

    BackendRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        switch (path) {
            case "/api/public/app-policy":
                // Free mode is never granted, whatever the data file says.
                json(exchange, 200, FREE_KEYS.matcher(data("app-policy.json")).replaceAll("\"$1\": false"));
                return true;
            case "/api/public/app-notice":
                json(exchange, 200, data("app-notice.json"));
                return true;
            case "/api/public/analytics/app":
                analytics(exchange, query);
                return true;
            case "/api/device/subscription-status":
            case "/api/device/activation-status":
            case "/api/activation/status":
                refuse(exchange, query);
                return true;
            case "/api/device/pending-iptv":
                String device = code(StandInServer.body(exchange));
                String provision = device == null ? null : pending.remove(device);
                if (device == null) json(exchange, 400, "{\"pending\": false, \"message\": \"device_code must be ten digits\"}");
                else if (provision == null) json(exchange, 200, "{\"pending\": false}");
                else json(exchange, 200, "{\"pending\": true, \"provision\": " + provision + "}");
                return true;
            case "/api/device/bind-simple-code":
                String simple = code(StandInServer.body(exchange));
                if (simple == null) {
                    json(exchange, 400, "{\"ok\": false, \"message\": \"simple_code must be ten digits\"}");
                } else {
                    bound.add(simple);
                    json(exchange, 200, "{\"ok\": true, \"simple_code\": \"" + simple + "\"}");
                }
                return true;
            case "/setup/iptv":
                provision(exchange);
                return true;
            default:
                return file(exchange, path);
        }
    }

    /** POST records one event; GET lists the recorded ones, those of one simple_code when asked. */
    private void analytics(HttpExchange exchange, Map<String, String> query) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String event = StandInServer.body(exchange).trim();
            if (!event.startsWith("{")) {
                json(exchange, 400, "{\"ok\": false}");
                return;
            }
            synchronized (events) {
                events.add(event);
            }
            json(exchange, 200, "{\"ok\": true}");
            return;
        }
        String only = query.get("simple_code");
        List<String> out = new ArrayList<>();
        synchronized (events) {
            for (String e : events) {
                if (only == null || e.contains("\"simple_code\":\"" + only + "\"")) out.add(e);
            }
        }
        json(exchange, 200, "[" + String.join(",", out) + "]");
    }

    /**
     * The setup site's form (POST, form-encoded): a bound ten-digit {@code code}, {@code mode} m3u with {@code m3u_url}
     * or xtream with {@code host}, {@code username} and {@code password}, and an optional {@code server_name}.
     */
    private void provision(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.parseQuery(StandInServer.body(exchange));
        String code = form.getOrDefault("code", "");
        String mode = form.getOrDefault("mode", "");
        List<String> fields = mode.equals("m3u") ? List.of("m3u_url")
            : mode.equals("xtream") ? List.of("host", "username", "password") : null;
        if (!"POST".equals(exchange.getRequestMethod()) || !bound.contains(code)) {
            json(exchange, 400, "{\"ok\": false, \"message\": \"no device has bound this code\"}");
            return;
        }
        if (fields == null || fields.stream().anyMatch(f -> form.getOrDefault(f, "").isBlank())) {
            json(exchange, 400, "{\"ok\": false, \"message\": \"mode m3u needs m3u_url; xtream needs host, username, password\"}");
            return;
        }
        StringBuilder provision = new StringBuilder("{\"mode\": " + IptvRoutes.js(mode));
        for (String f : fields) provision.append(", ").append(IptvRoutes.js(f)).append(": ").append(IptvRoutes.js(form.get(f)));
        provision.append(", \"server_name\": ").append(IptvRoutes.js(form.getOrDefault("server_name", ""))).append('}');
        pending.put(code, provision.toString());
        json(exchange, 200, "{\"ok\": true}");
    }

    /** Every licence endpoint refuses: no device is ever activated here. */
    private void refuse(HttpExchange exchange, Map<String, String> query) throws IOException {
        String device = "POST".equals(exchange.getRequestMethod()) ? code(StandInServer.body(exchange)) : query.get("code");
        String who = device == null || device.isEmpty() ? "This device" : "Device " + device;
        json(exchange, 200, "{\"active\": false, \"message\": \"" + who.replace("\"", "") + " is not activated.\"}");
    }

    /** Update manifest, update package and hero-slider manifest and images: files under backend/. */
    private boolean file(HttpExchange exchange, String path) throws IOException {
        if (!path.startsWith("/update/") && !path.startsWith("/hero/")) return false;
        Path root = server.dataDir().resolve("backend").normalize();
        Path f = root.resolve(path.substring(1)).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) return false;
        String name = f.getFileName().toString();
        if (name.endsWith(".json")) {
            json(exchange, 200, Files.readString(f, StandardCharsets.UTF_8).replace("{base}", server.baseUrl()));
        } else {
            String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            StandInServer.send(exchange, 200, type, Files.readAllBytes(f));
        }
        return true;
    }

    private String data(String name) throws IOException {
        return Files.readString(server.dataDir().resolve("backend").resolve(name), StandardCharsets.UTF_8)
            .replace("{base}", server.baseUrl());
    }

    private static String code(String body) {
        Matcher m = TEN_DIGITS.matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        StandInServer.send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
