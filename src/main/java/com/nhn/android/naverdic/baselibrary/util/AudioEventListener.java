package com.nhn.android.naverdic.baselibrary.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler that audio players and recorders report their events to (sendEvent(what)),
 * handled by the callback given at construction.
 */
public class AudioEventListener extends Handler {
    public AudioEventListener() {
        super(Looper.getMainLooper());
    }

    public AudioEventListener(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void sendEvent(int what) {
        sendEmptyMessage(what);
    }
}
