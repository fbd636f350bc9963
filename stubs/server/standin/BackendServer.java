/*
 * Stand-in for the app's backend server (it cannot be had here): a small HTTP server on loopback
 * with in-memory state. Replies use the envelope the app reads ({"code":0,"msg":...,"data":...};
 * code 401 asks to log in again). Each area's endpoints live in their own *Api class, installed
 * in the constructor. Serves the tests and the start.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static final Gson GSON = new Gson();

    /** Answers one endpoint; the returned object becomes the envelope's data. */
    public interface Route {
        Object handle(Call call) throws ApiError;
    }

    /** A refusal: its code and message go into the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as it is, outside the envelope (files, pages). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its query and form parameters, its body and the caller's token. */
    public class Call {
        public final Map<String, String> params;
        public final byte[] body;
        public final String token;

        Call(Map<String, String> params, byte[] body, String token) {
            this.params = params;
            this.body = body;
            this.token = token;
        }

        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(1, "缺少参数" + name);
            }
            return value;
        }

        /** The parameter as a whole number, or a refusal. */
        public long number(String name) throws ApiError {
            try {
                return Long.parseLong(param(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误：" + name);
            }
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        /** The logged-in account, or a 401 refusal. */
        public AccountApi.Account user() throws ApiError {
            AccountApi.Account account = token == null ? null : accounts.byToken(token);
            if (account == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return account;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final AccountApi accounts;
    public final ListingApi listings;
    public final ProjectSettingApi projectSettings;
    public final ModelSettingApi modelSettings;
    public final ProjectApi projects;
    public final EquipmentApi equipment;
    public final MetaSceneApi metaScenes;
    public final OrderApi orders;
    public final DiskApi disk;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        accounts = new AccountApi(this);
        listings = new ListingApi(this);
        projects = new ProjectApi(this);
        MusicApi music = new MusicApi(this);
        projectSettings = new ProjectSettingApi(this);
        modelSettings = new ModelSettingApi(this, projectSettings, music);
        equipment = new EquipmentApi(this);
        new PanoramaApi(this);
        metaScenes = new MetaSceneApi(this);
        orders = new OrderApi(this);
        disk = new DiskApi(this);
        server.start();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads a seed file that lies beside this class. */
    public static <T> T seed(String name, Type type) {
        return GSON.fromJson(new String(resource(name), StandardCharsets.UTF_8), type);
    }

    /** The bytes of a file that lies beside this class, or null. */
    static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(java.util.List.class, type).getType();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath().substring(1);
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Object data = route.handle(new Call(params, body, exchange.getRequestHeaders().getFirst("token")));
                if (data instanceof Raw) {
                    send(exchange, 200, ((Raw) data).contentType, ((Raw) data).body);
                    return;
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "成功");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("msg", e.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
