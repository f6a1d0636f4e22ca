/*
 * Answers whether the device's active network uses a given transport, such as cellular or Wi-Fi,
 * by reading that network's capabilities from ConnectivityManager. Every public check funnels into
 * isNetworkAvailable, which maps a NetworkType to its transport constant and calls hasTransport.
 * The static appContext is shared by all checks, so setContext must run before any of them. Only
 * the currently active network is examined, never other connected networks.
 */
package com.navercorp.nid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

public class ConnectivityUtil {
    /**
     * Null until setContext is called, and isNetworkAvailable dereferences it on every call.
     */
    public static Context appContext;

    public enum NetworkType {
        BLUETOOTH("Bluetooth", 7, 2),
        DUMMY("Dummy", 8, -1),
        ETHERNET("Ethernet", 9, 3),
        CELLULAR("Mobile", 0, 0),
        DIAL_UP("Dial-Up Hotspot", 4, -1),
        HIPRI("High Priority Network", 5, -1),
        MMS("Multimedia Message Service", 2, -1),
        SUPL("Secure User Plane Location", 3, -1),
        VPN("Virtual Private Network", 17, 4),
        WIFI("Wi-Fi", 1, 1),
        WIMAX("WIMAX", 6, -1),
        WIFI_AWARE("Neighbor Awareness Network", -1, 5),
        LOWPAN("Low-Power Personal Area", -1, 6);

        final String description;
        final int networkCapability;
        final int type;

        /**
         * Arguments arrive as description, legacy type, then transport constant, which is not the
         * field order. Only the transport constant is read by isNetworkAvailable.
         */
        NetworkType(final String description, final int type, final int networkCapability) {
            this.description = description;
            this.type = type;
            this.networkCapability = networkCapability;
        }

        public String getDescription() {
            return this.description;
        }

        public int getConnectivityType() {
            return this.type;
        }

        public int getNetworkCapability() {
            return this.networkCapability;
        }
    }

    public static void setContext(@NonNull final Context context) {
        appContext = context;
    }

    public static boolean isCellularConnected() {
        return isNetworkTypeConnected(NetworkType.CELLULAR);
    }

    public static boolean isMobileOrWifiConnected() {
        return isNetworkAvailable(NetworkType.CELLULAR) || isNetworkAvailable(NetworkType.WIFI);
    }

    public static boolean isWifiOrWimaxConnected() {
        return isNetworkTypeConnected(NetworkType.WIFI) || isNetworkTypeConnected(NetworkType.WIMAX);
    }

    /**
     * Cellular is tested first, so an active network reporting both cellular and Wi-Fi transports
     * yields "cell".
     */
    public static String getNetworkName() {
        if (isNetworkTypeConnected(NetworkType.CELLULAR)) {
            return "cell";
        }
        if (isNetworkTypeConnected(NetworkType.WIFI) || isNetworkTypeConnected(NetworkType.WIMAX)) {
            return "wifi";
        }
        return "other";
    }

    public static boolean isNetworkTypeConnected(final NetworkType networkType) {
        return isNetworkAvailable(networkType);
    }

    public static boolean isNetworkAvailable(final NetworkType networkType) {
        // WIMAX returns false before any system lookup, so isWifiOrWimaxConnected and
        // getNetworkName depend on the Wi-Fi check alone.
        if (networkType == NetworkType.WIMAX) {
            return false;
        }

        final ConnectivityManager mgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkCapabilities networkCapabilities = mgr.getNetworkCapabilities(mgr.getActiveNetwork());
        if (networkCapabilities == null)
            return false;

        // For example, WIFI carries transport 1, so this is true only when the active network
        // reports transport 1.
        if (networkCapabilities.hasTransport(networkType.getNetworkCapability())) {
            return true;
        }
        return false;
    }
}
