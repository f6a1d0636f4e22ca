package ocrevent;

/** The camera text search's sound player finished or failed. */
public class PlayerEvent {
    public enum Type { COMPLETE, ERROR }

    private final Type type;

    public PlayerEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
