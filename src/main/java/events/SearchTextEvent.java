package events;

/** Search the whole dictionary for this text (the recognised or edited text). */
public class SearchTextEvent {
    private final String searchContent;

    public SearchTextEvent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
