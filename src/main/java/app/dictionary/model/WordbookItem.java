package app.dictionary.model;

/**
 * One wordbook item of the player: its id, read state (and the state last synced with the
 * server), whether its details are shown, and its entry or example content.
 */
public class WordbookItem {
    private String id;
    private boolean read;
    private boolean originalRead;
    private boolean expanded = true;
    private Entry entry;
    private Example example;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    /** The id under which the server records the last played item. */
    public String getKey() { return id; }

    public boolean getRead() { return read; }

    public boolean isRead() { return read; }

    public void setRead(boolean read) { this.read = read; }

    public boolean getOriginalRead() { return originalRead; }

    public void setOriginalRead(boolean originalRead) { this.originalRead = originalRead; }

    public boolean isExpanded() { return expanded; }

    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public Entry getEntry() { return entry; }

    public void setEntry(Entry entry) { this.entry = entry; }

    public Example getExample() { return example; }

    public Example example() { return example; }

    public void setExample(Example example) { this.example = example; }
}
