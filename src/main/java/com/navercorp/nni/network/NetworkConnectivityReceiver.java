/*
 * Reacts to connectivity-change broadcasts and, when the reported network drops, tears down the
 * current server link through the shared NNINetworkController singleton. A connected-and-available
 * event is swallowed the first time this instance sees one and is only logged by network type
 * after that. On a lost network the active default network is checked first, and teardown is
 * skipped if it is still up and the controller reports one of four status codes. Otherwise
 * NNIConnectedData.isLookup() decides whether the lookup server or the push server is
 * disconnected, and which retry path is armed.
 */
package com.navercorp.nni.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIPreferences;

/**
 * 네트워크 연결 상태를 감시하기 위한 리시버.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {
    /**
     * Per-instance flag: false until the first connected-and-available event arrives, which only
     * sets it.
     */
    private boolean initializeEvent = false;

    public NetworkConnectivityReceiver() {
        initializeEvent = false;
    }

    /**
     * 네트워크 상태 변경 시 호출된다. 최초 연결 이벤트는 무시하며,
     * 연결이 끊긴 경우 서버 연결을 해제하고 재연결을 예약한다.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra yields null and is ignored entirely.
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo != null) {
            if (networkInfo.isConnected() && networkInfo.isAvailable()) {
                // The first connected event seen by this instance is treated as the initial state,
                // not a change, so nothing is logged.
                if (initializeEvent == false) {
                    initializeEvent = true;
                } else {
                    NNILogger.d("NetworkConnectivityReceiver.onReceive() network info = " + networkInfo.toString());
                    // Only mobile, Wi-Fi and WiMAX get a type-specific log line; any other type
                    // falls through with just the log above.
                    switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            NNILogger.d("Available to 3G");
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            NNILogger.d("Available to WIFI");
                            break;
                        case ConnectivityManager.TYPE_WIMAX:
                            NNILogger.d("Available to WiMax");
                            break;
                        }
                        break;
                    }
                }
            } else {
                // Uses the controller's service context rather than the context argument, so the
                // controller must already hold one.
                ConnectivityManager cm = (ConnectivityManager) NNINetworkController.getInstance().getServiceContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo dfaultInfo = cm.getActiveNetworkInfo();
                // The broadcast's network may have dropped while another default network is still
                // up; only then are the status codes consulted.
                if (dfaultInfo != null && dfaultInfo.isConnected() && dfaultInfo.isAvailable()) {
                    int status = NNINetworkController.getInstance().getCurrentNetworkStatus();
                    // A match on one of these controller status codes means the link is treated as
                    // intact and no teardown happens; any other code continues below.
                    if (status == 8
                            || status == 2
                            || status == 7
                            || status == 9) {
                        NNILogger.d("NetworkConnectivityReceiver.onReceive(): already connected");
                        return;
                    }
                }

                NNILogger.i("NetworkConnectivityReceiver.onReceive(): "
                        + String.format("networkInfo.isConnected()->%b, networkInfo.isAvailable()->%b",
                        networkInfo.isConnected(), networkInfo.isAvailable()));

                NNINetworkController network = NNINetworkController.getInstance();

                // When isLookup() is false the lookup server is dropped and backoff is reset
                // before a new backoff is scheduled; otherwise the push server is dropped and a
                // retry alarm is set.
                if (NNIConnectedData.getInstance().isLookup() == false) {
                    network.disconnectLookupServer();

                    NNIPreferences.resetBackoff(context);
                    network.scheduleBackoff();
                } else {
                    network.disconnectNPushServer();

                    // Arms a retry with the value 10000L and clears the controller's crsTime
                    // counter.
                    NNINetworkController.getInstance().setRetryConnectAlarmManager(10000L);
                    network.crsTime = 0;
                }
            }
        }
    }
}
