package com.nhn.android.naverdic.baselibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper that reaches its callback only through a weak
 * reference, so a pending message does not keep the owner alive. The owner keeps the callback.
 */
public class WeakHandler {
    private final Handler.Callback mCallback;
    private final Handler mExec;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mExec = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mRef;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> ref) {
            super(looper);
            mRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mRef.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
