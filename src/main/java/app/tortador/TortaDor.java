/*
 * Runs one cloud speech evaluation session. start checks the parameters, signs or checks
 * credentials and issues a trace id. It then hops between the shared io executor and a
 * HandlerThread: VAD start, then a native auth check, then a connection picked by TunSelector that
 * receives the parameters. Fed audio passes through VAD, then evalHandler, and is either encoded
 * to ogg or sent raw. Server messages and error frames become EvalResults for ResultCallback, and
 * a last result triggers cancelEval. start must precede feedAudio, stop and close; stop and cancel
 * drop evalHandler, so later posts to it are ignored.
 */
package app.tortador;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import ai.engine.AudioEncoder;
import ai.engine.CommonSdk;
import ai.engine.EngineException2;
import ai.engine.ExecutorHolder;
import ai.engine.FileUtils;
import ai.engine.HashUtils;
import ai.engine.JsonUtils;
import ai.engine.Logger;
import ai.engine.TraceIdGenerator;
import ai.engine.VadCallback;
import ai.engine.VadContext;
import ai.engine.VadEngine;

import androidx.annotation.NonNull;

import com.chivox.AIEngine;

import eval.BinaryFrame;
import eval.Connection;
import eval.Message;
import eval.Tun;
import eval.TunSelector;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端评测引擎。
 * 串联：Vad→Encoder→Connection(回调)→ResultCallback。
 */
public class TortaDor {

    public static final String LOG_TAG = "chivox_TortaDor";

    /**
     * Receives every dispatched result; set to null after a last result or on cancel, after which
     * dispatchResult drops everything.
     */
    public ResultCallback resultCallback;
    /**
     * Trace id of the current session, created in start and stamped on every EvalResult built in
     * this class.
     */
    public String tokenId = null;
    /**
     * Stays null until auth succeeds, so VAD audio that reaches the worker before then is neither
     * encoded nor sent.
     */
    public Connection engineSession = null;
    /**
     * Set only on the compressed path; when non-null, VAD audio is fed to it instead of going
     * straight to the connection.
     */
    public AudioEncoder audioEncoder;

    // Common dependencies, taken from the engine in the constructor
    public final JSONObject cloudParams;
    /**
     * Holds the native engine handle that auth passes to the native option call.
     */
    public final CommonSdk engineConfig;
    public final VadEngine vadProcessor;
    /**
     * One VAD context per instance; start replaces its callback with a new adapter each time.
     */
    public final VadContext vadListener;
    /**
     * A null selector means no cloud configuration, and start throws 60013 before touching any
     * state.
     */
    public final TunSelector engineFactory;

    // Service / Executors
    public HandlerThread evalThread = null;
    /**
     * Null means no live eval thread; postEvalHandler then ignores tasks, which is how queued work
     * stops after stop or cancel.
     */
    public Handler evalHandler = null;

    /**
     * Shared, read-only selection settings handed to engineFactory.select for every session.
     */
    public static final Properties TUN_PROPERTIES;

    static {
        TUN_PROPERTIES = new Properties();
        // 通道选择配置
        TUN_PROPERTIES.setProperty("selectMode", "ordinal");
        TUN_PROPERTIES.setProperty("tunids", "websocket, http");
        TUN_PROPERTIES.setProperty("defaultTunid", "websocket");
        TUN_PROPERTIES.setProperty("healthMin", "60, 10, 60, 30");
    }

    // Constructor
    public TortaDor(SpeechEngine engine) {
        this.cloudParams = engine.getConfig();
        this.engineConfig = engine.getEngineHandle();
        // The getter names do not match the fields: the VAD engine comes from getEngineConfig and
        // the native handle holder from getEngineHandle.
        this.vadProcessor = engine.getEngineConfig();
        this.vadListener = new VadContext();
        this.engineFactory = engine.getServerSet();
    }

