package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the push gateway of the NNI push channel (the lookup server and the NPush server;
 * not rebuilt), on one loopback port. It speaks the channel's packets as the client's AesPacket
 * writes and reads them (magic byte and 3-byte size, AES/ECB body, padding byte), first under the
 * client's built-in key (read from the client's own table, AesPacket.ENCODE_AES_KEY, as the tree
 * holds it: the stand-in names no key), then under the session key it makes for each connection
 * and sends RSA-encrypted under the public key the client sent.
 * Answers, computed from the request and what it holds: lookup (3400) names this server; connect
 * (3585) gives a connection id; session key exchange (3595, 3566); subscribe (3587) and unsubscribe
 * (3588) keep or drop each [targetId, serviceId] of the request; ping (2129). {@link #push} sends
 * a message (3589) to the connection that subscribed a service; the client's receipts (36357,
 * 36631) are kept in {@link #receipts}.
 */
public class NNIPushServer implements AutoCloseable {

    private final ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicInteger events = new AtomicInteger();

    /** serviceId to its subscription. */
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<String, Subscription>();
    /** "push:" or "broadcast:" and the event id of each receipt the client sent. */
    public final List<String> receipts = new CopyOnWriteArrayList<String>();

    private static final class Subscription {
        final String targetId;
        final Connection connection;

        Subscription(String targetId, Connection connection) {
            this.targetId = targetId;
            this.connection = connection;
        }
    }

    public NNIPushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                new Connection(socket).serve();
                            }
                        }, "NNIPushServer-connection");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "NNIPushServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** host:port, as the client's setting nni.lookup.server takes it. */
    public String address() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    /** The target id under which a service is subscribed, or null. */
    public String targetId(String serviceId) {
        Subscription subscription = subscriptions.get(serviceId);
        return subscription == null ? null : subscription.targetId;
    }

    /** Sends a message to the device that subscribed the service; the event id, or null when none did. */
    public String push(String serviceId, String message) throws Exception {
        Subscription subscription = subscriptions.get(serviceId);
        if (subscription == null) {
            return null;
        }
        String eventId = "event-" + events.incrementAndGet();
        JSONArray entry = new JSONArray().put(1).put(eventId).put(serviceId).put(0).put("NNIPushServer").put(message);
        subscription.connection.send(new JSONObject().put("command", 3589).put("transid", events.get())
                .put("parameter", new JSONArray().put(entry)));
        return eventId;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    /** The client's first key: its own table turned into text the way the client does, then bytes. */
    static byte[] clientTableKey() throws Exception {
        Field table = Class.forName("com.navercorp.nni.library.AesPacket").getDeclaredField("ENCODE_AES_KEY");
        table.setAccessible(true);
        StringBuilder key = new StringBuilder();
        for (int value : (int[]) table.get(null)) {
            key.append((char) (byte) value);
        }
        return key.toString().getBytes();
    }

    private final class Connection {
        private final Socket socket;
        private byte[] key;
        private byte[] sessionKey;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                key = clientTableKey();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[4];
                    in.readFully(head);
                    int size = ((head[1] & 0xFF) << 16) | ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                    byte[] body = new byte[size];
                    in.readFully(body);
                    if (head[0] != magic(size)) {
                        return;
                    }
                    answer(read(body));
                }
            } catch (Exception e) {
                // the client closed the connection
            } finally {
                // subscriptions stay: the device is subscribed until it unsubscribes
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private JSONObject read(byte[] body) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] plain = cipher.doFinal(body, 0, body.length - 1);
            int length = ((plain[0] & 0xFF) << 24) | ((plain[1] & 0xFF) << 16) | ((plain[2] & 0xFF) << 8) | (plain[3] & 0xFF);
            return new JSONObject(new String(plain, 4, length, StandardCharsets.UTF_8));
        }

        synchronized void send(JSONObject json) throws Exception {
            byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            plain.write(new byte[] {0, (byte) (text.length >> 16), (byte) (text.length >> 8), (byte) text.length});
            plain.write(text);
            int padding = 16 - plain.size() % 16;
            if (padding == 16) {
                padding = 0;
            }
            Cipher cipher = Cipher.getInstance(padding > 0 ? "AES/ECB/PKCS5Padding" : "AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(plain.toByteArray());
            int size = encrypted.length + 1;
            OutputStream out = socket.getOutputStream();
            out.write(new byte[] {magic(size), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
            out.write(encrypted);
            out.write(padding);
            out.flush();
        }

        private void answer(JSONObject request) throws Exception {
            int command = request.getInt("command");
            int transId = request.optInt("transid");
            JSONArray parameter = request.optJSONArray("parameter");
            JSONObject answer = new JSONObject().put("transid", transId);
            switch (command) {
                case 3400: // lookup: the NPush server is this one
                    send(answer.put("command", 3401).put("parameter", new JSONArray().put(0)
                            .put(socket.getLocalAddress().getHostAddress()).put(serverSocket.getLocalPort()).put("").put(0)));
                    break;
                case 3585: // connect: a connection id naming the client package
                    send(answer.put("command", 36353).put("parameter", new JSONArray().put(0)
                            .put("connection-" + connections.incrementAndGet() + "-" + parameter.optString(6))));
                    break;
                case 3595: { // session key exchange: a new AES key under the client's RSA public key
                    int radix = request.getInt("radix");
                    byte[] newKey = new byte[16];
                    random.nextBytes(newKey);
                    newKey[0] = (byte) ((newKey[0] & 0x6F) | 0x10);
                    String keyText = new BigInteger(1, newKey).toString(36);
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                            new BigInteger(request.getString("mod"), radix), new BigInteger(request.getString("exp"), radix)));
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, publicKey);
                    String encrypted = new BigInteger(1, rsa.doFinal(keyText.getBytes(StandardCharsets.UTF_8))).toString(radix);
                    sessionKey = newKey;
                    send(answer.put("command", 35357).put("key", encrypted).put("radix", radix));
                    break;
                }
                case 3566: // use the new session key: answered under the old one, then switched
                    send(answer.put("command", 36359));
                    if (sessionKey != null) {
                        key = sessionKey;
                    }
                    break;
                case 3587: // subscribe [targetId, serviceId, category]...
                    for (int i = 0; i < parameter.getJSONArray(4).length(); i++) {
                        JSONArray service = parameter.getJSONArray(4).getJSONArray(i);
                        subscriptions.put(service.getString(1), new Subscription(service.getString(0), this));
                    }
                    send(answer.put("command", 36355).put("parameter", new JSONArray().put(0)));
                    break;
                case 3588: // unsubscribe
                    for (int i = 0; i < parameter.getJSONArray(4).length(); i++) {
                        JSONArray service = parameter.getJSONArray(4).getJSONArray(i);
                        Subscription subscription = subscriptions.get(service.getString(1));
                        if (subscription != null && subscription.targetId.equals(service.getString(0))) {
                            subscriptions.remove(service.getString(1));
                        }
                    }
                    send(answer.put("command", 36356).put("parameter", new JSONArray().put(0)));
                    break;
                case 2129: // client ping
                    send(answer.put("command", 34897));
                    break;
                case 36357: // receipt of a pushed message [1, eventId, serviceId, categoryId, targetId]
                    receipts.add("push:" + parameter.getString(1));
                    break;
                case 36631: // the app's receipt ["br", serviceId, eventId, targetId]
                    receipts.add("broadcast:" + parameter.getString(2));
                    break;
                default:
                    break;
            }
        }
    }

    /** The magic byte of a packet whose size field is n (AesPacket.generateMagicCode). */
    private static byte magic(int n) {
        return (byte) (0x50 | (n & 0x01) | ((n & 0x04) >> 1) | ((n & 0x10) >> 2) | ((n & 0x40) >> 3));
    }
}
