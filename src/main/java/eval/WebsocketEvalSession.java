/*
 * Runs one streaming evaluation over an OkHttp WebSocket. Callers pass to send(), in order, a
 * connect JSON message, a start JSON message, any number of byte-array feeds and an empty stop
 * message. Each is checked against the session state and turned into a frame queued on an
 * EvalEventManager. The socket is opened only after the start message, and the queue thread starts
 * in onOpen, so queued frames go out in order once connected. Listener callbacks, an operation
 * timer that runs down between feeds and a server timer armed at stop all end in destroy().
 * destroy() hands any error and completion to EvalHandler, closes the socket and, when asked,
 * sends one health report to the tunnel.
 */
package eval;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import devtools.TrackRecord;
import devtools.TrackReporter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评测会话对象
 */
public class WebsocketEvalSession extends Connection {

    private static final String LOG_TAG = "WebsocketEvalSession";
    private static final int READ_TIMEOUT_SECONDS = 30;
    private static final int WRITE_TIMEOUT_SECONDS = 30;
    /**
     * Start value of the pendingTimeouts countdown, restored when the socket opens and on every
     * feed.
     */
    private static final int OPERATION_TIMEOUT_SECONDS = 60;

    // 与实时进行交互的 handler
    private EvalHandler eventHandler;
    // 同步事件管理器
    private EvalEventManager evalEventManager;
    // websocket 对象
    private WebSocket webSocket;
    // 网络库实例对象
    private OkHttpClient httpClient;
    /**
     * Filled by openSocket from the start request's coreType. It is used in the URL path and in
     * tracking detail strings, which stay empty while it is null.
     */
    private String coreType;
    // 开始录音时间
    private long startTime;
    /**
     * Time the stop message was accepted; it only appears in formatNetError's text, next to
     * startTime and stopCommitTime.
     */
    private long stopTime;
    // 躯体-发送停止事件的时间
    private long stopCommitTime;
    /**
     * Taken from the start message and copied into its request object when that object has no
     * tokenId; also reported when the server timer fires.
     */
    private String tokenId;
    // 健康度上报实例对象
    private HealthyReport report;
    // 服务器超时时长
    private int stopTimeoutSeconds;
    // 躯体-发送时间，用戴服务端时间计算
    private long sendTime;
    // 躯体-操作超时时间设置
    private volatile int pendingTimeouts = OPERATION_TIMEOUT_SECONDS;
    /**
     * Guards the decrement-and-test of pendingTimeouts against resetPendingTimeouts(), because
     * volatile alone does not make the decrement atomic.
     */
    private Object timeoutLock = new Object();
    private boolean secure = false;
    /**
     * Taken just before newWebSocket, so connectTimeMs in onOpen covers the connection handshake.
     */
    private long openTime;
    private int connectTimeoutSeconds;
    /**
     * appInfo and sdkInfo are kept from the connect message and merged into the start message.
     */
    private JSONObject appInfo;
    private JSONObject sdkInfo;
    /**
     * The start message's request object, read by openSocket for coreType and res.
     */
    private JSONObject requestInfo;
    private String serverUrl;
    /**
     * Created anew in each openSocket call and passed with every TrackReporter event of this
     * session.
     */
    private TrackRecord traceRecord;
    private WebsocketEvalTun tunnel;
    /**
     * Set by report(), so the tunnel receives at most one health report per session.
     */
    private volatile boolean reported = false;