    /**
     * 开始评测：校验参数、生成tokenId，鉴权通过后选择通道并发送参数。
     */
    public void start(@NonNull JSONObject param, @NonNull StringBuilder outTokenId, ResultCallback callback)
            throws EngineException2 {
        Logger.info(LOG_TAG, "TortaDor.start(): invoke");

        // Precondition Check
        if(engineFactory == null) {
            String message = "no cloud configure";
            Logger.error(LOG_TAG, "TortaDor.start(): errId = " + 60013 +
                    ", " + message);
            throw EngineException2.create(60013, message);
        }

        // Throws on a missing appKey or a bad audio block before the token id, callback or thread
        // are touched.
        validateStartParam(param);
        tokenId = TraceIdGenerator.newTraceId();
        // The caller's buffer is cleared and refilled so it learns the id at once, even though the
        // session itself runs asynchronously.
        outTokenId.setLength(0);
        outTokenId.append(tokenId);
        this.resultCallback = callback;
        JSONObject tunParam;

        // Relies on validateStartParam having confirmed that an audio block exists; without one
        // this would throw NullPointerException.
        boolean needAudioCompress = needAudioCompress(param);

        try {
            // Mutates param in place: its app block is replaced by a signed one, or checked and
            // given applicationId.
            ensureAppParam(param);
            param.put("tokenId", tokenId);
            long sdkVersion = SdkInfo.getInstance().versionNumber;
            // A version number of 0 leaves the sdk block out of the request entirely.
            if (sdkVersion != 0L) {
                param.put("sdk", buildSdkInfo(sdkVersion));
            }

            if (needAudioCompress) {
                // The connection gets a deep copy, made by reparsing the JSON text, that declares
                // ogg audio. param keeps wav for VAD and the encoder, because the bytes actually
                // sent will be encoded.
                tunParam = new JSONObject(param.toString());
                JSONObject tunAudio = tunParam.getJSONObject("audio");
                tunAudio.put("audioType", "ogg");
            } else {
                // Without compression, VAD and the connection share the same object.
                tunParam = param;
            }
        } catch (JSONException e) {
            Logger.notice(LOG_TAG, e.getMessage());
            String message = "json exception while TortaDor.start";
            Logger.error(LOG_TAG, "TortaDor.start(): errId=" + 900015
                    + ", " + message);
            throw EngineException2.create(900015, message, e.getCause());
        }

        // The thread is created while evalThread or evalHandler is null. Stop and cancel quit it
        // and clear evalHandler.
        if (evalThread == null || evalHandler == null) {
            evalThread = new HandlerThread("evalThread");
            evalThread.start();
            evalHandler = new Handler(evalThread.getLooper());
        }

        // The callback is set before the worker starts VAD, so callbacks from the first frame
        // reach this instance.
        this.vadListener.setCallback(new VadCallbackAdapter(this));

        final JSONObject finalTunParam = tunParam;
        // Each hop queues behind earlier work: audio chunks posted to evalHandler while auth runs
        // wait behind the auth task.
        runOnWorker(() -> {
            Logger.info(LOG_TAG, "TortaDor.workExecutor(): vad start execute, param = " + param);
            vadProcessor.start(param, vadListener);

            postToEvalHandler(() -> {

                Logger.info(LOG_TAG, "TortaDor.evalHandler(): eval auth execute");
                StringBuilder authBuf = new StringBuilder();
                // Blocks the eval thread in a native call until the reply is written into the
                // buffer.
                boolean authed = auth(param, authBuf);
                // cancelEval interrupts this looper thread, so a cancel during auth abandons the
                // session here instead of opening a connection.
                if(evalThread.getLooper().getThread().isInterrupted()) {
                    return;
                }
                runOnWorker(() -> {
                    // On auth failure the error goes out as the last result, and the session is
                    // then torn down.
                    if (!authed) {
                        EvalResult resultItem = buildError(60015, authBuf.toString());
                        dispatchResult(resultItem);
                        cancelEval();
                    } else {
                        Logger.info(LOG_TAG, "TortaDor.workExecutor(): eval start execute, tunParam = " + finalTunParam);
                        // 选择通道
                        Tun tun = engineFactory.select(TUN_PROPERTIES);
                        // This runs on the worker, so a missing tunnel fails there and is never
                        // thrown to start's caller.
                        Objects.requireNonNull(tun);
                        // 连接服务
                        engineSession = tun.createConnection();
                        // Text and bytes messages become results in onEngineMessage; binary error
                        // frames go to onEngineError.
                        engineSession.messageListener = (connection, msg) -> onEngineMessage(connection, msg);
                        engineSession.binaryListener = (connection, error) -> onEngineError(connection, error);
                        // 发送参数
                        // The connect message, then the start message, which opens the socket.
                        engineSession.send(new Message.JsonObjectMessage(finalTunParam));
                        engineSession.send(new Message.JsonMessage(finalTunParam));
                        if (needAudioCompress) {
                            // The encoder starts only after engineSession is set, so onEncoded
                            // always has a connection to send to.
                            try {
                                audioEncoder = new AudioEncoder();
                                // The original audio block, still describing wav input, configures
                                // the encoder.
                                JSONObject recParam = param.optJSONObject("audio");
                                Objects.requireNonNull(recParam);
                                audioEncoder.start(recParam, (audio, len, oggHead, gghHeadLen) -> {
                                    onEncoded(audio, len, oggHead, gghHeadLen);
                                });
                            } catch (EngineException2 e) {
                                Logger.error(LOG_TAG, "audioEncStart() fail: " + e.getMessage());
                                EvalResult errRlt = buildError(e.errId, e.error);
                                dispatchResult(errRlt);
                                // An encoder start failure ends the session the same way a failed
                                // auth does.
                                cancelEval();
                            }
                        }
                    }
                });
            });
        });
    }

