/*
 * Frames signaling messages over a TCP or TLS socket. start connects and launches the handler on
 * its own thread, sendMessage writes frames under the object lock, and readMessage is the static
 * decoder for an input stream.
 */
package app.signaling.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ssl.SSLSocketFactory;

import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

/**
 * The socket to the signaling server. Each message travels as one frame: a 4-byte body length, the
 * type's 2-byte code and the body as UTF-8 JSON, numbers big-endian. With tls the socket is wrapped
 * in TLS, naming serverName to the server.
 */
public class Connection {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Milliseconds allowed for the TCP connect, passed to Socket.connect.
     */
    public static final int CONNECT_TIMEOUT = 10000;

    public final ConnectionHandler handler;
    public final String host;
    public final int port;
    public final boolean tls;
    public final String serverName;
    /**
     * volatile so isOpen sees the latest socket from any thread; close leaves it set but closed.
     */
    public volatile Socket socket;
    public DataInputStream input;
    public DataOutputStream output;

    public Connection(ConnectionHandler handler, String host, int port, boolean tls, String serverName) {
        this.handler = handler;
        this.host = host;
        this.port = port;
        this.tls = tls;
        this.serverName = serverName;
        // The back-link is set on the handler here, before start can run it.
        handler.connection = this;
    }

    /**
     * Opens the socket and starts the handler reading it. A closed connection can be started again.
     */
    public synchronized void start() throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        if (tls) {
            // Layers TLS over the socket that is already connected; autoClose true means closing
            // the TLS socket also closes the TCP one, and the handshake waits for the first read
            // or write.
            s = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, serverName, port, true);
        }
        socket = s;
        input = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        // The thread starts only after input and output are assigned; every start launches a new
        // thread.
        new Thread(handler, "ConnectionHandler").start();
    }

    public boolean isOpen() {
        return socket != null && !socket.isClosed();
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one frame. Returns false when the connection is not open or the write fails.
     */
    public synchronized boolean sendMessage(SignalingMessage message) {
        if (!isOpen()) {
            return false;
        }
        try {
            // For example, the body {} is 2 bytes, so the frame is 00 00 00 02, the 2-byte code,
            // then {}, 8 bytes in all; the length counts the body only.
            byte[] body = message.toString().getBytes(UTF_8);
            output.writeInt(body.length);
            output.writeShort(message.type.code);
            output.write(body);
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads one frame. Returns null for a type code that no MessageType has.
     */
    public static SignalingMessage readMessage(DataInputStream in) throws IOException {
        // Blocks until a whole frame has arrived; the end of the stream throws EOFException.
        int length = in.readInt();
        short code = in.readShort();
        byte[] body = new byte[length];
        in.readFully(body);
        // The body is read even for an unknown code, so the stream stays aligned on the next
        // frame.
        MessageType type = MessageType.fromCode(code);
        return type == null ? null : new SignalingMessage(type, new String(body, UTF_8));
    }
}
