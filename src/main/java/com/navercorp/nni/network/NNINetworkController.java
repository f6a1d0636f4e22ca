/*
 * Runs the push connection for the hosting Service. App REGISTER and UNREGISTER intents update
 * NNIConnectedData and post work to a single HandlerThread, which opens the lookup connection,
 * then the NPush connection at the address the lookup names, and subscribes once a session is up.
 * Replies arrive through onReceivedPacket, which records the lookup address and connection id and
 * then hands the packet to NNIBaseRoutePacket unless it was a refusal, a health check or
 * unreadable. Status changes arrive through onNetworkStatusChanged, where a subscribed session
 * resets counters and backoff, starts pings, tells the apps and resends queued packets.
 * SERVICE_procOnCreate must run, with the service context set, before anything that posts work.
 */
package com.navercorp.nni.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.navercorp.nni.NNIConstants;
import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIPreferences;
import com.navercorp.nni.library.PermissionManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The connection engine that NNIMessageService hosts: it takes the apps' REGISTER and UNREGISTER
 * requests, connects to the lookup server and then to the NPush server it names, routes the
 * server's packets (to {@link Routing}), tells each app of its registration, and runs the retries,
 * the backoff and the ping timer. Connects and sends run on one worker thread; the socket's event
 * loop runs on a thread of its own for each connection.
 */
public class NNINetworkController implements NNISocketChannel.ReceivedPacket, NNISocketChannel.NetworkStatusChanged {

    /** Failed NPush connects before the alternative address is tried; one more goes back to lookup. */
    public static final int RECONNECT_COUNT = 3;

    /**
     * Upper limit of the lookup backoff: 1,800,000 ms.
     */
    private static final int MAX_BACKOFF_MS = 30 * 60 * 1000;
    /**
     * 600,000 ms between client health checks.
     */
    private static final long PING_INTERVAL_MS = 10 * 60 * 1000;
    /**
     * Timeout of the wakelock taken for requests that await an answer, so it drops after 10 s even
     * if no answer comes.
     */
    private static final long WAKELOCK_REQUEST_MS = 10 * 1000;

    /** Answers the controller reads before routing: lookup (NPush address), connect (connection id). */
    private static final int CMD_LOOKUP_RESULT = 3401;
    private static final int CMD_CONNECT_RESULT = 36353;
    /** The server's health check; answered with {@link NNIRequestApi#responseHealthCheck()}. */
    private static final int CMD_SERVER_HEALTH_CHECK = 2128;

    /**
     * Receives routed packets, with the command and transid as read from the packet plus the whole
     * packet.
     */
    public interface Routing {
        void onRoutePacket(int command, int transId, JSONObject jsonObj);
    }

    private static NNINetworkController instance;

    /**
     * Counts NPush reconnect attempts since the last lookup answer or subscribed session.
     * retryConnect goes back to lookup once the count passes RECONNECT_COUNT.
     */
    public final AtomicInteger mRetryCount = new AtomicInteger();
    /**
     * Counts lookup failures. It is reset on a subscribed session.
     */
    public final AtomicInteger mLookupRetryCount = new AtomicInteger();

    /** Requests that could not be written; sent again once the services are subscribed. */
    public final List<JSONObject> preparedPackets = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** Ping round trip: sent, answered, and the difference (ms). */
    public volatile long sendTime;
    public volatile long recvTime;
    public volatile long crsTime;

    /**
     * Once set, retry, backoff and ping scheduling stop, and every status change is ignored.
     */
    private volatile boolean shutdown = false;
    private volatile Service serviceContext;

    private HandlerThread worker;
    private Handler handler;
    /**
     * Event-loop thread of the current connection. connect waits for it to end before starting the
     * next one.
     */
    private Thread channelThread;
    /** Set while the controller itself closes the socket, so the ending event loop's failure is no network failure. */
    private volatile boolean closing = false;
    private NetworkConnectivityReceiver connectivityReceiver;
    private final Random random = new Random();

    /**
     * Replaces both singletons, so a new service run starts with no counters, queued packets or
     * subscriptions. Code still holding the old controller keeps the old one.
     */
    public static synchronized void initInstance() {
        instance = new NNINetworkController();
        NNIConnectedData.reset();
    }

    public static synchronized NNINetworkController getInstance() {
        if (instance == null) {
            instance = new NNINetworkController();
        }
        return instance;
    }

