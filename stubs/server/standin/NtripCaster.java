/*
 * Stand-in for an NTRIP caster (a server of RTK corrections that cannot be had here), on an
 * ephemeral loopback port. It checks the requested mount point (else it sends its source table) and
 * the Basic login (else 401), answers "ICY 200 OK", and for each GGA position the rover sends it
 * streams the next of its correction frames, round and round. Serves the tests and the start.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NtripCaster {
    /** The GGA sentences the rovers sent. */
    public final List<String> positions = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final String mountPoint, auth;
    private final byte[][] frames;

    public NtripCaster(String mountPoint, String user, String password, byte[]... frames) throws IOException {
        this.mountPoint = mountPoint;
        this.auth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.frames = frames;
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "ntrip-caster");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                handle(client);
            } catch (IOException e) {
                // the rover went away, or the caster was stopped
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        OutputStream out = client.getOutputStream();
        String request = in.readLine();
        String login = null;
        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
            if (line.startsWith("Authorization: Basic ")) {
                login = line.substring("Authorization: Basic ".length());
            }
        }
        if (request == null || !request.startsWith("GET /" + mountPoint + " ")) {
            out.write(("SOURCETABLE 200 OK\r\n\r\nSTR;" + mountPoint + ";;RTCM 3.2;;2;GNSS;;CHN;0;0;1;1;none;B;N;0;\r\nENDSOURCETABLE\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        if (!auth.equals(login)) {
            out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        int next = 0;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.contains("GGA")) {
                positions.add(line);
                out.write(frames[next++ % frames.length]);
                out.flush();
            }
        }
    }
}
