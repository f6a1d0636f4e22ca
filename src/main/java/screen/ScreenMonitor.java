/*
 * Shared singleton that combines screen on/off broadcasts with the keyguard's lock state. When the
 * combined "off or locked" flag changes, it pushes that flag to the screen state handler of every
 * object returned by AdParameters.getAll. register must run first, because it sets the context
 * reference that checkDeviceLocked reads. Each path calls notifyScreenChange before updating its
 * stored field, because the comparison relies on the previous values.
 */
package screen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.annotation.SuppressLint;
import params.RequestParamUtil;

import java.lang.ref.WeakReference;

/**
 * Tracks screen on/off and device lock state and notifies listeners when it changes.
 */
public class ScreenMonitor {

    @SuppressLint("StaticFieldLeak")
    public static ScreenMonitor INSTANCE = new ScreenMonitor();

    public static ScreenMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Weak so that the monitor does not keep the registering Context alive; a cleared reference
     * makes checkDeviceLocked return early.
     */
    public WeakReference<Context> contextRef;
    public boolean lastScreenOff = false;
    public boolean deviceLocked = false;

    public void checkDeviceLocked() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }
        boolean isDeviceLocked = keyguardManager.isDeviceLocked();
        notifyScreenChange(lastScreenOff, isDeviceLocked);
        deviceLocked = isDeviceLocked;
    }

    public void register(Context context) {
        if (context == null) {
            return;
        }
        contextRef = new WeakReference<>(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                boolean curScreenOff;
                boolean curDeviceLocked;
                // Screen broadcasts carry no lock information, so the last known lock state is
                // reused for both actions.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    curScreenOff = true;
                    curDeviceLocked = deviceLocked;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    curScreenOff = false;
                    curDeviceLocked = deviceLocked;
                } else {
                    return;
                }
                notifyScreenChange(curScreenOff, curDeviceLocked);
                lastScreenOff = curScreenOff;
            }
        };
        context.registerReceiver(receiver, filter);
    }

    /**
     * Example: the screen is off (lastScreenOff true) and unlocked, then a lock is detected, which
     * compares true with true, so no handler is called. Turning the screen on while still locked
     * also compares true with true.
     */
    public void notifyScreenChange(boolean curScreenOff, boolean curDeviceLocked) {
        // Listeners are only told when the combined "off or locked" state changes
        if ((curDeviceLocked || curScreenOff) != (deviceLocked || lastScreenOff)) {
            for (RequestParamUtil obj : AdParameters.getInstance().getAll()) {
                obj.getScreenStateHandler().setScreenOff(curDeviceLocked || curScreenOff);
            }
        }
    }
}