    /**
     * 停止评测:
     * 依次停止vad和编码器,并通知连接音频已结束。
     */
    public void stop() {
        Logger.info(LOG_TAG, "TortaDor.stop(): invoke");
        // Mirrors start's hops: VAD stop on the worker, then a pass through evalHandler. That pass
        // submits the final step after any audio chunks already queued there.
        runOnWorker(() -> {
            // 停止vad
            Logger.info(LOG_TAG, "TortaDor.workExecutor(): vad stop execute");
            vadProcessor.stop(vadListener);
            postToEvalHandler(() -> {

                Logger.info(LOG_TAG, "TortaDor.evalHandler(): eval stop - backpressure");

                runOnWorker(() -> {
                    Logger.info(LOG_TAG, "TortaDor.workExecutor(): eval stop execute");
                    // 停止编码器
                    if (audioEncoder != null) {
                        audioEncoder.stop();
                    }
                    // 通知连接音频结束
                    if (engineSession != null) {
                        // An empty message marks the end of audio; the connection is not closed
                        // here but by cancelEval once the last result arrives.
                        engineSession.send(new Message.EmptyMessage());
                    }
                    Handler handler = evalHandler;
                    if(handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if(evalThread != null) {
                        // evalThread stays non-null after quit, but with evalHandler cleared the
                        // next start builds a new thread and handler.
                        evalThread.quit();
                    }
                    evalHandler = null;
                });
            });
        });
    }

    /**
     * 关闭评测:
     * 取消vad、编码和连接
     */
    public void close() {
        Logger.info(LOG_TAG, "TortaDor.close(): invoke");
        // All teardown runs on the worker, so close returns immediately.
        runOnWorker(this::cancelEval);
    }

    /**
     * feed数据给vad.
     */
    public void feedAudio(@NonNull byte[] audio, int len) {
        Logger.info(LOG_TAG, "TortaDor.feed(): invoke");
        // VAD output comes back through VadCallbackAdapter.onAudio and then onVadResult.
        runOnWorker(() -> {
            Logger.info(LOG_TAG, "TortaDor.workExecutor(): vad feed execute");
            vadProcessor.feed(audio, len, vadListener);
        });
    }

    // ===================== Helper methods =====================

    public static boolean needAudioCompress(JSONObject param) {
        JSONObject ao = param.optJSONObject("audio");
        Objects.requireNonNull(ao);
        String audioType = JsonUtils.getString(ao, "audioType");
        Logger.info(LOG_TAG, "TortaDor.needAudioCompress(): the audioType is " + audioType);
        // Only wav input is compressed. For example, audioType ogg returns false, wav with
        // compress raw returns false, and wav with any other compress value returns true.
        if(!"wav".equals(audioType)) {
            return false;
        }

        String compress = JsonUtils.getString(ao, "compress");
        Logger.info(LOG_TAG, "TortaDor.needAudioCompress(): audio.compress is " + compress);
        return !"raw".equals(compress);
    }

    public final void validateStartParam(JSONObject param) throws EngineException2 {
        // appKey comes from the create-time cloud config, not from the start parameters.
        final String appKey = JsonUtils.getString(cloudParams, "appKey");
        if(appKey == null || appKey.isEmpty()) {
            String message = "create-param no 'appKey'";
            Logger.error(LOG_TAG, "TortaDor.validateStartParam(): errId = " + 900016
                    + ", " + message);
            throw EngineException2.create(900016, message);
        }

        JSONObject audioObj = param.optJSONObject("audio");
        if(audioObj == null) {
            String message = "param no 'audio'";
            Logger.error(LOG_TAG, "TortaDor.validateStartParam(): errId=" + 60003
                    + ", " + message);
            throw EngineException2.create(60003, message);
        } else {
            String audioType = JsonUtils.getString(audioObj, "audioType");
            if(audioType == null) {
                String message = "param no 'audioType'";
                Logger.error(LOG_TAG, "TortaDor.validateStartParam(): errId="
                        + 60003 + ", " + message);
                throw EngineException2.create(60003, message);
            }
            int channel = JsonUtils.getInt(audioObj, "channel");
            // Only single-channel audio passes.
            if(channel != 1) {
                String message = "param no 'channel' or 'channel' error";
                Logger.error(LOG_TAG, "TortaDor.validateStartParam(): errId=" + 60005
                        + ", " + message);
                throw EngineException2.create(60005, message);
            }
            int sampleBytes = JsonUtils.getInt(audioObj, "sampleBytes");
            // Only 1 or 2 bytes per sample pass.
            if(sampleBytes != 1 && sampleBytes != 2) {
                String message = "param no 'sampleBytes' or 'sampleBytes' error";
                Logger.error(LOG_TAG, "TortaDor.validateStartParam(): errId="
                        + 60006 + ", " + message);
                throw EngineException2.create(60006, message);
            }
            // Sample rate is checked only for wav; other audio types skip this check.
            if("wav".equals(audioType)) {
                int sampleRate = JsonUtils.getInt(audioObj, "sampleRate");
                if(sampleRate != 8000 && sampleRate != 16000) {
                    String message = "param no 'sampleRate' or 'sampleRate' error";
                    Logger.error(LOG_TAG, "TortaDor.validateStartParam(): errId="
                            + 60004 + ", " + message);
                    throw EngineException2.create(60004, message);
                }
            }
        }
    }

    public final void ensureAppParam(JSONObject param) throws EngineException2, JSONException {
        // With a secretKey configured, any caller app block is replaced by a freshly signed one
        // that keeps only userId. Otherwise the caller must supply non-empty alg and sig, and
        // applicationId is added from appKey.
        JSONObject appParam = param.optJSONObject("app");
        final String sdkSecretKey = JsonUtils.getString(cloudParams, "secretKey");
        final String appId = cloudParams.optString("appKey"); // create-param 传入

        if(sdkSecretKey != null && !sdkSecretKey.isEmpty()) {
            appParam = buildAuthParams(appParam, appId, sdkSecretKey);
        } else {
            if(appParam == null) {
                String message = "param no 'app' or create-param no 'secretKey'";
                Logger.error(LOG_TAG, "TortaDor.ensureStartParamApp(): errId = "
                        + 900017 + ", " + message);
                throw EngineException2.create(900017, message);
            }
            final String alg = JsonUtils.getString(appParam, "alg");
            final String sig = JsonUtils.getString(appParam, "sig");
            if(alg == null || sig == null || alg.isEmpty() || sig.isEmpty()) {
                String message = "param 'app' error or create-param no 'secretKey'";
                Logger.error(LOG_TAG, "TortaDor.ensureStartParamApp(): errId = "
                        + 900017 + ", " + message);
                throw EngineException2.create(900017, message);
            }

            appParam.put("applicationId", appId);
        }
        param.put("app", appParam);
    }

    public final boolean auth(@NonNull JSONObject param, @NonNull StringBuilder errBuf) {
        String deviceId = "";
        String cpt = param.optString("coreProvideType");
        String corType = "";
        JSONObject request = param.optJSONObject("request");
        if (request != null) {
            corType = request.optString("coreType");
        }
        // deviceId is always empty, so coreProvideType a and coreType b give the string |a|b.
        String dataString = String.format("%s|%s|%s", deviceId, cpt, corType);
        Logger.info(LOG_TAG, "TortaDor.auth(): dataString = " + dataString);
        byte[] aiengData = dataString.getBytes(FileUtils.UTF_8);
        // The input is padded with 256 zero bytes so the native call can write its reply into the
        // same array, which is read back below.
        byte[] outputBytes = Arrays.copyOf(aiengData, aiengData.length + 256);
        int ret = AIEngine.aiengine_opt(engineConfig.getEngineHandle(), -999, outputBytes, outputBytes.length);
        // A positive return means a reply was written. Its first |-separated field must be 0: 0|x
        // passes, while 1|x fails and puts the whole reply in errBuf.
        if(ret > 0) {
            String retStr = FileUtils.bytesToString(outputBytes);
            String[] retStrs = retStr.split("\\|");
            String retCode = retStrs[0].trim();
            if("0".equals(retCode)) {
                return true;
            } else {
                String msg = "aiengine_opt() auth output: " + retStr;
                Logger.error(LOG_TAG, "TortaDor.auth() fail: " + msg);
                errBuf.append(msg);
            }
        } else {
            String msg = "aiengine_opt() auth return " + ret;
            errBuf.append(msg);
            Logger.error(LOG_TAG, "TortaDor.auth() fail: " + msg);
        }
        return false;
    }

    // ===================== Thread model helpers =====================

    public final void postToEvalHandler(@NonNull Runnable runnable) {
        postEvalHandler(runnable, false);
    }

    /**
     * first=true places the task at the head of the queue; cancelEval uses this so teardown runs
     * before pending audio tasks.
     */
    public final void postEvalHandler(@NonNull Runnable runnable, boolean first) {
        Handler handler = evalHandler;
        // With no handler the task is silently discarded, not run elsewhere.
        if(handler == null) {
            return;
        }
        if(first) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.post(runnable);
        }
    }

