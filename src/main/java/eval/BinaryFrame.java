/*
 * Carries an error id with its message; of and error build the same frame, and toString prints it
 * as "errId=" followed by the id, a comma and the message.
 */
package eval;

/** An error frame of a connection: the error id and its message. */
public class BinaryFrame {
    private final int errId;
    private final String errMsg;

    public BinaryFrame(int errId, String errMsg) {
        this.errId = errId;
        this.errMsg = errMsg;
    }

    public static BinaryFrame of(int errId, String errMsg) {
        return new BinaryFrame(errId, errMsg);
    }

    public static BinaryFrame error(int errId, String errMsg) {
        return new BinaryFrame(errId, errMsg);
    }

    public int getErrId() {
        return errId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "errId=" + errId + ", " + errMsg;
    }
}
