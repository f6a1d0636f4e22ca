package events;

/** Posted by the camera text search's result layer; DISMISS when the user closes it. */
public class SearchResultLayerEvent {
    public enum Action { DISMISS }

    private final Action action;

    public SearchResultLayerEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