    public final void runOnWorker(@NonNull Runnable runnable) {
        // All work that is not on the eval thread goes to the io executor shared through
        // ExecutorHolder.
        ExecutorHolder.ioExecutor.execute(runnable);
    }

    // ===================== internal callbacks =====================

    /*
        vad回调返回的二进制数据投递给 postToEvalHandler 排队处理编码
    */
    public final void onVadResult(byte[] audio, int len) {
        Logger.info(LOG_TAG, "TortaDor.onVadResult(): onVadResult invoke");
        // Each chunk passes through evalHandler before reaching the worker, so chunks wait behind
        // auth, and chunks still queued when the handler is cleared are discarded.
        postToEvalHandler(() -> {

            Logger.info(LOG_TAG, "TortaDor.evalHandler(): eval onVadResult - backpressure");
            runOnWorker(() -> {
                Logger.info(LOG_TAG, "TortaDor.workExecutor(): eval onVadResult execute, run feed, mAudioEnc = " + audioEncoder);
                // With an encoder, output returns through onEncoded; otherwise the raw array is
                // sent directly on the connection.
                if (audioEncoder != null) {
                    audioEncoder.feed(audio, len);

                } else if (engineSession != null) {
                    engineSession.send(Message.ByteArrayMessage.of(audio));
                }
            });
        });
    }

