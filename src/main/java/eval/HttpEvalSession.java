/*
 * Runs one evaluation record against an HTTP server, with send() as the entry point: it checks
 * each message type against the lifecycle state and routes it to connect, start, feed or stop
 * handling. start posts an init request, and the recordId and accessToken from its reply are built
 * into every later feed, fetch and release URL. Data chunks are queued on the event manager and
 * posted as multipart feeds. The stop message queues a final empty feed with end set, whose reply
 * starts fetch polling, repeated by a timer every 500 ms until a result, an error or the server
 * timeout arrives. In the start, feed and fetch callbacks, every terminal outcome ends in the
 * synchronized destroy, which tears down all work, releases the record and reports health at most
 * once.
 */
package eval;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpEvalSession extends Connection {
    public final static String LOG_TAG = "HttpEvalSession";
    public static final int DEFAULT_TIMEOUT = 30;
    /**
     * Set just before the init request is enqueued; connectTimeMs in the report is measured from
     * it.
     */
    public long startTime;
    /**
     * Set when the stop message is accepted; every serverTimeMs value except the timeout case is
     * measured from this instant to the arrival of a result.
     */
    public long stopTime;
    /**
     * Stored by connect and merged into the start body; stays null until a connect message has
     * been accepted.
     */
    public JSONObject connectJson = null;
    public String serverUrl = "";
    /**
     * Empty until the init reply succeeds; release treats recordId and accessToken both empty as
     * "init never succeeded" and sends nothing.
     */
    public String recordId = "";
    public String accessToken = "";
    /**
     * Copied from settings.readTimeout, sent in the init body and used as the stop timeout delay;
     * the timeout path multiplies it by 1000 to get milliseconds.
     */
    public int serverTimeout;
    public int connectTimeout;
    public OkHttpClient client;
    public EvalEventManager executor;
    public HealthyReport report = new HealthyReport();
    public HttpTun reporter;
    /**
     * Together with the synchronized report(), this guarantees the health report goes out at most
     * once even though several callbacks may reach destroy.
     */
    public volatile boolean reported = false;
    /**
     * Per-thread feed counter starting at 0; feed reads it for the "seq" field and stores the next
     * value after enqueuing, so the first feed run on a given thread sends seq 0, the next seq 1.
     */
    public final static ThreadLocal<Integer> SEQ = new ThreadLocal<Integer>(){
        @Override
        public Integer initialValue() {
            return 0;
        }
    };
    /**
     * Cookies keyed by host only; each response's cookie list replaces the previous list for that
     * host instead of merging with it.
     */
    public final HashMap<String, List<Cookie>> cookies = new HashMap<>();
    public EvalHandler fetcher;
    /**
     * Holds the single pending refetch timer; reFetchDelay replaces it and destroy cancels it.
     */
    public Timer timer;

    /**
     * Builds the OkHttp client once per session; every request of this session, release included,
     * goes through it and its cookie jar.
     */
    public HttpEvalSession(HttpTun httpTun, Tun.Settings settings) {
        this.reporter = httpTun;
        this.connectTimeout = settings.connectTimeout;
        this.serverTimeout = settings.readTimeout;
        this.serverUrl = settings.endpoint;
        this.executor = new EvalEventManager();
        this.fetcher = new EvalHandler(this);

        // Caps the connect timeout in seconds, so a configured value of 3000000 becomes 2147483
        // before it is given to the builder.
        if (connectTimeout > 2147483) {
            connectTimeout = 2147483;
        }

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The cookie jar is used from OkHttp's dispatcher threads, so both directions lock the
        // shared map; a host with no stored cookies gets a fresh empty list rather than null.
        client = builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                synchronized (HttpEvalSession.this.cookies) {
                    HttpEvalSession.this.cookies.put(url.host(), cookies);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies;
                synchronized (HttpEvalSession.this.cookies) {
                    cookies = HttpEvalSession.this.cookies.get(url.host());
                }
                if (cookies != null) {
                    return cookies;
                }
                return new ArrayList<>();
            }
        })
        .addInterceptor(new RetryInterceptor.RetryConfig().build())
        .connectTimeout(connectTimeout, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .build();

        // 限制Dispatcher的并发请求数
        client.dispatcher().setMaxRequests(10);
    }

    /**
     * Only records the connect JSON; send has already checked the state transition, the server URL
     * and the null json before calling this.
     */
    public final void connect(Message.JsonObjectMessage msg) {
        Logger.debug(LOG_TAG, "HttpEvalSession-> connect: connect msg, connectMsg = " + msg.json.toString());
        this.connectJson = msg.json;
    }

    /**
     * Synchronized with send so teardown cannot interleave with message handling; the isDestroyed
     * check makes repeated calls from several failing callbacks return without effect.
     */
    public final synchronized void destroy(Connection connection, BinaryFrame binaryFrame, boolean success) {
        if (isDestroyed()) {
            Logger.debug(LOG_TAG, "HttpEvalSession-> destroy: session is completed");
            return;
        }

        close();

        // A non-null frame carries an error to the handler; the result paths pass null because
        // they have already stored their result on the fetcher.
        if (binaryFrame != null) {
            fetcher.finish(binaryFrame);
        }

        fetcher.reset();

        executor.cancel(()-> {
            Logger.debug(LOG_TAG, "HttpEvalSession-> destroy: release event resource");
        });

        // Stops any pending refetch so polling does not resume after teardown.
        if (timer != null) {
            timer.cancel();
        }

        // Cancels in-flight feed and fetch calls; OkHttp reports cancelled calls through
        // onFailure, whose destroy call then arrives after teardown has begun.
        client.dispatcher().cancelAll();

        // Release is enqueued after cancelAll, so it is not cancelled along with the other calls.
        release();

        shutdownScheduler();

        // Paths that pass false (client-side validation errors, the no-argument connect) skip the
        // health report.
        if (success) {
            report();
        }
    }

    /**
     * Posts one chunk as a multipart form: a "feed" JSON part with seq and an end flag (1 or 0), a
     * "fetch" JSON part with the handler's current midseq, and the raw bytes as "data".
     */
    public final void feed(final Message.ByteArrayMessage message, final boolean end) {
        JSONObject feedJson = new JSONObject();
        JSONObject fetchJson = new JSONObject();
        int localSeq = SEQ.get();
        try {
            feedJson.put("seq", localSeq);
            feedJson.put("end", end ? 1: 0);

            fetchJson.put("midseq", fetcher.getMidSeq());
        } catch (JSONException e) {
            Logger.debug(LOG_TAG, "HttpEvalSession-> feed: parse json exception = " + e.getMessage());
        }

        // The stop path reaches here with a zero-length byte array and end set, so the last feed
        // part carries no data.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("feed", "", RequestBody.create(MediaType.parse("application/json;charset=utf-8"), feedJson.toString()))
                .addFormDataPart("fetch", "", RequestBody.create(MediaType.parse("application/json;charset=utf-8"), fetchJson.toString()))
                .addFormDataPart("data", "", RequestBody.create(MediaType.parse("application/octet-stream"), message.data))
                .build();

        Logger.debug(LOG_TAG, "HttpEvalSession-> send: feed data, feed json =" + feedJson.toString());
        Logger.debug(LOG_TAG, "HttpEvalSession-> send: feed data, fetch json =" + fetchJson.toString());

        // recordId and accessToken come from the init reply, so the URL holds the token in its
        // query string.
        StringBuilder urlBuilder = new StringBuilder(serverUrl)
                .append("/aieval/record")
                .append("/")
                .append(recordId)
                .append("/feed")
                .append("?ver=2")
                .append("&sdktun=1")
                .append("&accessToken=")
                .append(accessToken);

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .addHeader("Content-Type", "multipart/form-data")
                .post(formBody)
                .build();

        Call call = client.newCall(request);

        // The reply is handled on an OkHttp callback thread, not on the thread that called feed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> feed onFailure: request onFailure error = " + e.getMessage());
                destroy(HttpEvalSession.this, BinaryFrame.of(60010, String.format("Network exception, message = %s", e.getMessage())), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 closes the response and ends the session with the HTTP
                // status error; a 204 or a redirect left unfollowed also counts as failure here.
                if (response.code() != 200) {
                        Logger.debug(LOG_TAG, "HttpEvalSession-> feed onResponse: http server execute fail, http code = " + response.code());
                        response.close();
                        destroy(HttpEvalSession.this, BinaryFrame.of(60021, "An unexpected HTTP status code"), true);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> feed onResponse: response body is null");
                        destroy(HttpEvalSession.this, BinaryFrame.of(900104, "Response body is null"), true);
                    return;
                }

                // string() reads the whole body and closes it.
                String jsonStr = responseBody.string();
                Logger.debug(LOG_TAG, "HttpEvalSession-> feed: result json = " + jsonStr);

                if (jsonStr.isEmpty()) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> feed: response body is empty");
                    destroy(HttpEvalSession.this, BinaryFrame.of(60017, "Result is empty"), true);
                    return;
                }

                try {
                    JSONObject result = new JSONObject(jsonStr);
                    // A non-zero errId means the server rejected the request; the raw JSON is
                    // handed to the handler as a text result and the session ends as a completed
                    // exchange, so the report marks I/O as successful.
                    int errId = result.optInt("errId", 0);
                    if (errId != 0) {
                        fetcher.setResult(new Message.TextMessage(jsonStr));

                        report.ioStatus = true;
                        report.serverTimeMs = System.currentTimeMillis() - stopTime;

                        destroy(HttpEvalSession.this, null, true);
                        return;
                    } else {
                        // Reading midSeq and storing the run of mid results happen under the
                        // fetcher's lock, so another callback locking the same object cannot
                        // interleave with them.
                        synchronized (fetcher) {
                            // 解析midResults
                            JSONObject midResults = result.optJSONObject("midResults");
                            if (midResults != null) {
                                // Stores consecutive keys starting at the current midSeq until one
                                // is missing or empty; for example, with midSeq 2 and
                                // {"2":"a","3":"b","5":"c"}, entries 2 and 3 are stored, the loop
                                // stops at missing "4", and "5" is ignored.
                                int midSeq = fetcher.getMidSeq();
                                String midResultStr = midResults.optString(String.valueOf(midSeq), null);
                                while (midResultStr != null && !midResultStr.isEmpty()) {
                                    fetcher.putMidResult(String.valueOf(midSeq), midResultStr);
                                    midResultStr = midResults.optString(String.valueOf(++midSeq), null);
                                }
                            }

                            // 解析 finalResult
                            JSONObject finalResult = result.optJSONObject("finalResult");
                            // A final result can arrive in a feed reply; in that case the session
                            // ends here and no fetch is started even for the last chunk.
                            if (finalResult != null) {
                                String finalResultStr = finalResult.toString();
                                fetcher.setFinalResult(finalResultStr);

                                Logger.debug(LOG_TAG, "HttpEvalSession-> eval finish, final result = " + finalResultStr);

                                report.ioStatus = true;
                                report.serverTimeMs = System.currentTimeMillis() - stopTime;

                                destroy(HttpEvalSession.this, null, true);
                                return;
                            }
                        }

                        // Only the feed carrying end starts fetch polling; intermediate chunks
                        // just deliver any mid results.
                        if (end) {
                            Logger.debug(LOG_TAG, "HttpEvalSession-> feed onResponse: end feed, start fetch");
                            fetch();
                        }
                    }
                } catch (JSONException e) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> feed onResponse: parse json exception = " + e.getMessage());
                    destroy(HttpEvalSession.this, BinaryFrame.of(60016, "Result not json"), true);
                }
            }
        });

        // Advanced right after enqueue, whatever the request's outcome, so seq numbers are not
        // reused when a feed fails.
        SEQ.set(++localSeq);
    }

    /**
     * Polls for results with a GET that carries the current midseq and a fixed wait value of 10;
     * each reply either ends the session or schedules another fetch through reFetchDelay.
     */
    public final void fetch() {
        StringBuilder urlBuilder = new StringBuilder(serverUrl);
        urlBuilder.append("/aieval/record");
        urlBuilder.append("/");
        urlBuilder.append(recordId);
        urlBuilder.append("/fetch");
        urlBuilder.append("?");
        urlBuilder.append("ver=2");
        urlBuilder.append("&sdktun=1");
        urlBuilder.append("&midseq=");
        urlBuilder.append(fetcher.getMidSeq());
        urlBuilder.append("&wait=");
        urlBuilder.append(10);
        urlBuilder.append("&accessToken=");
        urlBuilder.append(accessToken);

        // The logged URL has the token masked, while the request itself uses the full URL.
        Logger.debug(LOG_TAG, "HttpEvalSession-> fetch: fetch data, real url =" + maskAccessToken(urlBuilder.toString()));

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .get()
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> fetch: request onFailure error = " + e.getMessage());
                destroy(HttpEvalSession.this, BinaryFrame.of(60010, String.format("Network exception, message = %s", e.getMessage())), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                        Logger.debug(LOG_TAG, "HttpEvalSession-> fetch response: http server execute fail, http code = " + response.code());
                        response.close();
                        destroy(HttpEvalSession.this, BinaryFrame.of(60021, "An unexpected HTTP status code"), true);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> fetch response: response body is null");
                    destroy(HttpEvalSession.this, BinaryFrame.of(900104, "Response body is null"), true);
                    return;
                }

                String jsonStr = responseBody.string();
                Logger.debug(LOG_TAG, "HttpEvalSession-> fetch: result json = " + jsonStr);

                if (jsonStr.isEmpty()) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> fetch: response body is empty");
                    destroy(HttpEvalSession.this, BinaryFrame.of(60017, "Result is empty"), true);
                    return;
                }

                try {
                    JSONObject result = new JSONObject(jsonStr);
                    int errId = result.optInt("errId", 0);
                    if (errId != 0) {
                        fetcher.setResult(new Message.TextMessage(jsonStr));

                        report.ioStatus = true;
                        report.serverTimeMs = System.currentTimeMillis() - stopTime;

                        destroy(HttpEvalSession.this, null, true);
                    } else {
                        // Fields are checked in a fixed order: errId first, then mid results are
                        // stored, then finalResult is chosen over binResult, and only when neither
                        // is present is another poll scheduled.
                        JSONObject finalResult = result.optJSONObject("finalResult");
                        String binResult = result.optString("binResult", null);
                        JSONObject midResults = result.optJSONObject("midResults");
                        // Same consecutive-key scan as in feed, but here it runs without holding
                        // the fetcher lock.
                        if (midResults != null) {
                            int midSeq = fetcher.getMidSeq();
                            String midResultStr = midResults.optString(String.valueOf(midSeq), null);
                            while (midResultStr != null && !midResultStr.isEmpty()) {
                                fetcher.putMidResult(String.valueOf(midSeq), midResultStr);
                                midResultStr = midResults.optString(String.valueOf(++midSeq), null);
                            }
                        }

                        // When a reply holds both finalResult and binResult, only the JSON final
                        // result is delivered and the binary one is dropped.
                        if (finalResult != null) {
                            String finalResultStr = finalResult.toString();
                            Logger.debug(LOG_TAG, "HttpEvalSession-> fetch response: eval finish, final result = " + finalResultStr);

                            fetcher.setFinalResult(finalResultStr);

                            report.ioStatus = true;
                            report.serverTimeMs = System.currentTimeMillis() - stopTime;

                            destroy(HttpEvalSession.this, null, true);
                        } else if (binResult != null) {
                            Logger.debug(LOG_TAG, "HttpEvalSession-> fetch response: bin finish, base64 result = " + binResult);

                            // Flag 0 is android.util.Base64.DEFAULT; the decoded bytes are handed
                            // over as a binary result.
                            byte[] bytes = android.util.Base64.decode(binResult.getBytes("UTF-8"), 0);

                            fetcher.setResult(new Message.BytesMessage(bytes));

                            report.ioStatus = true;
                            report.serverTimeMs = System.currentTimeMillis() - stopTime;

                            destroy(HttpEvalSession.this, null, true);
                        } else {
                            // 重新拉取
                            reFetchDelay();
                        }
                    }

                } catch (JSONException e) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> fetch: parse json exception = " + e.getMessage());
                    destroy(HttpEvalSession.this, BinaryFrame.of(60016, "Result not json"), true);
                }
            }
        });
    }

    /**
     * Schedules one fetch 500 ms later on a new Timer; cancelling the previous timer first keeps
     * at most one refetch pending, and each Timer runs its task on its own thread.
     */
    public final void reFetchDelay() {
        Logger.debug(LOG_TAG, "HttpEvalSession-> reFetchDelay: refetch scheduled");

        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(LOG_TAG, "HttpEvalSession-> reFetchDelay: refetch schedule start");
                fetch();
            }
        }, 500);
    }

    /**
     * Asks the server to release the record; it is called only from destroy, so failures and error
     * replies are merely logged and never lead back into destroy.
     */
    public final void release() {
        // Both empty means init never succeeded, so there is no server record to release.
        if (recordId.isEmpty() && accessToken.isEmpty()) {
            Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: no start success, not need release");
            return;
        }

        StringBuilder urlBuilder = new StringBuilder(serverUrl);
        urlBuilder.append("/aieval/record");
        urlBuilder.append("/");
        urlBuilder.append(recordId);
        urlBuilder.append("/release");
        urlBuilder.append("?ver=2");
        urlBuilder.append("&sdktun=1");
        urlBuilder.append("&accessToken=");
        urlBuilder.append(accessToken);

        Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: release, real url =" + maskAccessToken(urlBuilder.toString()));

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .get()
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: onFailure error = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: http server execute fail, http code = " + response.code());
                    response.close();
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: response body is null");
                    return;
                }

                String jsonStr = responseBody.string();
                Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: result json = " + jsonStr);

                try {
                    JSONObject result = new JSONObject(jsonStr);
                    int errId = result.optInt("errId", 0);
                    if (errId != 0) {
                        String error = result.optString("error", "");
                        String errDomain = result.optString("errDomain", "");
                        Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: error, errId = " + errId + " ,error = " + error + ", errDomain = " + errDomain);
                    }
                } catch (JSONException e) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> releaseEval: parse json exception = " + e.getMessage());
                }
            }
        });
    }

    // 日志中隐藏accessToken的值
    private static String maskAccessToken(String url) {
        int index = url.indexOf("&accessToken=");
        return index < 0 ? url : url.substring(0, index) + "&accessToken=***";
    }

    /**
     * Stamps reportTimestamp only when sending, so the timestamp shows when the report left, not
     * when the session began.
     */
    public final synchronized void report() {
        if (!reported) {
            report.reportTimestamp = System.currentTimeMillis();
            Logger.debug(LOG_TAG, "HttpEvalSession-> report: report tun, report = " + report);
            reporter.reportHealth(report);
            reported = true;
        }
    }

    /**
     * Builds the init body by copying every connect key into the start JSON, overwriting any start
     * key of the same name, adds serverTimeout, then posts it to /aieval/init.
     */
    public final void start(Message.JsonMessage msg) {
        Logger.debug(LOG_TAG, "HttpEvalSession-> start: start msg, startMsg = " + msg.json.toString());
        JSONObject startJsonObj;
        String appKey = null;
        String traceId = null;
        try {
            startJsonObj = msg.json;

            if (connectJson != null) {
                // org.json stores put values by reference, so the start body shares nested objects
                // such as "sdk" with connectJson.
                for (String key: connectJson.keySet()) {
                    startJsonObj.put(key, connectJson.get(key));
                }
                JSONObject app = connectJson.optJSONObject("app");
                if (app != null) {
                    appKey = JsonUtils.getString(app, "applicationId");
                }

                // traceId falls back to "tokenId" read from the merged start JSON, so it may come
                // from either message.
                traceId = JsonUtils.getString(connectJson, "traceId");
                if (traceId == null) {
                    traceId = JsonUtils.getString(startJsonObj, "tokenId");
                }
            }

            startJsonObj.put("serverTimeout", serverTimeout);

            // Because the "sdk" object was merged in by reference, setting protocol 2 here also
            // changes it inside startJsonObj, and the request body therefore carries it.
            JSONObject sdk = connectJson.optJSONObject("sdk");
            if (sdk != null) {
                sdk.put("protocol", 2);
            }

            Logger.debug(LOG_TAG, "HttpEvalSession-> start: startJsonObj = " + startJsonObj.toString());
        } catch (JSONException e) {
            Logger.debug(LOG_TAG, "HttpEvalSession-> start: json parse error");
            // A malformed start message counts as a client-side failure, so destroy runs without a
            // health report.
            destroy(HttpEvalSession.this, BinaryFrame.of(60001, "Parse json param faild"), false);
            return;
        }

        serverUrl = serverUrl.trim();

        StringBuilder urlBuilder = new StringBuilder(serverUrl);
        // Optional query parameters are added only when non-empty; with appKey "k" and no traceId
        // the URL ends in "/aieval/init?ver=2&appKey=k&sdktun=1".
        urlBuilder.append("/aieval/init")
        .append("?ver=2");

        if (appKey != null && !appKey.isEmpty()) {
            urlBuilder.append("&appKey=").append(appKey);
        }

        if (traceId != null && !traceId.isEmpty()) {
            urlBuilder.append("&traceId=").append(traceId);
        }

        urlBuilder.append("&sdktun=1");

        Logger.debug(LOG_TAG, "HttpEvalSession-> open: open real url is " + urlBuilder.toString());

        RequestBody initBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), startJsonObj.toString());

       Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .post(initBody)
                .build();

       Call call = client.newCall(request);

        // Taken after the request is built and immediately before enqueue, so connectTimeMs covers
        // only the network round trip and reply handling.
        startTime = System.currentTimeMillis();

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> start callback: request onFailure error = " + e.getMessage());
                destroy(HttpEvalSession.this, BinaryFrame.of(60010, String.format("Network exception, message = %s", e.getMessage())), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> start callback: http server execute fail, http code = " + response.code());
                    destroy(HttpEvalSession.this, BinaryFrame.of(60021, "An unexpected HTTP status code"), true);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> start callback: response body is null");
                    destroy(HttpEvalSession.this, BinaryFrame.of(900104, "Response body is null"), true);
                    return;
                }

                String jsonStr = responseBody.string();
                Logger.debug(LOG_TAG, "HttpEvalSession-> start callback: result json = " + jsonStr);

                if (jsonStr.isEmpty()) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> start callback: response body is empty");
                    destroy(HttpEvalSession.this, BinaryFrame.of(60017, "Result is empty"), true);
                    return;
                }

                try {
                    JSONObject result = new JSONObject(jsonStr);
                    int errId = result.optInt("errId", 0);
                    // An init error is delivered as a text result and ends the session;
                    // connectStatus stays unset in the report.
                    if (errId != 0) {
                        fetcher.setResult(new Message.TextMessage(jsonStr));

                        destroy(HttpEvalSession.this, null, true);
                    } else {
                        // Missing fields become empty strings, which then go into the feed, fetch
                        // and release URLs.
                        recordId = result.optString("recordId", "");
                        accessToken = result.optString("accessToken", "");
                        Logger.debug(LOG_TAG, "HttpEvalSession-> start callback: recordId = " + recordId + ", accessToken = " + (accessToken.isEmpty() ? "" : "***"));
                        // The event manager is started only after recordId and accessToken are
                        // stored.
                        executor.start();

                        report.connectStatus = true;
                        // Connect time is measured from startTime; for example, sending at 1000 ms
                        // and getting the reply at 1250 ms gives 250.
                        report.connectTimeMs = System.currentTimeMillis() - startTime;
                    }
                } catch (JSONException e) {
                    Logger.debug(LOG_TAG, "HttpEvalSession-> start: parse json exception = " + e.getMessage());
                    destroy(HttpEvalSession.this, BinaryFrame.of(60016, "Result not json"), true);
                }
            }
        });
    }

    @Override
    public void connect() {
        Logger.debug(LOG_TAG, "WebsocketEvalSession-> close: activeClose close");
        destroy(this, null, false);
    }

    @Override
    public synchronized void send(Message msg) {
        if (msg == null) {
            Logger.debug(LOG_TAG, "HttpEvalSession-> send: msg is null");
            return;
        }

        if (isDestroyed()) {
            Logger.debug(LOG_TAG, "HttpEvalSession-> send: eval completed");
            return;
        }

        if (msg instanceof Message.JsonObjectMessage) {
            if (!transitionTo(State.CONNECTED)) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send connect: interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.of(60011, "Interface calls in the wrong order"), false);
                return;
            }

            // The server URL is validated only at connect, after the state has already moved to
            // CONNECTED; a URL that OkHttp's HttpUrl cannot parse is rejected.
            if (serverUrl == null || serverUrl.isEmpty()) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: server is empty");
                destroy(this, BinaryFrame.of(900106, "Server not specified"), false);
                return;
            }
            if (HttpUrl.parse(serverUrl) == null) {
                Logger.debug(LOG_TAG, "WebsocketEvalSession-> open: invalid server url");
                destroy(this, BinaryFrame.of(900107, "Invalid server url"), false);
                return;
            }

            Message.JsonObjectMessage connectMsg = (Message.JsonObjectMessage) msg;
            if (connectMsg.json == null) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send: connect msg text is null");
                destroy(this, BinaryFrame.of(900102, "Send msg text is null"), false);
                return;
            }

            connect(connectMsg);
        } else if (msg instanceof Message.JsonMessage) {
            if (!transitionTo(State.STARTED)) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send start: interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.of(60011, "Interface calls in the wrong order"), false);
                return;
            }

            Message.JsonMessage startMsg = (Message.JsonMessage) msg;
            if (startMsg.json == null) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send: start msg text is null");
                destroy(this, BinaryFrame.of(900102, "Send msg text is null"), false);
                return;
            }

            start(startMsg);
        } else if (msg instanceof Message.ByteArrayMessage) {
            // Feeds do not change state and are accepted only while exactly STARTED, so chunks
            // sent after stop are rejected as wrong order.
            if (getState() != State.STARTED) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send feed: interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.of(60011, "Interface calls in the wrong order"), false);
                return;
            }

            Message.ByteArrayMessage message = (Message.ByteArrayMessage) msg;
            byte[] data = message.data;
            // Empty chunks from callers are rejected; the only empty feed is the one the stop path
            // builds internally, which bypasses this check.
            if (data == null || data.length == 0) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send: feed data is null or empty");
                destroy(this, BinaryFrame.of(900102, "Send msg text is null"), false);
                return;
            }

            // The chunk is sent later by the event manager, so SEQ is read and advanced on
            // whichever thread runs this event rather than on the caller's thread.
            executor.offerEvent(() -> {
                Logger.debug(LOG_TAG, "HttpEvalSession-> feed: feed data, data length = " + message.data.length);
                feed(message, false);
                return 3;
            });
        } else if (msg instanceof Message.EmptyMessage) {
            if (!transitionTo(State.STOPED)) {
                Logger.debug(LOG_TAG, "HttpEvalSession-> send stop: interface calls in the wrong order, evalLifecycle = " + getState());
                destroy(this, BinaryFrame.of(60011, "Interface calls in the wrong order"), false);
                return;
            }

            Logger.debug(LOG_TAG, "HttpEvalSession-> send stop msg: start timeout timer");
            // If no result arrives within serverTimeout, the session ends with a timeout frame,
            // and serverTimeMs is recorded as the full timeout; success is true, so the timeout is
            // still reported.
            schedule((sess) -> {
                Logger.debug(LOG_TAG, "HttpEvalSession-> startTimeoutTimer: timeout timer execute");

                report.serverTimeMs = serverTimeout * 1000L;
                destroy(sess, BinaryFrame.of(60014, "Server timeout"), true);

            }, serverTimeout);

            // stopTime is taken after the timer is scheduled and before the final feed is queued,
            // and it is the base for every later serverTimeMs value.
            stopTime = System.currentTimeMillis();

            // Queues the final empty feed with end set; its successful reply starts fetch polling
            // unless it already carries a final result.
            executor.offerEvent(() -> {
                feed(new Message.ByteArrayMessage(new byte[0]), true);
                return 2;
            });

        } else {
            // Unknown message types are only logged and leave the session state unchanged.
            Logger.debug(LOG_TAG, "HttpEvalSession-> send: Unsupported msg type");
        }
    }


}
