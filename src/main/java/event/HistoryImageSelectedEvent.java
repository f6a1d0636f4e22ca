package event;

/** The number of images selected in the camera text search history's manage mode changed. */
public class HistoryImageSelectedEvent {
    private final int selectedCount;

    public HistoryImageSelectedEvent(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }
}
