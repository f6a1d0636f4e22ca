package event;

/** The pronunciation evaluation's recording playback finished or failed. */
public class PlaybackEvent {
    public enum Type { COMPLETE, ERROR }

    private final Type type;

    public PlaybackEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
