package events;

/** Posted when an evaluation ends: the score the service returned, or "" when it gave none. */
public class RecordFinishedEvent {
    private final String result;

    public RecordFinishedEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
