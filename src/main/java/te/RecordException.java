package te;

/** A microphone recording could not start or broke off. */
public class RecordException extends Exception {
    public RecordException(String message) {
        super(message);
    }
}
