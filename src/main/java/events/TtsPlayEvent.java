package events;

/** Play (START) the sound of a camera text search result entry; text is its sound or TTS URL. */
public class TtsPlayEvent {
    public enum Action { START, STOP }

    private final Action action;
    private String text;

    public TtsPlayEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