    /**
     * The settings' read timeout becomes the wait for a result after stop, while OkHttp's own read
     * and write timeouts stay at 30 seconds.
     */
    public WebsocketEvalSession(WebsocketEvalTun websocketEvalTun, Tun.Settings settings) {
        this.report = new HealthyReport();
        this.tunnel = websocketEvalTun;
        this.connectTimeoutSeconds = settings.connectTimeout;
        this.stopTimeoutSeconds = settings.readTimeout;
        this.serverUrl = settings.endpoint;
        if (serverUrl != null)
            serverUrl = serverUrl.trim();
        this.evalEventManager = new EvalEventManager();
        this.eventHandler = new EvalHandler(this);
        // OkHttp converts the timeout to milliseconds, which must fit in an int. For example,
        // 2147483 s * 1000 = 2147483000 ms, which is still below Integer.MAX_VALUE (2147483647).
        if (connectTimeoutSeconds > 2147483)
            connectTimeoutSeconds = 2147483;
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout((long)connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized with the flag check, so concurrent destroy paths cannot both report.
     * reportTimestamp is stamped at the moment of sending.
     */
    private synchronized void report() {
        if (!reported) {
            report.reportTimestamp = System.currentTimeMillis();
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> report: report tun, report = " + report);
            tunnel.reportHealth(report);
            reported = true;
        }
    }

    /**
     * Receives OkHttp's socket callbacks. opened records whether onOpen got through, which lets
     * onFailure tell connection failures from failures during the session.
     */
    private class SessionSocketListener extends WebSocketListener {
        private volatile boolean opened = false;

        SessionSocketListener() {
            super();
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // A session already destroyed, for example by connect() or a refused send, ignores a
            // late open.
            if (isDestroyed()) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> SocketListener onOpen: eval completed");
                return;
            }

            TrackReporter.getInstance().report(traceRecord, WebsocketEvalSession.this.secure ? 15 : 3, "");
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket onOpen");
            // Starting the queue thread here means the connect, start and feed frames queued
            // earlier are only sent once the socket exists and is open.
            evalEventManager.start();
            opened = true;
            report.connectStatus = true;
            report.connectTimeMs = System.currentTimeMillis() - openTime;
            resetPendingTimeouts();
            // 每次执行递减计数，计数归零即视为操作超时
            scheduleTask(task -> {
                synchronized (timeoutLock) {
                    pendingTimeouts--;
                    if (pendingTimeouts != 0)
                        return;
                }
                // destroy takes the session's monitor, which a feed holds while it waits for
                // timeoutLock, so it runs after timeoutLock is released.
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> startTimeoutTimer: opt timeout timer execute");
                destroy(WebsocketEvalSession.this, BinaryFrame.error(900105, "Websocket operation timeout"), false);
            }, 1, 1);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket onFailure, throwable = " + t);
            BinaryFrame bf;
            if (!isDestroyed()) {

                // Before onOpen, a null response means no HTTP exchange happened (60010), while a
                // response means the upgrade to WebSocket failed (60027).
                if (!opened) {
                    if (response == null) {//  无网络，超时 网络链接失败
                        bf = BinaryFrame.error(60010, String.format("Network exception, message = %s", t.toString()));
                        TrackReporter.getInstance().report(traceRecord, WebsocketEvalSession.this.secure ? 16 : 4, formatNetError(60010, "http response is null"));
                        TrackReporter.getInstance().report(traceRecord, 29, describeCore(60010));
                    } else  {// 握手失败
                        bf = BinaryFrame.error(60027, String.format("Websocket handshake faild, error = %s", t.toString()));
                        TrackReporter.getInstance().report(traceRecord, WebsocketEvalSession.this.secure ? 16 : 4, formatNetError(60027, "upgrade http to websocket fail"));
                        TrackReporter.getInstance().report(traceRecord, 29, describeCore(60027));
                    }
                    report.connectStatus = false;
                } else {
                    // SocketTimeoutException is a subclass of IOException, so it must be tested
                    // first or it would be reported as 60010.
                    if (t instanceof SocketTimeoutException) {
                        bf = BinaryFrame.error(60022, "Websocket pong timeout");
                        TrackReporter.getInstance().report(traceRecord, 29, describeCore(60022));
                    } else if (t instanceof IOException) {
                        bf = BinaryFrame.error(60010, String.format("Network exception, message = %s", t.toString()));
                        TrackReporter.getInstance().report(traceRecord, 29, describeCore(60010));
                    } else {
                        bf = BinaryFrame.error(900103, String.format("Other exception, error = %s", t.toString()));
                    }
                }
            } else {
                bf = null;
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: session is completed, don't callback");
            }
            // Called even when bf is null; for a destroyed session it returns at once.
            destroy(WebsocketEvalSession.this, bf, true);
        }


        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket onMessage");
            TrackReporter.getInstance().report(traceRecord, 1000, "");
            // Any binary frame from the server is taken as the final result: it is pushed, the
            // timings are recorded and the session ends with a health report.
            eventHandler.push(new Message.BytesMessage(bytes.toByteArray()));
            // sendTime is updated on every frame sent, so this measures from the last frame sent,
            // normally the stop frame, to the result.
            report.serverTimeMs = System.currentTimeMillis() - sendTime;
            report.ioStatus = true;

            destroy(WebsocketEvalSession.this, null, true);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket onMessage");

            if (text == null || text.isEmpty())
                return;

            // Pushed before parsing, so the handler sees every non-empty text, including text that
            // is not JSON.
            eventHandler.push(new Message.TextMessage(text));

            int eof;
            try {
                JSONObject json = new JSONObject(text);
                eof = json.optInt("eof", 0);
                int errId = json.optInt("errId", 0);
                // Intermediate results keep the session open. For example, {"eof":0} returns here,
                // while {"eof":1} or any nonzero errId ends the session.
                if (errId == 0 && eof != 1)
                    return;
            } catch (Exception e) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket parse result error");
                TrackReporter.getInstance().report(traceRecord, 1000, "");
                // The text was already pushed, so the handler gets both it and the 60016 failure.
                destroy(WebsocketEvalSession.this, BinaryFrame.error(60016, "Result not json"), true);
                return;
            }
            TrackReporter.getInstance().report(traceRecord, 1000, "");
            report.serverTimeMs = System.currentTimeMillis() - sendTime;
            report.ioStatus = true;

            destroy(WebsocketEvalSession.this, null, true);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket onClosing, code = "
                            + code + " , reason = " + reason);

