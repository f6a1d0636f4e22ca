package com.navercorp.nni.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.navercorp.nni.NNILogger;

import java.util.List;

/**
 * Device facilities the push channel uses: wake locks, the operator and network of the SIM, and
 * the check that a push broadcast has a receiver in its package.
 */
public class PermissionManager {

    /**
     * Makes a broadcast for one package explicit (a receiver declared in the manifest gets no
     * implicit broadcast on Android O and later). False when no receiver of that package takes it.
     */
    public static boolean checkAndUpdateIntent(Context context, Intent intent) {
        @SuppressWarnings("deprecation")
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            return false;
        }
        ResolveInfo receiver = receivers.get(0);
        intent.setComponent(new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name));
        return true;
    }

    /** A reference-counted partial wake lock; each acquire has a timeout, each release drops one hold. */
    public static class WakeLockWrapper {
        private static final String DEFAULT_TAG = "NNI:network";
        private static WakeLockWrapper instance;

        private PowerManager.WakeLock wakeLock;

        public static synchronized WakeLockWrapper getInstance(Context context) {
            if (instance == null) {
                instance = getWakeLockInstance(context, PowerManager.PARTIAL_WAKE_LOCK, DEFAULT_TAG);
            }
            return instance;
        }

        public static WakeLockWrapper getWakeLockInstance(Context context, int levelAndFlags, String tag) {
            WakeLockWrapper wrapper = new WakeLockWrapper();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wrapper.wakeLock = powerManager.newWakeLock(levelAndFlags, tag);
                wrapper.wakeLock.setReferenceCounted(true);
            }
            return wrapper;
        }

        public synchronized void acquire(long timeout) {
            if (wakeLock != null) {
                wakeLock.acquire(timeout);
            }
        }

        public synchronized void release() {
            try {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (RuntimeException e) {
                // the hold timed out meanwhile
                NNILogger.debug("WakeLockWrapper release: " + e.getMessage());
            }
        }

        public synchronized void close() {
            if (wakeLock != null) {
                while (wakeLock.isHeld()) {
                    release();
                }
                wakeLock = null;
            }
        }
    }

    /** The SIM's operator as the mobile country code, the network code and the network type. */
    public static class OperatorWrapper {
        private int countryCode = -1;
        private int operatorCode = -1;
        private int networkType;

        public static OperatorWrapper getInstance(Context context) {
            OperatorWrapper wrapper = new OperatorWrapper();
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                String operator = telephony.getNetworkOperator();
                if (operator != null && operator.length() > 3) {
                    try {
                        wrapper.countryCode = Integer.parseInt(operator.substring(0, 3));
                        wrapper.operatorCode = Integer.parseInt(operator.substring(3));
                    } catch (NumberFormatException e) {
                        wrapper.countryCode = -1;
                    }
                }
                try {
                    wrapper.networkType = telephony.getNetworkType();
                } catch (SecurityException e) {
                    wrapper.networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                }
            }
            return wrapper;
        }

        public int getCountryCode() { return countryCode; }
        public int getOperatorCode() { return operatorCode; }
        public int getNetworkType() { return networkType; }
    }
}
