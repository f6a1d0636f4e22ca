package events;

/** Posted by the camera text search's dictionary selector popup; DISMISS when it closes. */
public class DictSelectorEvent {
    public enum Action { DISMISS }

    private final Action action;

    public DictSelectorEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
