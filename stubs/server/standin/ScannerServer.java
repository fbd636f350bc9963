/*
 * Stand-in for the scanner's server on the local Wi-Fi (a device that cannot be had here): answers
 * GET /server/file/setPotreeConverter on port 8080 of loopback, keeps the step and disRange it is
 * given and replies {"msg":...}. Serves the tests and the start.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScannerServer {
    private static final int PORT = 8080;
    private final HttpServer server;
    public volatile String step = "10";
    public volatile String disRange = "15";

    public ScannerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/server/file/setPotreeConverter", exchange -> {
            Map<String, String> params = new LinkedHashMap<>();
            BackendServer.parseForm(exchange.getRequestURI().getRawQuery(), params);
            String reply;
            try {
                Double.parseDouble(params.get("step"));
                Double.parseDouble(params.get("disRange"));
                step = params.get("step");
                disRange = params.get("disRange");
                reply = "{\"msg\":\"设置成功\"}";
            } catch (RuntimeException e) {
                reply = "{\"msg\":\"参数无效\"}";
            }
            BackendServer.send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