            // A close started by the server ends the session without an error frame but with a
            // health report.
            TrackReporter.getInstance().report(traceRecord, secure ? 17 : 5, "");
            destroy(WebsocketEvalSession.this, null, true);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // Only logs, because onClosing has already destroyed the session.
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> WebSocketListener: webSocket onClosed");
        }
    }

    // 结束会话并释放相关资源
    private synchronized void destroy(Connection connection, final BinaryFrame bf, final boolean report) {
        // Every ending path comes here. The monitor keeps teardown from interleaving with send(),
        // and isDestroyed() makes later calls do nothing. Steps: mark closed, deliver any failure
        // before complete, cancel the queue, close the socket with the normal-closure code 1000,
        // stop timers, then optionally report.
        if (isDestroyed()) {
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> destroy: session is completed");
            return;
        }
        close();

        if (bf != null) {
            eventHandler.fail(bf);
        }
        eventHandler.complete();

        // cancel puts the exiting event at the queue head, so a running loop ends before sending
        // frames that are still queued.
        evalEventManager.cancel(() -> Logger.debug(LOG_TAG, "WebsocketEvalSession-> destroy: release event resource"));

        if (webSocket != null) {
            webSocket.close(1000, null);
        }

        shutdownScheduler();
        if (report) {
            report();
        }
    }

    /**
     * For example, coreType "X" and 60010 give "X, 60010"; with no coreType the detail is empty.
     */
    private String describeCore(int errId) {
        if (coreType == null)
            return "";
        return coreType + ", " + errId;
    }

    /**
     * Null token and core become empty strings. Host and port come from the socket's request, so
     * webSocket must already be assigned.
     */
    private String formatNetError(int errId, String rawError) {
        String safeTokenId = tokenId == null ? "" : tokenId;
        String safeCoreType = coreType == null ? "" : coreType;
        long sStartTime = startTime;
        long sStopTime = stopTime;
        long sStopCommitTime = stopCommitTime;

        HttpUrl url = webSocket.request().url();
        String host = url.host();
        int port = url.port();

        return String.format("net error, errId=%d, msg=%s, token=%s, core=%s, start=%d, stop=%d"
                + ", stop_commit=%d, host=%s, port=%d",
                errId, rawError, safeTokenId, safeCoreType, sStartTime, sStopTime, sStopCommitTime,
                host, port);
    }

    /**
     * Builds serverUrl + "/" + coreType, then "/" + res when res is non-empty, then "?e=0&t=0",
     * then "&appKey=" when an application id exists. For example, core "A", res "r" and key "k"
     * give ".../A/r?e=0&t=0&appKey=k".
     */
    private void openSocket() {
        String appKey = null;
        if (appInfo != null) {
            appKey = JsonUtils.getString(appInfo, "applicationId");
        }

        coreType = requestInfo != null ? JsonUtils.getString(requestInfo, "coreType") : null;

        String res = requestInfo != null ? JsonUtils.getString(requestInfo, "res") : null;

        StringBuilder sUrl = new StringBuilder(serverUrl);
        sUrl.append("/" + coreType);
        if (res != null && !res.isEmpty())
            sUrl.append("/" + res);

        sUrl.append("?e=0");
        sUrl.append("&t=0");
        if (appKey != null && !appKey.isEmpty())
            sUrl.append("&appKey=" + appKey);

        String realUrl = sUrl.toString();
        Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: open real url is " + realUrl);
        Request request = new Request.Builder()
                .url(realUrl)
                .build();
        SessionSocketListener listener = new SessionSocketListener();
        openTime = System.currentTimeMillis();

        String userId = appInfo != null ? JsonUtils.getString(appInfo, "userId") : "";
        // userId falls back to an empty string only when appInfo is missing.
        traceRecord = TrackRecord.create(appKey, userId, 1);
        TrackReporter.getInstance().report(traceRecord, 0, "");
        // Returns at once; the outcome arrives later through the listener's onOpen or onFailure.
        webSocket = httpClient.newWebSocket(request, listener);
    }


    @Override
    public void connect() {
        Logger.debug(LOG_TAG, "WebsocketEvalSession-> close: activeClose close");
        destroy(this, null, false);
    }

    private void resetPendingTimeouts() {
        synchronized (timeoutLock) {
            pendingTimeouts = OPERATION_TIMEOUT_SECONDS;
        }
    }

    @Override
    public synchronized void send(final Message msg) {
        if (msg == null) {
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: msg is null");
            return;
        }

        if (isDestroyed()) {
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: eval completed");
            return;
        }

        if (msg instanceof Message.JsonObjectMessage) {// 建立连接
            // If transitionTo refuses the change, the calls came in the wrong order and the
            // session ends with 60011.
            boolean res = transitionTo(Connection.State.CONNECTED);
            if (!res) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send connect: "
                        + "interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.error(60011, "Interface calls in the wrong order"), false);
                return;
            }

            final Message.JsonObjectMessage jsonMessage = (Message.JsonObjectMessage) msg;
            if (jsonMessage.json == null) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: connect msg text is null");
                destroy(this, BinaryFrame.error(900102, "Send msg text is null"), false);
                return;
            }

            if (this.serverUrl == null || serverUrl.isEmpty()) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: server is empty");
                destroy(this, BinaryFrame.error(900106, "Server not specified"), false);
                return;
            }
            if (!serverUrl.startsWith("ws://") && !serverUrl.startsWith("wss://")) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: invalid server url");
                destroy(this, BinaryFrame.error(900107, "Invalid server url"), false);
                return;
            }
            secure = serverUrl.startsWith("wss://");

            Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: send connect msg, connectMsg = " + jsonMessage.json.toString());

            final String requestJson;
            try {
                JSONObject jsonParam = jsonMessage.json;
                JSONObject appJson = jsonParam.optJSONObject("app");
                JSONObject sdkJson = jsonParam.optJSONObject("sdk");
                if (appJson != null) {
                    this.appInfo = appJson;
                }

                // The sdk object gets protocol 1 before it is saved, so the start message carries
                // the same value.
                if (sdkJson != null) {
                    sdkJson.put("protocol", 1);
                    this.sdkInfo = sdkJson;
                }

                JSONObject json = new JSONObject();
                json.put("cmd", "connect");
                json.put("param", jsonParam);

                requestJson = json.toString();
            } catch (JSONException e) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send: connect json parse error");
                destroy(this, BinaryFrame.error(60001, "Parse json param faild"), false);
                return;
            }

            // If webSocket.send returns false, the event returns ACTION_STOP, which ends the loop
            // and discards the frames behind it.
            evalEventManager.offerEvent(() -> {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: send connect msg, requestJson = " + requestJson);
                sendTime = System.currentTimeMillis();
                boolean ok = webSocket.send(requestJson);
                return ok ? EvalEventManager.ACTION_CONTINUES : EvalEventManager.ACTION_STOP;
            });
        } else if (msg instanceof Message.JsonMessage) {// 发送评测开始
            boolean res = transitionTo(Connection.State.STARTED);
            if (!res) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send start: interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.error(60011, "Interface calls in the wrong order"), false);
                return;
            }

            final Message.JsonMessage jsonMessage = (Message.JsonMessage) msg;
            if (jsonMessage.json == null) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: start msg text is null");
                destroy(this, BinaryFrame.error(900102, "Send msg text is null"), false);
                return;
            }

            Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: send start msg, startMsg = " + jsonMessage.json.toString());

            final String requestJson;
            try {
                JSONObject jsonParam = jsonMessage.json;
                this.tokenId = JsonUtils.getString(jsonParam, "tokenId");

                JSONObject myJsonParam = jsonParam.optJSONObject("request");
                if (myJsonParam == null) {
                    Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: coreType is empty");
                    destroy(this, BinaryFrame.error(900100, "Coretype not specified"), false);
                    return;
                }
                String coreType = JsonUtils.getString(myJsonParam, "coreType");
                if (coreType == null || coreType.isEmpty()) {
                    Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: coreType is empty");
                    destroy(this, BinaryFrame.error(900100, "Coretype not specified"), false);
                    return;
                }

                // optString with a null default returns null only when the key is absent, so an
                // existing request tokenId is never overwritten.
                String request_tokenId = myJsonParam.optString("tokenId", null);
                if (request_tokenId == null && this.tokenId != null) {
                    myJsonParam.put("tokenId", this.tokenId);
                }

                JSONObject appJson = jsonParam.optJSONObject("app");
                // The app object from connect is added only when the start message lacks one, but
                // sdkInfo below always replaces the start message's sdk.
                if (appJson == null && appInfo != null) {
                    jsonParam.put("app", appInfo);
                }

                if (sdkInfo != null) {
                    jsonParam.put("sdk", sdkInfo);
                }

                // Must be set before openSocket, which reads coreType and res from it.
                requestInfo = myJsonParam;

                JSONObject json = new JSONObject();
                json.put("cmd", "start");
                json.put("param", jsonParam);

                requestJson = json.toString();
            } catch (JSONException e) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send: start json parse error");
                destroy(this, BinaryFrame.error(60001, "Parse json param faild"), false);
                return;
            }
            // startTime is taken when start is accepted, not when its frame is actually sent.
            startTime = System.currentTimeMillis();

            evalEventManager.offerEvent(() -> {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: send start msg, requestJson = " + requestJson);
                sendTime = System.currentTimeMillis();
                boolean ok = webSocket.send(requestJson);
                return ok ? EvalEventManager.ACTION_CONTINUES : EvalEventManager.ACTION_STOP;
            });

            // 发送评测开始信息后再启动 websocket
            openSocket();
            TrackReporter.getInstance().report(traceRecord, secure ? 19 : 7, "");
        } else if (msg instanceof Message.ByteArrayMessage) {// 发送待评测的数据
            // Only checks the state, with no transition, so any number of feeds may follow a
            // start.
            Connection.State state = getState();
            if (state != Connection.State.STARTED) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send feed: "
                        + "interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.error(60011, "Interface calls in the wrong order"), false);
                return;
            }
            // The reset comes before the empty-data check, so even an empty feed keeps the
            // operation timer from running out.
            resetPendingTimeouts();
            final Message.ByteArrayMessage dataMessage = (Message.ByteArrayMessage) msg;
            if (dataMessage.data == null || dataMessage.data.length == 0) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: feed data is null or empty");
                return;
            }

            evalEventManager.offerEvent(() -> {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: feed data, data length = " + dataMessage.data.length);
                sendTime = System.currentTimeMillis();
                boolean sent = webSocket.send(ByteString.of(dataMessage.data));
                return sent ? EvalEventManager.ACTION_CONTINUES : EvalEventManager.ACTION_STOP;
            });
        } else if (msg instanceof Message.EmptyMessage) {
            // After this transition, later feeds fail the STARTED check and end the session with
            // 60011.
            boolean res = transitionTo(Connection.State.STOPED);
            if (!res) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send stop: interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.error(60011, "Interface calls in the wrong order"), false);
                return;
            }
            stopTime = System.currentTimeMillis();

            final Message.EmptyMessage stopMessage = (Message.EmptyMessage) msg;
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> send stop msg: start timeout timer");
            // Arms the server wait. For example, with a read timeout of 20, the session ends with
            // 60014 after 20 seconds without a result, and serverTimeMs is recorded as 20000.
            reschedule(task -> {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> startTimeoutTimer: timeout timer execute");
                TrackReporter.getInstance().report(traceRecord, 29, describeCore(60014));
                TrackReporter.getInstance().report(traceRecord, 1001, "token=" + tokenId);

                // The 1000L makes the multiplication long, so a large setting cannot overflow int.
                report.serverTimeMs = stopTimeoutSeconds * 1000L;
                destroy(this, BinaryFrame.error(60014, "Server timeout"), true);
            }, stopTimeoutSeconds);

            // Sends an empty binary frame and returns ACTION_STOP whatever the send result. The
            // loop then ends and the manager drops any later offers.
            evalEventManager.offerEvent(() -> {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: send stop msg, stopMsg = " + stopMessage);
                sendTime = System.currentTimeMillis();
                stopCommitTime = System.currentTimeMillis();
                webSocket.send(ByteString.EMPTY);

                return EvalEventManager.ACTION_STOP;
            });
        } else {
            // Unknown message types are ignored without ending the session.
            Logger.debug(LOG_TAG, "WebsocketEvalSession-> send: Unsupported msg type");
        }
    }
}
