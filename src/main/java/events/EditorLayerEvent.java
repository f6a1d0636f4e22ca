package events;

/** Posted by the camera text search's text editor popup; DISMISS when it closes. */
public class EditorLayerEvent {
    public enum Action { DISMISS }

    private final Action action;

    public EditorLayerEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