    public final void onEncoded(byte[] audio, int len, byte[] header, int hlen) {
        Logger.info(LOG_TAG, "TortaDor.encCallback(): encCallback invoke");
        // Header and audio are joined into one message, header first: hlen 58 and len 200 give a
        // 258-byte message with audio starting at offset 58.
        if(len > 0 || hlen > 0) {
            byte[] mergedOgg = new byte[len + hlen];
            if (header != null && header.length > 0 && hlen > 0) {
                System.arraycopy(header, 0, mergedOgg, 0, hlen);
            }
            if (audio != null && audio.length > 0 && len > 0) {
                System.arraycopy(audio, 0, mergedOgg, hlen, len);
            }
            // Messages are sent only when the connection exists.
            if (engineSession != null) {
                engineSession.send(Message.ByteArrayMessage.of(mergedOgg));
            }
        }
    }

    public final void onEngineMessage(Connection connection, Message msg) {
        // 根据引擎回传消息的不同格式处理
        EvalResult evalRlt;
        // Text messages are JSON results, bytes messages are binary results, and any other type
        // becomes error 900001.
        if(msg instanceof Message.TextMessage){
            evalRlt = jsonToResult((Message.TextMessage) msg);
        } else if(msg instanceof Message.BytesMessage) {
            evalRlt = binaryToResult((Message.BytesMessage) msg);
        } else {
            String message = "TortaDor: received invalid evalMsg class-type";
            Logger.error(LOG_TAG, "TortaDor.onEvalMsg(): received invalid evalMsg class-type, evalMsg: " + msg);
            evalRlt = buildError(900001, message);
        }
        EvalResult finalEvalRlt = evalRlt;
        // Dispatch moves to the worker, and a last result also tears the session down.
        runOnWorker(() -> {
            dispatchResult(finalEvalRlt);
            if (finalEvalRlt.isLast()) {
                cancelEval();
            }
        });
    }

