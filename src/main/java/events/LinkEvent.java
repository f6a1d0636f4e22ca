package events;

/** A dictionary entry link of the camera text search results was tapped. */
public class LinkEvent {
    private final String link;

    public LinkEvent(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
