/*
 * Connection subtype that QuicTun creates for the quic scheme, starting in INITIALIZED through the
 * base constructor.
 */
package eval;

public class QuicConnection extends Connection {

    public QuicConnection(QuicTun tun, Tun.Settings settings) {

    }

    @Override
    public void connect() {

    }

    @Override
    public void send(Message message) {

    }

}