    public final void onEngineError(Connection connection, BinaryFrame msg) {
        int errId = msg.getErrId();
        String errMsg = msg.getErrMsg();

        Logger.error(LOG_TAG, "TortaDor.onError(): errId = " + errId + ", " + errMsg);
        runOnWorker(() -> {
            // Every connection error frame ends the session: a final error result, then
            // cancelEval.
            EvalResult errRlt = buildError(errId, errMsg);
            dispatchResult(errRlt);
            cancelEval();
        });
    }

    public final void dispatchResult(EvalResult resultEvent) {
        // With no callback the result is dropped. After a last result the callback is cleared, so
        // later results for this session go nowhere.
        if (resultCallback != null) {
            resultCallback.onResult(resultEvent);
            if (resultEvent.isLast()) {
                this.resultCallback = null;
            }
        }
    }

    public final void sendSoundIntensity(float db) {
        if (resultCallback != null) {
            EvalResult item = new EvalResult();
            item.setTokenId(tokenId);
            item.setType(EvalResult.ResultType.SOUND_INTENSITY);
            // Locale.US keeps a dot as the decimal point: 42.5 becomes {"sound_intensity":
            // 42.500000}.
            String text = String.format(Locale.US, "{\"sound_intensity\": %f}", db);
            item.setText(text);
            dispatchResult(item);
        }
    }

