package events;

/** A stored image was picked in the camera text search history; name is its image uid. */
public class HistoryPickEvent {
    private final String name;

    public HistoryPickEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
