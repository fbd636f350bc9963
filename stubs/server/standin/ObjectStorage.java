/*
 * Stand-in for the object storage (OSS, which cannot be had here): a path-style HTTP server
 * on loopback that keeps objects in memory. PUT /<bucket>/<key> stores an upload signed
 * ("Authorization: OSS <id>:<signature>") with a security token the backend handed out; GET returns
 * the object. Serves the tests and the start.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class ObjectStorage {
    /** "bucket/key" to the object's bytes. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** How long each upload waits for its answer (a slow network), for tests that act meanwhile. */
    public volatile long delayMs;
    private final HttpServer server;
    private final Predicate<String> validToken;

    public ObjectStorage(Predicate<String> validToken) throws IOException {
        this.validToken = validToken;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        if ("PUT".equals(exchange.getRequestMethod())) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            if (auth == null || !auth.startsWith("OSS ") || token == null || !validToken.test(token)) {
                error(exchange, 403, "AccessDenied", "The security token is not valid.");
                return;
            }
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            objects.put(name, body);
            exchange.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(body).toString().replace("-", "").toUpperCase() + "\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            byte[] object = objects.get(name);
            if (object == null) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            BackendServer.send(exchange, 200, "application/octet-stream", object);
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        BackendServer.send(exchange, status, "application/xml", xml);
    }
}
