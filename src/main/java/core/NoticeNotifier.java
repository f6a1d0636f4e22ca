package core;

import android.database.DataSetObservable;

/**
 * Tells registered observers (e.g. a NEW badge) that the notices were seen.
 */
public final class NoticeNotifier extends DataSetObservable {
    private static final NoticeNotifier INSTANCE = new NoticeNotifier();

    public static NoticeNotifier getInstance() {
        return INSTANCE;
    }
}
