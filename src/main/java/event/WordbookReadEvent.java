package event;

/** Sent after the player's read-status update: whether any changed read state was sent. */
public class WordbookReadEvent {
    private final boolean updated;

    public WordbookReadEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
