package event;

/** A dictionary was picked in the camera text search's selector: its service code and title. */
public class DictServiceSelectedEvent {
    private final String code;
    private final String title;

    public DictServiceSelectedEvent(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
