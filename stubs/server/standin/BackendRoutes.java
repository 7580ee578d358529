package standin;

import com.sun.net.httpserver.HttpExchange;
import java.util.Map;

/** Stand-in for the app's backend: policy, notice, analytics, licence (always refusing), setup and update endpoints. */
final class BackendRoutes implements StandInServer.Route {
    private final StandInServer server;

    BackendRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String path, Map<String, String> query) {
        return false;
    }
}
