/*
 * Runs one NTRIP client session on its own thread. It opens a socket to the caster named in the
 * shared NtripConfig, sends the request for the mount point, and then loops while
 * connection.running is set. Each pass writes at most one queued line from requestQueue and polls
 * until bytes are available. The bytes go to connection.listener as a hex string, after the
 * caster's status reply is removed from the first read. An I/O failure, including the poll's own
 * timeout, ends the thread and is reported through listener.onError.
 */
package app.ble.socket;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.woncan.whand.listener.OnDataChangeListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.util.logging.new_.DebugLog2;
import app.util.logging.new_.HexConstants;

public class NtripClientThread extends Thread {

    public final NtripConfig connection;

    public NtripClientThread(NtripConfig config) {
        this.connection = config;
    }

    @Override
    public void run() {
        super.run();
        // If the config already holds a connected socket, this thread exits without doing
        // anything.
        if (connection.socket != null && connection.socket.isConnected()) {
            return;
        }
        try {
            connection.socket = new Socket(connection.host, connection.port);
            // Waiting more than 10 s for data throws SocketTimeoutException, which the catch below
            // reports as an error; a caster that closed the connection sends nothing more.
            connection.socket.setSoTimeout(10000);
            if (connection.socket.isConnected()) {
                OutputStream os = connection.socket.getOutputStream();
                InputStream is = connection.socket.getInputStream();
                if (os == null || is == null) return;

                // connection.auth is inserted unchanged after "Basic ".
                String header = "GET /" + connection.mountPoint + " HTTP/1.0\r\n" +
                        "User-Agent: NTRIP GNSSInternetRadio/1.4.10\r\n" +
                        "Accept: */*\r\n" +
                        "Connection: close\r\n";
                // 需要基站密码
                if(!TextUtils.isEmpty(connection.auth)) {
                    header += "Authorization: Basic " + connection.auth + "\r\n";
                }
                header += "\r\n\r\n";
                os.write(Build.VERSION.SDK_INT<
                        Build.VERSION_CODES.KITKAT ?
                        header.getBytes(Charset.forName("UTF-8")) :
                        header.getBytes(StandardCharsets.UTF_8));
                os.flush();

                // Lines queued before the connection was made are dropped, so only lines added
                // after this point are sent.
                connection.requestQueue.clear();

                // The caster's first reply starts with its status; later chunks are correction data.
                boolean statusReply = true;
                while (connection.running) {
                    int length;
                    // available() stays 0 at the end of the stream, so the wait has a deadline.
                    long deadline = System.currentTimeMillis() + connection.socket.getSoTimeout();
                    // send pending requests until data arrives or the client is stopped
                    do {
                        // Sends one queued line per pass, each ended with CRLF; taking index 0
                        // each time keeps the lines in the order they were added.
                        if (connection.requestQueue.size() > 0) {
                            String line = connection.requestQueue.remove(0);
                            line += "\r\n";
                            os.write(Build.VERSION.SDK_INT <
                                    Build.VERSION_CODES.KITKAT ?
                                    line.getBytes(Charset.forName("UTF-8")) :
                                    line.getBytes(StandardCharsets.UTF_8));
                            os.flush();
                        }

                        length = is.available();
                        if (length == 0 && System.currentTimeMillis() > deadline) {
                            throw new SocketTimeoutException("Read timed out");
                        }
                    } while (connection.running && length == 0);
                    // If running is cleared while no data waits, length is 0; a zero-byte read
                    // returns 0, so nothing is forwarded and the outer loop ends.
                    byte[] receiveData = new byte[length];
                    if (is.read(receiveData, 0, receiveData.length) != -1) {
                        String socketData = new String(receiveData);
                        // Only the caster's first reply has a status, in the lines before its
                        // blank line: "401" is reported as an error and "200" is only logged.
                        // Correction data may follow the blank line in the same read.
                        int headerEnd = statusReply ? socketData.indexOf("\r\n\r\n") : -1;
                        String status = !statusReply ? "" : headerEnd < 0 ? socketData : socketData.substring(0, headerEnd);
                        if (status.contains("401")) {
                            if (connection.listener != null)
                                connection.listener.onError(new Exception("连接失败，错误码:401"));
                            DebugLog2.log("socketData:" + socketData);
                        } else {
                            // Example: a first read of "ICY 200 OK\r\n\r\n" plus 3 bytes gives
                            // headerEnd 10 and status "ICY 200 OK", and receiveData keeps the 3
                            // bytes from index 14. Without a blank line, the whole read counts as
                            // status and nothing is forwarded.
                            if (status.contains("200")) {
                                DebugLog2.log("socketData:OK");
                                receiveData = headerEnd < 0 ? new byte[0] : Arrays.copyOfRange(receiveData, headerEnd + 4, receiveData.length);
                            }
                            // A first reply that contains neither "401" nor "200" is forwarded
                            // whole, as is every later read.
                            if (receiveData.length > 0 && connection.listener != null) {
                                OnDataChangeListener listener = connection.listener;
                                StringBuilder sb = new StringBuilder();
                                // Each byte becomes two entries from HexConstants.hexDigits, high
                                // nibble first. Masking with 0x0f undoes sign extension, so byte
                                // 0xD3 (-45) picks entries 13 and 3.
                                for (byte b : receiveData) {
                                    sb.append(HexConstants.hexDigits[(b >> 4) & 0x0f]);
                                    sb.append(HexConstants.hexDigits[b & 0x0f]);
                                }
                                listener.onDataChange(sb.toString());
                            }
                        }
                        // Cleared after the first read that is not at end of stream, whatever its
                        // status, so later reads are never searched for a status.
                        statusReply = false;
                    }
                }

            }

        } catch (IOException e) {
            // Reached for connection failures, the poll's SocketTimeoutException, and read or
            // write errors alike; the warning is logged only when DebugLog2.enabled is set.
            String logger = "socketException:" + e.getMessage();
            if (DebugLog2.enabled && !TextUtils.isEmpty(logger)) {
                Log.w("whand", logger);
            }
            // The listener gets the exception itself, and the thread then ends without
            // reconnecting.
            if (connection.listener != null)
                connection.listener.onError(e);
            e.printStackTrace();
        }

    }
}
