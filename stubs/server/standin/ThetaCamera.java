/*
 * Stand-in for a THETA camera (a device, not rebuilt): its OSC HTTP API on 127.0.0.1 at a
 * port the system picks, with digest authentication (user "THETA"+serial, password the serial
 * without its first two characters) on everything but osc/info. Pictures are small JPEGs it
 * draws, with the gpsInfo it holds written into their EXIF; the live preview is a short multipart
 * MJPEG stream of such frames. Tests and start only.
 */
package standin;

import android.support.media.ExifInterface;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ThetaCamera {
    private static final String REALM = "THETA";
    private static final String BOUNDARY = "---osclivepreview---";
    private final String serial;
    private final String mac;
    /** Every option set through camera.setOptions. */
    public final Map<String, Object> options = new ConcurrentHashMap<>();
    /** The pictures taken, by path. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** When set, a picture in progress ends in this error. */
    public volatile String error;
    private final Map<String, String> commands = new ConcurrentHashMap<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger();
    private final HttpServer server;

    public ThetaCamera(String serial, String mac) throws IOException {
        this.serial = serial;
        this.mac = mac;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** host:port, as the app saves the camera's ip. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        if (!path.equals("/osc/info") && !authorized(exchange)) {
            String nonce = UUID.randomUUID().toString();
            nonces.add(nonce);
            exchange.getResponseHeaders().set("WWW-Authenticate",
                    "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonce + "\", algorithm=MD5");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        JsonObject reply = new JsonObject();
        JsonObject request = body.length == 0 ? new JsonObject() : BackendServer.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        switch (path) {
            case "/osc/info":
                reply.addProperty("serialNumber", serial);
                reply.addProperty("_wlanMacAddress", mac);
                break;
            case "/osc/state":
                reply.addProperty("fingerprint", "FIG_" + files.size());
                JsonObject state = new JsonObject();
                state.addProperty("_captureStatus", commands.isEmpty() ? "idle" : "shooting");
                reply.add("state", state);
                break;
            case "/osc/commands/execute":
                if (!execute(exchange, request.get("name").getAsString(), request, reply)) {
                    return;
                }
                break;
            case "/osc/commands/status":
                // The first status poll of an id always ends the command, with done or with the
                // set error, unlike a real THETA, which can still answer inProgress while a shot
                // is being processed.
                String fileUrl = commands.remove(request.get("id").getAsString());
                reply.addProperty("name", "camera.takePicture");
                if (fileUrl == null) {
                    send(exchange, 400, failure(reply, "invalidParameterValue", "no such command"));
                    return;
                }
                if (error != null) {
                    failure(reply, "unexpected", error);
                } else {
                    files.put(fileUrl.substring(fileUrl.indexOf("/files/")), picture(files.size()));
                    reply.addProperty("state", "done");
                    JsonObject results = new JsonObject();
                    results.addProperty("fileUrl", fileUrl);
                    reply.add("results", results);
                }
                break;
            default:
                byte[] file = files.get(path);
                if (file == null) {
                    BackendServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    BackendServer.send(exchange, 200, "image/jpeg", file);
                }
                return;
        }
        send(exchange, 200, reply);
    }

    /** @return false when the reply has already been sent */
    private boolean execute(HttpExchange exchange, String name, JsonObject request, JsonObject reply) throws IOException {
        reply.addProperty("name", name);
        switch (name) {
            case "camera.setOptions":
                JsonObject set = request.getAsJsonObject("parameters").getAsJsonObject("options");
                // Any option name and value is stored as given, unlike a real THETA, which answers
                // an error for an option name or value it does not support.
                for (String key : set.keySet()) {
                    options.put(key, BackendServer.GSON.fromJson(set.get(key), Object.class));
                }
                reply.addProperty("state", "done");
                return true;
            case "camera.takePicture":
                String id = String.valueOf(counter.incrementAndGet());
                commands.put(id, "http://" + address() + String.format("/files/100THETA/R00100%02d.JPG", Integer.parseInt(id)));
                reply.addProperty("state", "inProgress");
                reply.addProperty("id", id);
                JsonObject progress = new JsonObject();
                progress.addProperty("completion", 0);
                reply.add("progress", progress);
                return true;
            case "camera.getLivePreview":
                exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=\"" + BOUNDARY + "\"");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    // Only five frames are sent and the stream then ends, unlike a real THETA,
                    // whose live preview keeps sending frames until the client closes the
                    // connection.
                    for (int i = 0; i < 5; i++) {
                        byte[] frame = jpeg(i);
                        out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                        out.write(frame);
                        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                    }
                }
                return false;
            default:
                // Any command but these three, such as camera.getOptions, gets unknownCommand
                // here, though a real THETA supports many more commands.
                send(exchange, 400, failure(reply, "unknownCommand", name));
                return false;
        }
    }

    private static JsonObject failure(JsonObject reply, String code, String message) {
        reply.addProperty("state", "error");
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        reply.add("error", error);
        return reply;
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> p = new ConcurrentHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(header.substring(7));
        while (m.find()) {
            p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        if (!("THETA" + serial).equals(p.get("username")) || !nonces.contains(p.get("nonce")) || p.get("uri") == null) {
            return false;
        }
        String ha1 = md5(p.get("username") + ":" + REALM + ":" + serial.substring(2));
        String ha2 = md5(exchange.getRequestMethod() + ":" + p.get("uri"));
        String expected = p.containsKey("qop")
                ? md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2)
                : md5(ha1 + ":" + p.get("nonce") + ":" + ha2);
        return expected.equals(p.get("response"));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture as the camera takes it: tagged with the gpsInfo set on the camera, if any. */
    private byte[] picture(int index) throws IOException {
        Map<?, ?> gps = (Map<?, ?>) options.get("gpsInfo");
        if (gps == null) {
            return jpeg(index);
        }
        File file = File.createTempFile("theta", ".jpg");
        try {
            Files.write(file.toPath(), jpeg(index));
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong((Double) gps.get("lat"), (Double) gps.get("lng"));
            exif.setAltitude((Double) gps.get("_altitude"));
            exif.saveAttributes();
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    /** A small 2:1 picture in one colour per index. */
    static byte[] jpeg(int index) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(index / 8f, 0.8f, 0.9f));
        graphics.fillRect(0, 0, 64, 32);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        BackendServer.send(exchange, status, "application/json;charset=utf-8", BackendServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
