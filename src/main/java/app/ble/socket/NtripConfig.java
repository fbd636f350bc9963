package app.ble.socket;

import com.woncan.whand.listener.OnDataChangeListener;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings and state of one NTRIP connection, shared by NtripClientThread and its owner.
 */
public class NtripConfig {
    public Socket socket;
    public String host;
    public int port;
    /**
     * Base64 of "user:password"; empty when the caster needs no login.
     */
    public String auth;
    public String mountPoint;
    /**
     * Lines (such as GGA sentences) waiting to be sent; other threads add while the client sends.
     */
    public List<String> requestQueue = new CopyOnWriteArrayList<>();
    public volatile boolean running;
    public OnDataChangeListener listener;
}
