/*
 * Dispatches decoded server packets by command number and drives the connection handshake: a
 * connect command resets backoff and reconnects, a key-exchange request asks for a session key,
 * and the exchange result decrypts an RSA-wrapped key. On success the handler switches to the new
 * key and subscribes after the server acknowledges; on failure it subscribes at once. Subscribe
 * and unsubscribe results update the shared subscription table in NNIConnectedData, and failures
 * post delayed retries on a handler bound to a dedicated worker thread. Push events become
 * broadcasts to the subscribing package, are acknowledged to the server, and use a per-service
 * last event id to skip repeats.
 */
package com.navercorp.nni.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIPreferences;
import com.navercorp.nni.library.AesPacket;
import com.navercorp.nni.library.PermissionManager;
import com.navercorp.nni.library.RsaCrypto;
import com.navercorp.npush.NNIMessaging;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NNIBaseRoutePacket implements NNINetworkController.Routing {
    /**
     * Shared instance, created on the first getInstance call; creating it also starts the retry
     * worker thread.
     */
    static NNIBaseRoutePacket instance;

    public static NNIBaseRoutePacket getInstance() {
        if (instance == null) {
            instance = new NNIBaseRoutePacket();
        }
        return instance;
    }

    /**
     * The same Runnable object is reused for every retry, so removeCallbacks can cancel a pending
     * one before a new one is posted, leaving at most one subscribe retry queued.
     */
    Runnable retrySubscribe = new Runnable() {

        @Override
        public void run() {
            subscribeAll();
        }
    };
    Runnable retryUnsubscribe = new Runnable() {

        @Override
        public void run() {
            unsubscribeAll();
        }
    };

    /**
     * The worker must be started before getLooper, so that retries run on routeWorker rather than
     * on the thread that routes packets.
     */
    private NNIBaseRoutePacket() {
        routeWorker.start();
        retryHandler = new Handler(routeWorker.getLooper());
    }

    /**
     * Runnables posted with postDelayed carry what 0, so removeMessages(0, null) drops pending
     * subscribe and unsubscribe retries before the looper is stopped.
     */
    public void close() {
        retryHandler.removeMessages(0, null);
        routeWorker.quit();
    }

    /**
     * Maps a serviceId to the last eventId broadcast for it; only one id per service is kept, so a
     * repeat is caught only when it matches that latest id.
     */
    volatile HashMap<String, String> lastEventIds = new HashMap<>();

    @Override
    public synchronized void onRoutePacket(int command, int transId, JSONObject jsonObj) {
        if (NNINetworkController.getInstance().isShutdown()) {
            return;
        }

        switch (command) {
            case 3401: {
                connectNPushServer();
                break;
            }

            case 36353: {
                sessionKeyExchange();
                break;
            }
            // A decrypted key leads to a request to switch to it, and the switch acknowledgment
            // (36359) then subscribes; if decryption fails the switch is skipped and subscribing
            // starts here.
            case 35357: {
                if (onSessionKeyExchangeResult(transId, jsonObj)) {
                    useNewSessionKey();
                } else {
                    subscribeProcee();
                }
                break;
            }

            case 36359: {
                onUseNetSessionKey(transId, jsonObj);
                subscribeProcee();
                break;
            }

            // After the result is handled, the shared wake lock wrapper is released, as it is for
            // the unsubscribe, ping and 34897 replies.
            case 36355: {
                onSubscribeResult(transId, jsonObj);
                PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext()).release();
                break;
            }

            case 36356: {
                onUnsubscribeResult(transId, jsonObj);
                PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext()).release();
                break;
            }

            // Ping reply: restarts the client ping timer.
            case 36357: {
                NNINetworkController.getInstance().resetScheduleCheckClientPingTimer();
                PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext()).release();
                break;
            }

            case 3589: {
                onNotiPushEvent(transId, jsonObj);
                break;
            }

            // The local name shadows the static field. Round trip is recvTime minus sendTime, e.g.
            // sent at 1000 and received at 1250 gives crsTime 250 ms.
            case 34897: {
                NNINetworkController instance = NNINetworkController.getInstance();
                instance.recvTime = System.currentTimeMillis();
                PermissionManager.WakeLockWrapper.getInstance(NNINetworkController.getInstance().getServiceContext()).release();
                instance.crsTime = instance.recvTime - instance.sendTime;
                break;
            }
        }
        if (command != 3589)
            NNILogger.i("[Recv] NniBaseRoutePacket.onRoutePacket commandId: " + command + ", json: " + jsonObj.toString());
    }

    /**
     * Clears the stored backoff before asking the controller to reconnect.
     */
    private void connectNPushServer() {
        Context context = NNINetworkController.getInstance().getServiceContext();
        NNIPreferences.resetBackoff(context);

        NNINetworkController.getInstance().resetConnectNPushServer();
    }

    /**
     * A JSONException while building the request is only logged; no retry is scheduled, and the
     * same holds for the other request wrappers below.
     */
    private void sessionKeyExchange() {
        try {
            NNIRequestApi.sessionKeyExchange();
        } catch (JSONException e) {
            NNILogger.e(e);
        }
    }

    private void useNewSessionKey() {
        try {
            NNIRequestApi.useNewSessionKey();
        } catch (JSONException e) {
            NNILogger.e(e);
        }
    }

    /**
     * Flags are cleared before subscribeAll sends requests, so only entries confirmed by a later
     * subscribe result end up marked successful.
     */
    private void subscribeProcee() {
        initSubscribe();
        subscribeAll();
        onNNIConnected();
    }

    /**
     * An empty subscription table asks the controller to restart the service, but execution still
     * continues and the loop simply finds nothing to reset.
     */
    private void initSubscribe() {
        if (NNIConnectedData.getInstance().getSubscribeMap().isEmpty()) {
            NNILogger.i("Subscribe ServiceId is not exist, Stop NNI Service");

            NNINetworkController.getInstance().restartService();
        }

        for (NNIConnectedData.SubscribeInfo subscribeInfo : NNIConnectedData.getInstance().getSubscribeMap().values()) {
            subscribeInfo.setSuccess(false);
        }
    }

    private void subscribeAll() {
        try {
            NNIRequestApi.subscribeAllService();
        } catch (JSONException e) {
            NNILogger.e(e);
        }
    }

    private void unsubscribeAll() {
        try {
            NNIRequestApi.unsubscribeAllService();
        } catch (JSONException e) {
            NNILogger.e(e);
        }
    }

    /**
     * Only fetches the service context and discards it.
     */
    private void onNNIConnected() {
        NNINetworkController.getInstance().getServiceContext();
    }

    /**
     * Reads "key" and "radix", RSA-decrypts them to raw bytes and stores them as the new secret
     * key using the platform default charset. Any exception, such as a missing field or a failed
     * decryption, returns false and sets network status 9.
     */
    private boolean onSessionKeyExchangeResult(int transId, JSONObject jsonObj) {
        Context context = NNINetworkController.getInstance().getServiceContext();
        boolean success = true;

        try {
            String key = jsonObj.getString("key");
            int radix = jsonObj.getInt("radix");
            byte[] secretKey = RsaCrypto.getInstance().decrypt(key, radix);
            AesPacket.getInstance().setNewSecretKey(new String(secretKey));
        } catch (Exception e) {
            success = false;

            NNISocketChannel.getInstance().setCurrentNetworkStatus(9);

            // report decrypt failures at most once a day
            long now = System.currentTimeMillis();
            long last = NNIPreferences.getLastSentDecrypt(context);
            // The window is 24 × 60 × 60 × 1000 ms. The timestamp below is written on every
            // failure, not only on reported ones: failures at 0 h, 23 h and 46 h report only the
            // first, since each gap is under a day.
            if (now - last > 86400000L) {
                // Both Exceptions and Errors from the crash reporter are swallowed, so reporting
                // cannot break packet handling.
                try {
                    NeloLog.crashWithInstanceName("NNI_NELO", e, "DECRYPT_ERROR", NNIMessaging.getDeviceId(context) + " / " + e.getMessage());
                } catch (Exception ignore) {
                } catch (Error ignore) {
                }
            }
            NNIPreferences.setLastSentDecrypt(context, System.currentTimeMillis());
        }

        return success;
    }

    /**
     * Both parameters are ignored; turns on the AES key and sets network status 9.
     */
    private void onUseNetSessionKey(int transId, JSONObject jsonObj) {
        AesPacket.getInstance().setAesSecretKey(true);
        NNISocketChannel.getInstance().setCurrentNetworkStatus(9);
    }

    /**
     * Element 0 of "parameter" is the error code. Code 0 marks every entry sent under this transId
     * as subscribed and sets status 7. Code 61 is left without a retry. Any other code replaces a
     * pending retry with one after a random delay, e.g. 30 s gives 30000 ms.
     */
    private void onSubscribeResult(int transId, JSONObject jsonObj) {
        NNILogger.i("NniBaseRoutePacket.onSubscribeResult(): onSubscribeResult " + jsonObj.toString());

        try {
            JSONArray array = jsonObj.getJSONArray("parameter");
            int i = 0;
            int errorCode = array.getInt(i++);
            List<NNIConnectedData.SubscribeInfo> subscribeInfoList = NNIConnectedData.getInstance().getSubscribeInfoListByTransId(transId);

            if (errorCode == 0) {
                for (NNIConnectedData.SubscribeInfo subscribeInfo : subscribeInfoList) {
                    NNILogger.i(subscribeInfo.getServiceId() + " / " + subscribeInfo.getPackageName() + " / " + subscribeInfo.getTransId());

                    subscribeInfo.setSuccess(true);
                }
                NNISocketChannel.getInstance().setCurrentNetworkStatus(7);
            }
            else if (errorCode != 61) {
                int retryTime = NNINetworkController.getInstance().getRandomAccessTimeInSec();

                retryHandler.removeCallbacks(retrySubscribe);
                retryHandler.postDelayed(retrySubscribe, retryTime * 1000);
                NNILogger.d("retry subscribe scheduled after " + retryTime + " sec");
            }
        } catch (Exception e) {
            NNILogger.e(e);
        }
    }

    /**
     * Unlike subscribe, every nonzero code retries here. On 0 each entry for the transId is
     * removed from the table, and an emptied table restarts the service.
     */
    private void onUnsubscribeResult(int transId, JSONObject jsonObj) {
        NNILogger.i("NniBaseRoutePacket.onUnsubscribeResult(): onUnSubscribeResult " + jsonObj.toString());

        try {
            JSONArray array = jsonObj.getJSONArray("parameter");
            int i = 0;
            int errorCode = array.getInt(i++);
            List<NNIConnectedData.SubscribeInfo> subscribeInfoList = NNIConnectedData.getInstance().getSubscribeInfoListByTransId(transId);

            if (errorCode == 0) {
                for (NNIConnectedData.SubscribeInfo subscribeInfo : subscribeInfoList) {
                    subscribeInfo.setSuccess(true);
                    NNIConnectedData.getInstance().removeSubscribeInfo(subscribeInfo.getServiceId());
                }
                if (NNIConnectedData.getInstance().getSubscribeMap().size() == 0) {
                    NNINetworkController.getInstance().restartService();
                }
            } else {
                int retryTime = NNINetworkController.getInstance().getRandomAccessTimeInSec();

                retryHandler.removeCallbacks(retryUnsubscribe);
                retryHandler.postDelayed(retryUnsubscribe, retryTime * 1000);
                NNILogger.d("retry unsubscribe scheduled after " + retryTime + " sec");
            }
        } catch (Exception e) {
            NNILogger.e(e);
        }
    }

    /**
     * Each element of "parameter" is an array of an ignored int, then eventId, serviceId,
     * categoryId, sender and message. Because the try wraps the whole loop, an exception on one
     * element skips all the elements after it.
     */
    private synchronized void onNotiPushEvent(int transId, JSONObject jsonObj) {
        Service service = NNINetworkController.getInstance().getServiceContext();
        if (service == null) {
            return;
        }

        try {
            JSONArray paramArray = jsonObj.getJSONArray("parameter");

            for (int i = 0, size = paramArray.length(); i < size; i++) {
                JSONArray array = paramArray.getJSONArray(i);

                int j = 0;
                array.getInt(j++);
                String eventId = array.getString(j++);
                String serviceId = array.getString(j++);
                int categoryId = array.getInt(j++);
                String from = array.getString(j++);
                String msg = array.getString(j++);

                String target = NNIConnectedData.getInstance().getServiceTargetId(serviceId);

                String lastEventId = lastEventIds.get(serviceId);
                // A repeat is still acknowledged to the server but is not broadcast again.
                if (eventId.equals(lastEventId)) {
                    NNILogger.w("[Recv] NPushBaseRoutePacket.onNotiPushEvent() : already Received.  eventId: " + eventId);
                    NNIRequestApi.responseNotiPushEvent(eventId, serviceId, categoryId, target);
                    continue;
                }

                // The id is recorded before the broadcast is attempted, so an event that fails
                // below still counts as received.
                lastEventIds.put(serviceId, eventId);

                NNIConnectedData.SubscribeInfo subscribeInfo = NNIConnectedData.getInstance().getSubscribeInfo(serviceId);

                // The action, the package category and setPackage limit delivery to the
                // subscribing package, and FLAG_INCLUDE_STOPPED_PACKAGES lets it reach packages in
                // the stopped state.
                Intent intent = new Intent().setAction("com.nhn.nni.intent.RECEIVE").addCategory(subscribeInfo.getPackageName());
                intent.putExtra("eventId", eventId);
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("from", from);
                intent.putExtra("message", msg);
                intent.putExtra("token", target);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setPackage(subscribeInfo.getPackageName());

                // When the permission check returns false the intent is not sent and only an error
                // is logged, yet the event is still acknowledged below.
                boolean status = PermissionManager.checkAndUpdateIntent(service, intent);

                String ntfMsg = "[Recv] " + this.getClass().getSimpleName() + "Nni.onNotiPushEvent()  eventId: " + eventId + ", serviceId: " + serviceId + ", categoryId: " + categoryId + ", sender: " + from;
                if (status) {
                    service.sendBroadcast(intent);

                    NNILogger.i(ntfMsg);
                } else {
                    NNILogger.e(ntfMsg);
                }
                NNIRequestApi.responseNotiPushEvent(eventId, serviceId, categoryId, target);
            }
        } catch (Exception e) {
            NNILogger.e(e);
        }
    }

    /**
     * Field initializers run before the constructor body, so routeWorker already exists when the
     * constructor starts it; retryHandler is final and is assigned only there.
     */
    final HandlerThread routeWorker = new HandlerThread("routeWorker");
    final Handler retryHandler;
}
