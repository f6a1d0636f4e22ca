package events;

/**
 * Posted when a speech evaluation recording cannot go on. Code 0: the evaluation service could
 * not be reached; 1: the microphone could not be opened.
 */
public class RecordFailedEvent {
    private final int code;

    public RecordFailedEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
