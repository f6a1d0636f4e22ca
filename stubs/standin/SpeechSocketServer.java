/*
 * Imitates a speech recognition server over loopback, with one daemon thread per connection
 * reading frames of type, packet id, ref id, length and payload. It answers HELLO with WELCOME,
 * speech data flagged as end-point with RESULT, and LEAVE with BYE.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the older speech recognition server (the socket protocol of
 * com.naver.speech.main.PacketHandler), on loopback. Per connection: HELLO gets WELCOME with a
 * session id; speech packets are counted; the packet that carries the end-point flag gets a RESULT
 * computed from the request (language, service code and the number of feature frames received);
 * LEAVE gets BYE and the connection closes. Run: java standin.SpeechSocketServer [port].
 */
public class SpeechSocketServer implements AutoCloseable {
    private static final short HELLO = 0x01, WELCOME = 0x02, LEAVE = 0x08, BYE = 0x09;
    private static final short SOUND_DATA = 0x0100, RESULT = 0x0200;

    private final ServerSocket server;
    private final AtomicInteger sessions = new AtomicInteger();
    /** The client info text of the last HELLO, for whoever runs the server. */
    public volatile String lastHello;

    public SpeechSocketServer(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "SpeechSocketServer");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "SpeechSocketSession");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        int id = sessions.incrementAndGet();
        String lang = "";
        String service = "";
        int frames = 0;
        int packetId = 0;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                short type = in.readShort();
                int clientPacketId = in.readInt();
                in.readInt(); // ref packet id
                int size = in.readInt();
                byte[] payload = new byte[size];
                in.readFully(payload);
                ByteBuffer p = ByteBuffer.wrap(payload);
                if (type == HELLO) {
                    p.getShort(); // protocol version
                    p.get();      // feature type
                    String info = new String(payload, 3, size - 3, StandardCharsets.UTF_8).trim();
                    lastHello = info;
                    for (String line : info.split("\n")) {
                        if (line.startsWith("Lang: ")) lang = line.substring(6).trim();
                        if (line.startsWith("ServiceCode: ")) service = line.substring(13).trim();
                    }
                    byte[] sid = ("session-" + getPort() + "-" + id).getBytes(StandardCharsets.UTF_8);
                    send(out, WELCOME, ++packetId, clientPacketId, sid);
                } else if (type == SOUND_DATA) {
                    p.getInt();             // speech sequence
                    short epd = p.getShort();
                    frames += p.getInt();   // frames of 39 features
                    if (epd == 1) {
                        // Unlike a real recognizer, which returns text heard in the audio, this
                        // RESULT only echoes the request. For example, Lang "en", ServiceCode "x"
                        // and 120 frames in total give "en x: 120 frames".
                        byte[] text = (lang + " " + service + ": " + frames + " frames").getBytes(StandardCharsets.UTF_8);
                        ByteBuffer r = ByteBuffer.allocate(24 + 4 + text.length + 1);
                        r.putInt(0).putInt(frames).putShort((short) 1).putShort((short) 100)
                                .putShort((short) 0).putShort((short) 0).putInt(0).putInt(0);
                        r.putInt(text.length + 1).put(text).put((byte) 0);
                        send(out, RESULT, ++packetId, clientPacketId, r.array());
                    }
                } else if (type == LEAVE) {
                    send(out, BYE, ++packetId, clientPacketId, new byte[0]);
                    return;
                }
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            System.err.println("SpeechSocketServer: " + e);
        }
    }

    private static void send(DataOutputStream out, short type, int id, int ref, byte[] payload) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(type);
        d.writeInt(id);
        d.writeInt(ref);
        d.writeInt(payload.length);
        d.write(payload);
        out.write(b.toByteArray());
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18930;
        SpeechSocketServer s = new SpeechSocketServer(port);
        System.out.println("speech socket stand-in on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
