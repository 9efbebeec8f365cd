/*
 * Stand-in for the servers the project names (log upload, ad config, ad exchange, event and
 * reward-verification servers). These machines can't reach them, so this small HTTP server answers
 * in their place on a loopback port. Set the system property "stubs.server" to its
 * "host:port" and every URL whose host ends in ".example", or is 203.0.113.10, goes to it instead.
 * Unset by default, the code's own hosts are used.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String SETTING = "stubs.server";

    private static StubServer running;

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server once on a free loopback port and points the setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            StubServer stub = new StubServer(server);
            stub.route();
            server.start();
            running = stub;
        }
        System.setProperty(SETTING, "127.0.0.1:" + running.server.getAddress().getPort());
        return running;
    }

    public static StubServer get() {
        return running;
    }

    /** The URL the code should open: the same one, or on this server when the setting is set. */
    public static String url(String url) {
        String target = System.getProperty(SETTING);
        if (target == null || target.isEmpty() || url == null) {
            return url;
        }
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            if (host == null || !(host.endsWith(".example") || host.equals("203.0.113.10"))) {
                return url;
            }
            String rest = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                rest += "?" + uri.getRawQuery();
            }
            return "http://" + target + rest;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    private void route() {
        handle("/adconf", new AdConfigHandler());
        handle("/adx-conf/adconf", new AdConfigHandler());
        handle("/x", new AdExchangeHandler());
        handle("/adx-dc/x", new AdExchangeHandler());
        handle("/reward/verify", new RewardVerifyHandler());
        handle("/adimg/", new AdImageHandler());
        handle("/logs/v2/", new LogUploadHandler());
    }

    void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println(SETTING + "=" + System.getProperty(SETTING));
        Thread.currentThread().join();
    }
}
