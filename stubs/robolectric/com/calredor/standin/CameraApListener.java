// Stand-in for a camera in access-point mode (a device), not rebuilt: a TCP listener on this
// machine (127.0.0.1, a free port) that takes what the app writes to the camera over a plain
// socket, one message per connection, and keeps it. Tests type its host and port into the app's
// address fields, so no run reaches the camera's default address.
package com.calredor.standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraApListener implements Closeable {

    private final ServerSocket server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public CameraApListener() throws IOException {
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "camera-ap-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Messages received so far, each the whole text of one connection, once the app closed it. */
    public List<String> received() {
        return received;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    message.write(buffer, 0, n);
                }
                received.add(message.toString(StandardCharsets.UTF_8.name()));
            } catch (IOException e) {
                // closed, or the app dropped the connection: wait for the next one
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
