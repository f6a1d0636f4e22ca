package eval;

/**
 * Hands what a session receives to its connection's listeners: messages to messageListener and
 * error frames to binaryListener, in order and at most until the session completes. HTTP sessions
 * also keep the sequence number of the next intermediate result they expect.
 */
public class EvalHandler {
    private final Connection connection;
    private int midSeq = 0;
    private boolean completed = false;

    public EvalHandler(Connection connection) {
        this.connection = connection;
    }

    public synchronized int getMidSeq() {
        return midSeq;
    }

    /** Delivers one message. */
    public synchronized void push(Message message) {
        if (completed) {
            return;
        }
        Connection.MessageListener listener = connection.messageListener;
        if (listener != null) {
            listener.onMessage(connection, message);
        }
    }

    public void setResult(Message message) {
        push(message);
    }

    /** Delivers the intermediate result with this sequence number and expects the next one. */
    public synchronized void putMidResult(String seq, String text) {
        push(new Message.TextMessage(text));
        midSeq = Integer.parseInt(seq) + 1;
    }

    public void setFinalResult(String text) {
        push(new Message.TextMessage(text));
    }

    /** Delivers an error frame. */
    public synchronized void fail(BinaryFrame frame) {
        if (completed) {
            return;
        }
        Connection.BinaryListener listener = connection.binaryListener;
        if (listener != null) {
            listener.onBinary(connection, frame);
        }
    }

    public void finish(BinaryFrame frame) {
        fail(frame);
    }

    /** Nothing more is delivered after this. */
    public synchronized void complete() {
        completed = true;
    }

    public synchronized void reset() {
        completed = true;
        midSeq = 0;
    }
}
