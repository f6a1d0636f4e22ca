package events;

import model.RecentImage;

/** A photo was just taken on the device: the camera screen offers it as a quick-scan thumbnail. */
public class QuickScanEvent {
    private final RecentImage data;

    public QuickScanEvent(RecentImage data) {
        this.data = data;
    }

    public RecentImage getData() {
        return data;
    }
}