    public final void sendVadStatus(int vadStatus, float soundDb) {
        if(resultCallback != null) {
            EvalResult item = new EvalResult();
            item.setTokenId(tokenId);
            item.setType(EvalResult.ResultType.VAD);
            // For example, status 1 and 30.0 give {"vad_status": 1, "sound_intensity": 30.000000}.
            String text = String.format(Locale.US,
                    "{\"vad_status\": %d, \"sound_intensity\": %f}", vadStatus, soundDb);
            item.setText(text);
            dispatchResult(item);
        }
    }

    // ===================== Internal result conversion =====================

    public final EvalResult jsonToResult(Message.TextMessage msg) {
        // Starts as a non-final UNKNOWN result with no payload; each branch below sets the real
        // type.
        EvalResult resultEvent = new EvalResult();
        resultEvent.setTokenId(tokenId);
        resultEvent.setType(EvalResult.ResultType.UNKNOWN);
        boolean isFinal = false;
        resultEvent.setLast(isFinal);
        resultEvent.setText(null);
        resultEvent.setAudio(null);
        resultEvent.setRecFilePath(null);

        String text = msg.text;
        // Empty text still yields a non-final RESULT, with empty text.
        if (text == null || text.isEmpty()) {
            Logger.error(LOG_TAG, "TortaDor.toJson(): result is null or empty");
            resultEvent.setText("");
            resultEvent.setType(EvalResult.ResultType.RESULT);
        } else {
            resultEvent.setText(text);
            try {
                JSONObject json = new JSONObject(text);
                int errId = json.optInt("errId", 0);
                // A nonzero errId gives a final ERROR result whose text is the raw server JSON;
                // setError is not called.
                if(errId != 0) {
                    Logger.error(LOG_TAG, "TortaDor.toJson(): error, id = " + errId + ", msg = " + json.optString("error"));
                    isFinal = true;
                    resultEvent.setLast(isFinal);
                    resultEvent.setType(EvalResult.ResultType.ERROR);
                } else {
                    // Otherwise eof decides finality: {"eof":1} is last, while a missing eof
                    // counts as 0 and is not.
                    int eof = JsonUtils.getIntOrDefault(json, "eof", 0);
                    if (eof != 0) {
                        isFinal = true;
                    }
                    resultEvent.setLast(isFinal);
                    resultEvent.setType(EvalResult.ResultType.RESULT);
                }
            } catch (JSONException e) {
                // Text that is not JSON is passed on unchanged as a non-final RESULT.
                Logger.error(LOG_TAG, "TortaDor.toJson(): not valid json: " + text);
                resultEvent.setType(EvalResult.ResultType.RESULT);
            }
        }
        return resultEvent;
    }

    public final EvalResult binaryToResult(Message.BytesMessage msg) {
        byte[] bytes = msg.data;
        int byteLen = bytes == null ? 0 : bytes.length;
        EvalResult resultAudioEvent = new EvalResult();
        resultAudioEvent.setTokenId(tokenId);
        // Every binary message counts as last, so receiving one ends the session. The bytes are
        // copied, and null or empty data gives an empty array.
        resultAudioEvent.setLast(true);
        resultAudioEvent.setType(EvalResult.ResultType.BIN);
        resultAudioEvent.setText(null);
        resultAudioEvent.setAudio(bytes == null || byteLen <= 0 ? new byte[0] : Arrays.copyOf(bytes, byteLen));
        resultAudioEvent.setRecFilePath(null);
        return resultAudioEvent;
    }