    public Service getServiceContext() {
        return serviceContext;
    }

    public void setServiceContext(Service service) {
        serviceContext = service;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
    }

    public int getCurrentNetworkStatus() {
        return NNISocketChannel.getInstance().getCurrentNetworkStatus();
    }

    public int getRandomAccessTimeInSec() {
        // Gives 10 to 59 inclusive, because nextInt(50) yields 0 to 49.
        return 10 + random.nextInt(50);
    }

    /* ------------------------------------------------------------------ service */

    public void SERVICE_procOnCreate() {
        // handler stays null until this runs. requestApi and the schedulers then return early,
        // while SERVICE_handleRequestIntent posts to it without a check, so this must run first.
        worker = new HandlerThread("NNINetworkController");
        worker.start();
        handler = new Handler(worker.getLooper());

        NNISocketChannel channel = NNISocketChannel.getInstance();
        channel.setReceivedPacket(this);
        channel.setNetworkStatusChanged(this);

        connectivityReceiver = new NetworkConnectivityReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED still
        // receives this system broadcast but not broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            serviceContext.registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            serviceContext.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Updates the subscription map on the calling thread, then posts any network work to the
     * worker thread.
     */
    public void SERVICE_handleRequestIntent(Intent intent) {
        String action = intent.getAction();
        final String serviceId = intent.getStringExtra("serviceid");
        NNIConnectedData data = NNIConnectedData.getInstance();

        if ("com.nhn.nni.intent.REGISTER".equals(action)) {
            // requestCode 5 is a delivery receipt rather than a registration. The ack carries this
            // service's target id for that service, nothing is subscribed, and the id comes from
            // the camel-case "serviceId" extra, not "serviceid".
            if (intent.getIntExtra("requestCode", 0) == 5) {
                // an app's receipt of a delivered message
                final String messageServiceId = intent.getStringExtra("serviceId");
                final String eventId = intent.getStringExtra("eventId");
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            NNIRequestApi.responseBroadCastEvent(messageServiceId, eventId,
                                    NNIConnectedData.getInstance().getServiceTargetId(messageServiceId));
                        } catch (Exception e) {
                            NNILogger.e(e);
                        }
                    }
                });
                return;
            }
            String packageName = intent.getStringExtra("packageName");
            // Without both ids no subscription can be formed, so the intent is dropped.
            if (serviceId == null || packageName == null) {
                return;
            }
            NNIConnectedData.SubscribeInfo info = data.getSubscribeInfo(serviceId);
            // An existing subscription is kept with its target id. One marked unsubscribe (type 1)
            // is replaced by a fresh type-0 entry, so registering again after an unregister starts
            // over with success and registered both false.
            if (info == null || info.getType() == 1) {
                String targetId = intent.getStringExtra("targetId");
                if (targetId == null) {
                    // When no target id is supplied, a random UUID with its dashes removed is
                    // used: 32 hex characters.
                    targetId = UUID.randomUUID().toString().replace("-", "");
                }
                data.putSubscribeInfo(new NNIConnectedData.SubscribeInfo(serviceId, packageName, targetId));
            }
            // Posted even for a service already known, so a repeated REGISTER can bring back a
            // dropped connection.
            handler.post(new Runnable() {
                public void run() {
                    connectOrSubscribe();
                }
            });
        } else if ("com.nhn.nni.intent.UNREGISTER".equals(action)) {
            final NNIConnectedData.SubscribeInfo info = serviceId == null ? null : data.getSubscribeInfo(serviceId);
            if (info == null) {
                // not subscribed in this service (e.g. it was started again since): the app is told all the same
                String packageName = intent.getStringExtra("packageName");
                // The broadcast needs both ids; targetId may still be null here.
                if (serviceId != null && packageName != null) {
                    sendRegistration(new NNIConnectedData.SubscribeInfo(serviceId, packageName,
                            intent.getStringExtra("targetId")), true);
                }
                // With nothing subscribed, the service is stopped.
                if (data.getSubscribeMap().isEmpty()) {
                    restartService();
                }
                return;
            }
            // Marked unsubscribe before the app is told, so a REGISTER arriving in the meantime
            // replaces the entry instead of reusing it.
            info.setType(1);
            info.setSuccess(false);
            sendRegistration(info, true);
            handler.post(new Runnable() {
                public void run() {
                    // When a session is up, the server is asked to unsubscribe and the entry is
                    // left in the map. Otherwise the entry is simply removed.
                    if (isSessionReady()) {
                        try {
                            NNIRequestApi.unsubscribeAllService();
                        } catch (Exception e) {
                            NNILogger.e(e);
                        }
                    } else {
                        NNIConnectedData.getInstance().removeSubscribeInfo(serviceId);
                        if (NNIConnectedData.getInstance().getSubscribeMap().isEmpty()) {
                            restartService();
                        }
                    }
                }
            });
        }
    }

    public void SERVICE_onDestroy() {
        if (handler != null) {
            // Order matters. Pending work is removed and closing is set before the socket closes,
            // so the ending event loop's failure status is ignored.
            handler.removeCallbacksAndMessages(null);
        }
        if (connectivityReceiver != null) {
            try {
                serviceContext.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                NNILogger.e(e);
            }
            connectivityReceiver = null;
        }
        closing = true;
        try {
            NNISocketChannel.getInstance().closeNPushSocket();
        } catch (Exception e) {
            NNILogger.e(e);
        }
        if (worker != null) {
            // quitSafely lets messages already due run; the delayed ones were removed above.
            worker.quitSafely();
        }
        // Closed and cleared under the class lock, so two calls cannot both close the same
        // instance.
        synchronized (NNIBaseRoutePacket.class) {
            if (NNIBaseRoutePacket.instance != null) {
                NNIBaseRoutePacket.instance.close();
                NNIBaseRoutePacket.instance = null;
            }
        }
    }

    /**
     * Stops the service (no service left, or the lookup server cannot be reached). When a restart
     * time is set and a service is still subscribed, its REGISTER is sent again after that time.
     */
    public void restartService() {
        Service service = serviceContext;
        if (service == null) {
            return;
        }
        // A restart time of zero or less stops the service without scheduling anything.
        long restartTime = NNIPreferences.getRestartTimeAfterDestory(service);
        if (restartTime > 0) {
            // Iterates a copy of the live map. Only the first type-0 entry gets an alarm, because
            // every alarm uses request code 1 and FLAG_UPDATE_CURRENT would replace one
            // PendingIntent with the next.
            for (NNIConnectedData.SubscribeInfo info : new ArrayList<NNIConnectedData.SubscribeInfo>(
                    NNIConnectedData.getInstance().getSubscribeMap().values())) {
                if (info.getType() != 0) {
                    continue;
                }
                Intent register = new Intent("com.nhn.nni.intent.REGISTER");
                register.setClassName(service.getPackageName(), NNIConstants.SERVICE_CLASS);
                register.putExtra("serviceid", info.getServiceId());
                register.putExtra("packageName", info.getPackageName());
                register.putExtra("targetId", info.getTargetId());
                register.putExtra("keepalive", true);
                PendingIntent pending = PendingIntent.getService(service, 1, register,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP wakes the device once the wall-clock time passes; for example, a
                // restartTime of 60000 fires one minute from now.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + restartTime, pending);
                break;
            }
        }
        NNILogger.i("NNINetworkController.restartService()");
        service.stopSelf();
    }

    /* ------------------------------------------------------------------ connects */

    /** Lookup result and session in place: subscribe what is new; otherwise connect first. */
    private void connectOrSubscribe() {
        // While a connect is still in progress nothing is done. Each reset sets closing first, so
        // the old socket's failure during the reset is not taken as a network failure.
        int status = getCurrentNetworkStatus();
        try {
            if (isSessionReady()) {
                NNIRequestApi.subscribeAllService();
            } else if (status == NNIConstants.NETWORK_STATUS_CONNECTIONPENDING
                    || status == NNIConstants.NETWORK_STATUS_CONNECTED_LOOKUP
                    || status == NNIConstants.NETWORK_STATUS_CONNECTED_NPUSH) {
                // connecting: the services are subscribed once the session is in place
            } else if (NNIConnectedData.getInstance().isLookup()) {
                closing = true;
                NNISocketChannel.getInstance().resetConnectNPushServer();
            } else {
                closing = true;
                NNISocketChannel.getInstance().resetConnectLookupServer();
            }
        } catch (Exception e) {
            NNILogger.e(e);
        }
    }

    private boolean isSessionReady() {
        int status = getCurrentNetworkStatus();
        // Both subscribe-ready and session-exchange states count as a usable session.
        return status == NNIConstants.NETWORK_STATUS_CONNECTED_SUBSCRIBE
                || status == NNIConstants.NETWORK_STATUS_SESSION_EXCHANGE;
    }

    /** Opens the lookup connection with its first request (NNIRequestApi.connectLookupServer). */
    public void connectLookupServer(JSONObject requestPacket) {
        // Cleared first, so a failure before the answer counts as a lookup failure in
        // onNetworkStatusChanged and leads to backoff rather than an NPush retry.
        NNIConnectedData.getInstance().setLookup(false);
        connect(NNIConstants.REQ_LOOKUP_CONNECT, requestPacket);
    }

    /** Opens the NPush connection with its first request (NNIRequestApi.connectNPushServer). */
    public void connectNPushServer(JSONObject requestPacket) {
        connect(NNIConstants.REQ_NPUSH_CONNECT, requestPacket);
    }

    private void connect(int serverType, JSONObject requestPacket) {
        // the previous connection's event loop ends (its selector was closed) before the next one starts
        Thread previous = channelThread;
        // The join is skipped when called from the event loop itself (a thread cannot wait for
        // itself) or when no loop is running. It waits at most 2 s and then goes on.
        if (previous != null && previous != Thread.currentThread() && previous.isAlive()) {
            try {
                previous.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Cleared only after the old loop has ended, so that loop's last failure was still ignored
        // while failures of the new connection count.
        closing = false;
        try {
            // A result of 0 means the connect started, and a new event-loop thread takes over the
            // channel. A non-zero NPush result retries after SLEEP_TIME; a non-zero lookup result
            // schedules nothing here.
            if (NNISocketChannel.getInstance().connectNPushServer(serverType, requestPacket) == 0) {
                channelThread = new Thread(NNISocketChannel.getInstance(), "NNISocketChannel");
                channelThread.start();
            } else if (serverType == NNIConstants.REQ_NPUSH_CONNECT) {
                setRetryConnectAlarmManager();
            }
        } catch (Exception e) {
            NNILogger.e(e);
        }
    }

    public void resetConnectNPushServer() {
        // The reset runs on the worker so it is ordered with connects and sends.
        handler.post(new Runnable() {
            public void run() {
                closing = true;
                try {
                    NNISocketChannel.getInstance().resetConnectNPushServer();
                } catch (Exception e) {
                    NNILogger.e(e);
                }
            }
        });
    }

    public void disconnectLookupServer() {
        disconnect();
    }

    public void disconnectNPushServer() {
        disconnect();
    }

    private void disconnect() {
        closing = true;
        if (handler != null) {
            // Pings stop as well, since there is no connection left to check.
            handler.removeCallbacks(ping);
        }
        try {
            NNISocketChannel.getInstance().disconnectNPushServer();
        } catch (Exception e) {
            NNILogger.e(e);
        }
    }

    private final Runnable retryConnect = new Runnable() {
        public void run() {
            // Each run counts one attempt. Runs 1 to 3 reconnect to NPush, and the 4th resets the
            // count and goes back to the lookup server.
            if (mRetryCount.incrementAndGet() > RECONNECT_COUNT) {
                // neither address answers: ask the lookup server again
                mRetryCount.set(0);
                // Cleared so that a failing lookup leads to backoff.
                NNIConnectedData.getInstance().setLookup(false);
                lookupConnect.run();
                return;
            }
            closing = true;
            try {
                NNISocketChannel.getInstance().resetConnectNPushServer();
            } catch (Exception e) {
                NNILogger.e(e);
            }
        }
    };

    private final Runnable lookupConnect = new Runnable() {
        public void run() {
            closing = true;
            try {
                NNISocketChannel.getInstance().resetConnectLookupServer();
            } catch (Exception e) {
                NNILogger.e(e);
            }
        }
    };

    /** Connects to the NPush server again after {@link NNIConstants#SLEEP_TIME}. */
    public void setRetryConnectAlarmManager() {
        setRetryConnectAlarmManager(NNIConstants.SLEEP_TIME);
    }

    public void setRetryConnectAlarmManager(long delayMs) {
        if (handler == null || shutdown) {
            return;
        }
        // Removing first keeps at most one retry pending; a new call moves it instead of adding a
        // second.
        handler.removeCallbacks(retryConnect);
        handler.postDelayed(retryConnect, delayMs);
        NNILogger.d("NNINetworkController retry connect after " + delayMs + " ms");
    }

    /** Connects to the lookup server again after the backoff, which doubles up to 30 minutes. */
    public void scheduleBackoff() {
        if (handler == null || shutdown) {
            return;
        }
        // The stored value is used now and the doubled value saved for next time. A stored 60000
        // ms waits one minute, then 120000 ms, and so on up to 1800000 ms; a subscribed session
        // resets it.
        int backoff = NNIPreferences.getBackoff(serviceContext);
        handler.removeCallbacks(lookupConnect);
        handler.postDelayed(lookupConnect, backoff);
        NNIPreferences.setBackoff(serviceContext, Math.min(backoff * 2, MAX_BACKOFF_MS));
    }

    public void onLookupRetryConnectOver() {
        // Runs when the lookup retries are used up: counts the failure, restarts the layer's
        // count, closes the connection and waits out the backoff.
        mLookupRetryCount.incrementAndGet();
        NNIVirtualConnectionLayer.getInstance().resetLookupRetryCount();
        disconnectLookupServer();
        scheduleBackoff();
    }

    private final Runnable ping = new Runnable() {
        public void run() {
            try {
                NNIRequestApi.requestClientHealthCheck();
            } catch (Exception e) {
                NNILogger.e(e);
            }
            // Reposts itself, so once started a ping goes out every 10 minutes until disconnect or
            // SERVICE_onDestroy removes it.
            handler.postDelayed(this, PING_INTERVAL_MS);
        }
    };

    public void resetScheduleCheckClientPingTimer() {
        if (handler == null || shutdown) {
            return;
        }
        // Removing first keeps a single ping chain, and the next ping is a full interval away.
        handler.removeCallbacks(ping);
        handler.postDelayed(ping, PING_INTERVAL_MS);
    }

    /* ------------------------------------------------------------------ packets */

    /** Sends a request on the worker thread; one that cannot be written waits in preparedPackets. */
    public void requestApi(final JSONObject requestPacket) {
        // Before SERVICE_procOnCreate the request is dropped, not queued.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                int command = requestPacket.optInt("command");
                if (command == 3587 || command == 3588 || command == 2129) {
                    // held until the answer arrives (NNIBaseRoutePacket releases it)
                    PermissionManager.WakeLockWrapper.getInstance(serviceContext).acquire(WAKELOCK_REQUEST_MS);
                }
                if (command == 2129) {
                    sendTime = System.currentTimeMillis();
                }
                try {
                    // A non-zero result means the packet was not written. During a pending connect
                    // it is dropped; otherwise it is kept for the next subscribed session. An
                    // exception always queues it.
                    if (NNISocketChannel.getInstance().sendRequestPacket(requestPacket) != 0
                            && getCurrentNetworkStatus() != NNIConstants.NETWORK_STATUS_CONNECTIONPENDING) {
                        preparedPackets.add(requestPacket);
                    }
                } catch (Exception e) {
                    NNILogger.e(e);
                    preparedPackets.add(requestPacket);
                }
            }
        });
    }

    @Override
    public void onReceivedPacket(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing command reads as -1, which matches no case, so the packet is still routed with
        // -1.
        int command = json.optInt("command", -1);
        int transId = json.optInt("transid");
        JSONArray parameter = json.optJSONArray("parameter");
        try {
            switch (command) {
                case CMD_LOOKUP_RESULT:
                    // Parameter 0 is the result code. A missing array or any code other than
                    // success counts as a refusal: the lookup is closed and backoff begins.
                    if (parameter == null || parameter.optInt(0, -1) != NNIConstants.RES_CODE_SUCCESS) {
                        NNILogger.e("NNINetworkController lookup refused: " + json);
                        disconnectLookupServer();
                        scheduleBackoff();
                        return;
                    }
                    // The answer is read as [code, host, port, alternative host, alternative
                    // port], and an empty alternative leaves it null. getByName accepts a literal
                    // address or a name to resolve. An unknown host throws, which is logged, and
                    // the packet is not routed.
                    String alternative = parameter.optString(3, "");
                    NNIConnectedData.getInstance().setConnectAddress(
                            InetAddress.getByName(parameter.getString(1)).getAddress(), parameter.getInt(2),
                            alternative.length() == 0 ? null : InetAddress.getByName(alternative).getAddress(),
                            parameter.optInt(4));
                    NNIConstants.nPushServerAddress = null;
                    // With a fresh address, NPush attempts start again from zero.
                    mRetryCount.set(0);
                    break;
                case CMD_CONNECT_RESULT:
                    if (parameter == null || parameter.optInt(0, -1) != NNIConstants.RES_CODE_SUCCESS) {
                        NNILogger.e("NNINetworkController connect refused: " + json);
                        disconnectNPushServer();
                        setRetryConnectAlarmManager();
                        return;
                    }
                    // Parameter 1 is the connection id.
                    NNIConnectedData.getInstance().setConnectionId(parameter.getString(1));
                    break;
                case CMD_SERVER_HEALTH_CHECK:
                    // Answered here and not routed.
                    NNIRequestApi.responseHealthCheck();
                    return;
            }
        } catch (Exception e) {
            NNILogger.e(e);
            return;
        }
        // Reached for every other command, unknown ones included, and for successful lookup and
        // connect answers.
        NNIBaseRoutePacket.getInstance().onRoutePacket(command, transId, json);
    }

    @Override
    public void onNetworkStatusChanged(int newStatus) {
        // Shutdown drops every status. While the controller closes the socket itself, only the
        // failure statuses are dropped; the others still pass.
        if (shutdown || (closing && (newStatus == NNIConstants.NETWORK_STATUS_SOCKET_EXCEPTION
                || newStatus == NNIConstants.NETWORK_STATUS_DISCONNECTED))) {
            return;
        }
        if (newStatus == NNIConstants.NETWORK_STATUS_CONNECTED_SUBSCRIBE) {
            // A subscribed session: counters and backoff reset, pings start, and apps hear of
            // confirmed subscriptions before the queued packets are resent.
            mRetryCount.set(0);
            mLookupRetryCount.set(0);
            NNIVirtualConnectionLayer.getInstance().resetLookupRetryCount();
            NNIPreferences.resetBackoff(serviceContext);
            resetScheduleCheckClientPingTimer();
            sendRegistrations();
            List<JSONObject> pending;
            // Copied and cleared under the list's lock, so a packet added meanwhile is either in
            // this batch or stays queued. requestApi queues again any packet that fails.
            synchronized (preparedPackets) {
                pending = new ArrayList<JSONObject>(preparedPackets);
                preparedPackets.clear();
            }
            for (JSONObject packet : pending) {
                requestApi(packet);
            }
        } else if (!NNIConnectedData.getInstance().isLookup()
                && (newStatus == NNIConstants.NETWORK_STATUS_SOCKET_EXCEPTION
                || newStatus == NNIConstants.NETWORK_STATUS_DISCONNECTED)) {
            mLookupRetryCount.incrementAndGet();
            scheduleBackoff();
        }
        // Every status not dropped above reaches the layer, after the handling here.
        NNIVirtualConnectionLayer.getInstance().process(newStatus);
    }

    /* ------------------------------------------------------------------ apps */

    /** Tells each app whose subscription the server confirmed its target id (once). */
    private void sendRegistrations() {
        for (NNIConnectedData.SubscribeInfo info : new ArrayList<NNIConnectedData.SubscribeInfo>(
                NNIConnectedData.getInstance().getSubscribeMap().values())) {
            // Only confirmed subscriptions not yet announced. registered is set so that a later
            // subscribed session does not broadcast them again.
            if (info.getType() == 0 && info.isSuccess() && !info.isRegistered()) {
                sendRegistration(info, false);
                info.setRegistered(true);
            }
        }
    }

    private void sendRegistration(NNIConnectedData.SubscribeInfo info, boolean unregistered) {
        Service service = serviceContext;
        if (service == null) {
            return;
        }
        // Category and package both name the app, so only that package's receiver matches.
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach an app that has never been
        // started.
        Intent intent = new Intent("com.nhn.nni.intent.REGISTRATION").addCategory(info.getPackageName());
        intent.putExtra("targetId", info.getTargetId());
        intent.putExtra("serviceId", info.getServiceId());
        if (unregistered) {
            intent.putExtra("isUnregistered", true);
        }
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage(info.getPackageName());
        // The broadcast is sent only when PermissionManager accepts the intent, which it may also
        // alter.
        if (PermissionManager.checkAndUpdateIntent(service, intent)) {
            service.sendBroadcast(intent);
            NNILogger.i("NNINetworkController " + (unregistered ? "UNREGISTERED " : "REGISTERED ") + info.getServiceId());
        } else {
            NNILogger.e("NNINetworkController no receiver of REGISTRATION in " + info.getPackageName());
        }
    }
}