    public final void cancelEval() {
        Logger.info(LOG_TAG, "TortaDor.workExecutor(): vad cancel execute");
        // VAD is cancelled immediately on the calling thread; the rest depends on whether an eval
        // thread is live.
        vadProcessor.cancel(vadListener);
        if (evalHandler != null) {
            // Posted to the front of the queue so teardown runs before pending audio or stop
            // tasks, which are then removed below.
            postEvalHandler(() -> {

                Logger.info(LOG_TAG, "TortaDor.evalHandler(): eval cancel - backpressure");

                runOnWorker(() -> {
                    Logger.info(LOG_TAG, "TortaDor.workExecutor(): eval cancel execute");
                    if (audioEncoder != null) {
                        audioEncoder.release();
                    }
                    // connect() is the session's active close; close() alone only marks it
                    // destroyed and leaves the socket open.
                    if (engineSession != null) {
                        engineSession.connect();
                    }
                    Handler handler = evalHandler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    evalThread.quit();
                    evalHandler = null;
                    // Clearing the callback here stops any later result, including a last one,
                    // from reaching the caller.
                    resultCallback = null;

                });
            }, true);
            if (evalThread != null) {
                // The interrupt is what start sees through isInterrupted once auth returns, which
                // stops a connection from being opened.
                evalThread.getLooper().getThread().interrupt();
            }
        } else {
            // With no eval thread, the encoder and connection are released inline on the calling
            // thread.
            if (audioEncoder != null) {
                audioEncoder.release();
                audioEncoder = null;
            }
            if (engineSession != null) {
                engineSession.connect();
                engineSession = null;
            }
            resultCallback = null;
        }
    }

    public final EvalResult buildError(int errId, String errMsg) {
        EvalResult errorEvent = new EvalResult();
        errorEvent.setTokenId(tokenId);
        errorEvent.setType(EvalResult.ResultType.ERROR);
        // Error results are always final, so dispatching one also clears the callback.
        errorEvent.setLast(true);
        errorEvent.setError(errId, errMsg);
        return errorEvent;
    }
    /**
     * Signs appId + timestamp + secretKey with SHA-256: appId a, timestamp 1000 and secret s hash
     * the string a1000s. The caller's app block is discarded except for userId.
     */
    public final JSONObject buildAuthParams(JSONObject appParam, String appId, String secretKey) throws JSONException {
        JSONObject sigVal = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());

        sigVal.put("applicationId", appId);
        sigVal.put("alg", "sha256");
        sigVal.put("sig", HashUtils.sha256(appId + timestamp + secretKey, "UTF-8"));
        sigVal.put("timestamp", timestamp);
        // 若原 app 参数带有 userId，则保留
        Object userIdObj = appParam != null ? appParam.opt("userId") : null;
        if(userIdObj != null) {
            sigVal.put("userId", userIdObj);
        }
        return sigVal;
    }
    @NonNull
    public final JSONObject buildSdkInfo(long versionNumber) throws JSONException {
        JSONObject sdkInfo = new JSONObject();
        // The version is shown as eight uppercase hex digits: 0x1020304 becomes 0x01020304.
        sdkInfo.put("version", String.format("0x%08X", versionNumber));
        sdkInfo.put("source", "1");
        sdkInfo.put("protocol", "1");
        sdkInfo.put("os", "android");
        sdkInfo.put("os_version", FileUtils.getAndroidVersion());
        String[] abis = Build.SUPPORTED_ABIS;
        // Uses the first supported ABI, or an empty string if the list is empty.
        sdkInfo.put("arch", abis.length > 0 ? abis[0] : "");
        sdkInfo.put("product", Build.MODEL);
        sdkInfo.put("version_wrap", SdkInfo.getInstance().version  + "-tun");

        return sdkInfo;
    }

    /**
     * VadCallback 适配器：将 Vad 回调转发到 TortaDor 的内部方法。
     */
    public static class VadCallbackAdapter implements VadCallback {
        /**
         * Maps onAudio to onVadResult, onResult to sendVadStatus and onIntensity to
         * sendSoundIntensity, all on whichever thread VAD calls back on.
         */
        public final TortaDor tortaDor;

        public VadCallbackAdapter(@NonNull TortaDor tortaDor) {
            this.tortaDor = tortaDor;
        }

        @Override
        public void onAudio(byte[] audio, int length) {
            tortaDor.onVadResult(audio, length);
        }

        @Override
        public void onResult(int vadStatus, float intensity) {
            tortaDor.sendVadStatus(vadStatus, intensity);
        }

        @Override
        public void onIntensity(float intensity) {
            tortaDor.sendSoundIntensity(intensity);
        }
    }

}
