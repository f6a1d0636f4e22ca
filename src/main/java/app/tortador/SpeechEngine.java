/*
 * Client-facing wrapper around one native evaluation engine handle plus a VAD engine and an
 * optional set of cloud tunnels. The static create validates nothing itself: it records global
 * trace settings, then builds the engine on a new thread and reports the result through
 * EngineCallback on that thread. Each instance keeps at most one current EvalSession; start, feed,
 * stop, cancel and destroy all lock on the instance, so calls from several threads are serialized.
 * Static serial-number helpers ask the native layer for a serial, cache it in a file per app key,
 * and answer from that file on later calls; every failure becomes an {"error": ...} object rather
 * than an exception.
 */
package app.tortador;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import ai.engine.CommonSdk;
import ai.engine.EngineException2;
import ai.engine.FileUtils;
import ai.engine.JsonUtils;
import ai.engine.Logger;
import ai.engine.TraceLogger;
import ai.engine.VadEngine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chivox.AIEngine;

import eval.Tun;
import eval.TunSelector;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechEngine {

    /** The sdk info of SpeechEngine. */
    public static final SdkInfo sdkInfo;

    static {
        // Loaded once when the class is first used; create sends its version string to the native
        // layer before any engine is built.
        sdkInfo = SdkInfo.getInstance();
    }

    /** The log tag of SpeechEngine. */
    public static final String logTag = "chivox";

    /**
     * The engine create callback.
     */
    public interface EngineCallback {
        /**
         * Called on the background thread started by create, not on the caller's thread.
         */
        void onSuccess(final SpeechEngine engine);
        void onError(final RetValue error);
    }

    /**
     * The utilities of SpeechEngine.
     */
    public static class EngineUtil {
        /**
         * Gets device's MAC address.
         */
        public static String getMacAddr(final Context context, final SpeechEngine engine) {
            // The native call writes at most 64 bytes and returns a count, or a negative code on
            // failure, which makes this method return null.
            final int bufSize = 64;
            final byte[] data = new byte[bufSize];
            if (engine == null) {
                throw new NullPointerException("param 'engine' should not null");
            }
            final int rc = AIEngine.aiengine_opt(
                    getNativeEngine(engine).getEngineHandle(),
                    AIEngine.AIENGINE_OPT_GET_MAC_ADDR,
                    data, bufSize
            );
            if (rc < 0) {
                return null;
            }

            final String macAddr = FileUtils.bytesToString(data, rc);
            return macAddr;
        }

        public static void setGlobalConfig(final Context context, final JSONObject config) {
            byte[] bytes;
            try {
                bytes = config.toString().getBytes("UTF-8");
                if (bytes == null) {return;}
            } catch (final UnsupportedEncodingException ex) {
                return;
            }
            // Handle 0 addresses the native layer's global settings rather than a particular
            // engine, so this can run before any engine exists.
            AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_SET_GLOBAL_CFG, bytes, bytes.length);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////

    public static boolean globalConfigSet = false;
    /**
     * Guards globalConfigSet so that concurrent create calls run the one-time trace setup only
     * once per process.
     */
    public static final Object initLock = new Object();

    public static void initGlobal(final Context context, final JSONObject config0) {
        final TraceLogger traceLogger = TraceLogger.getInstance();
        synchronized (initLock) {
            // After the first call, later calls ignore their config, so a different appKey passed
            // later does not change the trace user id.
            if (!globalConfigSet) {
                try {
                    if (config0 != null && config0.has("appKey")) {
                        final String appKey = config0.getString("appKey");
                        traceLogger.setUserId(appKey);
                    }
                } catch (final JSONException ex) {
                    // ignoring
                }
                // The device id becomes the trace page name; fetching it here goes through the
                // native call used by getDeviceId.
                final String devId = getDeviceId(context);
                traceLogger.setPageName(devId);
                globalConfigSet = true;
            }
        }
    }

    /**
     * Returns null for a null or blank appKey, and then no serial is read, saved or cleared. The
     * key is trimmed before it goes into the file name, so " k1 " and "k1" share one file.
     */
    public static File serialNumberFile(final Context context, final String appKey) {
        File f = null;
        if (appKey != null) {
            final String tKey = appKey.trim();
            if (!tKey.isEmpty()) {
                File dir = null;
                // External app storage is preferred when mounted; the internal files directory is
                // the fallback when it is unmounted or unavailable.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dir = context.getExternalFilesDir(null);
                }
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                if (dir != null) {
                    final String fName = "chivox_serial_number_" + tKey + ".txt";
                    f = new File(dir, fName);
                }
            }
        }
        Logger.info(logTag, "serialNumber file: " +
                (f != null ? f.getAbsolutePath() : null));
        return f;
    }

    /**
     * Asks the native layer for a serial without reading or writing the cached file. Each failure
     * returns {"error": message}; null comes back only if writing that message itself fails.
     */
    public static JSONObject reProvisionImpl(
            final Context context, final SpeechEngine engine, final JSONObject inObj)
    {
        byte[] bytes;
        final int bufSize = 4096;
        byte[] data;
        int rc;
        final JSONObject retObj = new JSONObject();
        if (inObj == null) {
            Logger.error(logTag, "reProvision: error, the 'input' is null");
            try { retObj.put("error", "the 'input' is null"); }
            catch (final JSONException ignore) { return null; }
            return retObj;
        }
        try {
            bytes = inObj.toString(2).getBytes(FileUtils.UTF_8);
        } catch (final JSONException ex) {
            Logger.error(logTag, "reProvision: error, encode 'input' to string fail");
            try { retObj.put("error", "encode 'input' to string fail"); }
            catch (final JSONException ignore) { return null; }
            return retObj;
        }

        // The native call writes its answer into the same buffer it reads the request from, so it
        // must hold at least 4096 bytes: a 100-byte request gets a 4096-byte buffer, a 5000-byte
        // one gets 5000.
        data = new byte[Math.max(bufSize, bytes.length)];
        Arrays.fill(data, (byte)0);
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        rc = AIEngine.aiengine_opt(
                engine != null ? engine.getEngineHandle().getEngineHandle() : 0,
                AIEngine.AIENGINE_OPT_GET_SERIAL_NUMBER,
                data, data.length
        );
        // A zero return is treated like a negative one, since there is no output to parse.
        if (rc <= 0) {
            Logger.error(logTag, "reProvision: error, aiengine_opt() rc: " + rc);
            try { retObj.put("error", "aiengine_opt() rc: " + rc); }
            catch (final JSONException ignore) { return null; }
            return retObj;
        }

        // rc is taken as the output length and clamped to the buffer size; no zero terminator is
        // searched for here, unlike getSerialNumberImpl.
        final String text = new String(data, 0, Math.min(rc, data.length), FileUtils.UTF_8).trim();
        if (text.isEmpty()) {
            Logger.error(logTag, "reProvision: error, aiengine_opt() output empty");
            try { retObj.put("error", "aiengine_opt() output empty"); }
            catch (final JSONException ignore) { return null; }
            return retObj;
        }

        try {
            return new JSONObject(text);
        } catch (final JSONException ex) {
            Logger.error(logTag, "reProvision: error, aiengine_opt() output invalid json: " + text);
            try { retObj.put("error", "aiengine_opt() output invalid json"); }
            catch (final JSONException ignore) { return null; }
            return retObj;
        }
    }

    /**
     * Returns null when there is no file for the key or reading fails; the read error is logged,
     * not thrown.
     */
    public static String readSavedSerialNumber(final Context context, final String appKey) {
        final File serialNumberFile = serialNumberFile(context, appKey);
        String serialNumber = null;
        if (serialNumberFile != null && serialNumberFile.exists()) {
            try {
                serialNumber = FileUtils.readFileText(serialNumberFile);
            } catch (final IOException ex) {
                Logger.error(logTag, "_readSavedSerialNumber fail: " + ex.getMessage());
            }
        }
        Logger.info(logTag, "saved serialNumber: " + serialNumber);
        return serialNumber;
    }

    // 作用：获取SDK的序列号
    public static JSONObject getSerialNumberImpl(
            final Context context, final SpeechEngine engine, final JSONObject inObj)
    {
        // Every return path below writes an Engine.getSerialNumber_ret trace entry, so the trace
        // shows each answer, including errors.
        TraceLogger.getInstance().log("Engine.getSerialNumber", inObj != null ? inObj.toString() : "null");
        byte[] bytes;
        final int bufSize = 4096;
        byte[] data;
        int rc;
        final JSONObject retObj = new JSONObject();
        if (inObj == null) {
            Logger.error(logTag, "getSerialNumber: error, the 'input' is null");
            try { retObj.put("error", "the 'input' is null"); }
            catch (final JSONException ignore) {
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                return null;
            }
            TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
            return retObj;
        }
        // A missing appKey leaves it null, which turns off both the cache lookup and the later
        // save.
        String appKey;
        try {
            appKey = inObj.getString("appKey");
        } catch (final JSONException ex) {
            ex.printStackTrace();
            appKey = null;
        }
        final String serialNumber = readSavedSerialNumber(context, appKey);
        // The native call is made only when no serial is cached for this key; a cached value is
        // returned directly in the else branch.
        if (serialNumber == null || serialNumber.isEmpty()) {
            try {
                bytes = inObj.toString(2).getBytes(FileUtils.UTF_8);
            } catch (final JSONException ex) {
                Logger.error(logTag, "getSerialNumber: error, encode 'input' to string fail");
                try { retObj.put("error", "encode 'input' to string fail"); }
                catch (final JSONException ignore) {
                    TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                    return null;
                }
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                return retObj;
            }

            // The extra byte keeps at least one zero after the request: a 5000-byte request gets a
            // 5001-byte buffer, whose last byte stays zero.
            data = new byte[Math.max(bufSize, bytes.length + 1)];
            Arrays.fill(data, (byte)0);
            System.arraycopy(bytes, 0, data, 0, bytes.length);
            rc = AIEngine.aiengine_opt(
                    engine != null ? engine.getEngineHandle().getEngineHandle() : 0,
                    AIEngine.AIENGINE_OPT_GET_SERIAL_NUMBER,
                    data, data.length
            );
            {
                // a negative rc is an error code, not a length
                String s = new String(data, 0, Math.max(0, Math.min(rc, FileUtils.findTerminatorLength(data, data.length))), FileUtils.UTF_8);
                TraceLogger.getInstance().log("aiengine_opt_ret", s);
            }
            if (rc <= 0) {
                Logger.error(logTag, "getSerialNumber: error, aiengine_opt() rc: " + rc);
                try { retObj.put("error", "aiengine_opt() rc: " + rc); }
                catch (final JSONException ignore) {
                    TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                    return null;
                }
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                return retObj;
            }

            // The output is cut at the first zero byte or at rc, whichever comes first, so stale
            // request bytes after the terminator are not parsed.
            final String introStr = new String(data, 0, Math.min(rc, FileUtils.findTerminatorLength(data, data.length)), FileUtils.UTF_8).trim();
            if (introStr.isEmpty()) {
                Logger.error(logTag, "getSerialNumber: error, aiengine_opt() output empty");
                try { retObj.put("error", "aiengine_opt() output empty"); }
                catch (final JSONException ignore) {
                    TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                    return null;
                }
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                return retObj;
            }

            JSONObject introObj;
            try {
                introObj = new JSONObject(introStr);
            } catch (final JSONException ex) {
                Logger.error(logTag, "getSerialNumber: error, aiengine_opt() output invalid json: " + introStr);
                try { retObj.put("error", "aiengine_opt() output invalid json"); }
                catch (final JSONException ignore) {
                    TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                    return null;
                }
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                return retObj;
            }
            try {
                if (introObj.has("serialNumber")) {
                    final String serial = introObj.getString("serialNumber");
                    // A serial equal to the fixed value in this check is returned but not written
                    // to the file, so the next call asks the native layer again.
                    if (serial != null && !serial.equals("59e9-e290-2ee6-0048-4ba0")) {
                        final File internalFile = serialNumberFile(context, appKey);
                        if (internalFile != null) {
                            try {
                                // A failed save is only logged; the caller still gets the parsed
                                // result.
                                FileUtils.writeFileText(internalFile, serial);
                            } catch (final IOException ex) {
                                Logger.error(logTag, "save serialNumber fail: " + ex.getMessage());
                            }
                        } else {
                            Logger.error(logTag, "save serialNumber fail: file is null");
                        }
                    }
                }
            } catch (final JSONException ignore) {
                ignore.printStackTrace();
            }
            Logger.info(logTag, "getSerialNumber: " + introObj.toString());
            TraceLogger.getInstance().log("Engine.getSerialNumber_ret", introObj.toString());
            // The whole native answer is returned, not just the serial, while the cached branch
            // returns only {"serialNumber": ...}.
            return introObj;
        } else {
            try {
                retObj.put("serialNumber", serialNumber);
                Logger.info(logTag, "getSerialNumber: " + retObj.toString());
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
            } catch (final JSONException ignore) {
                Logger.error(logTag, "getSerialNumber: JSONException " + ignore.getMessage());
                TraceLogger.getInstance().log("Engine.getSerialNumber_ret", retObj.toString());
                return null;
            }
            return retObj;
        }
    }

    public static CommonSdk getNativeEngine(final SpeechEngine engine) {
        // Throws NullPointerException for a null engine, since the field is read directly.
        return engine.nativeEngine;
    }

    /** Clear saved SerialNumber */
    public static boolean clearSavedSerialNumber(Context context, String appKey) {
        Logger.info(logTag, "clearSavedSerialNumber of appKey: " + appKey);
        final File file = serialNumberFile(context, appKey);
        // Returns true when there is nothing to delete, including a null or blank appKey;
        // otherwise returns whether deletion succeeded.
        if (file != null && file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /** Creates a SpeechEngine instance.  */
    public static void create(final Context context, final JSONObject config,
                              final EngineCallback callback) {
        final JSONObject configCopy = (config != null) ? config : null;
        Logger.info(logTag, "Engine.create(): " + (configCopy != null ? configCopy.toString() : null));
        // Global trace settings are made before the first trace log below, so that entry already
        // carries the app key and device id.
        initGlobal(context, configCopy);
        TraceLogger.getInstance().log("Engine.create", configCopy != null ? configCopy.toString() : "null");
        final byte[] versionBytes = sdkInfo.version.getBytes(FileUtils.UTF_8);
        // Sent with handle 0, so the version is set globally before the engine is built.
        AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_SET_VERSION_WRAP, versionBytes, versionBytes.length);
        // Building the native engine can be slow, so it runs on a new thread; the callback is
        // called from that thread.
        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] buf = new byte[128];
                    // The device id is read before and after construction only to trace it; both
                    // reads use the same 128-byte buffer.
                    AIEngine.aiengine_get_device_id(buf, context);
                    final String devid = new String(buf, 0, FileUtils.findTerminatorLength(buf, buf.length), FileUtils.UTF_8);
                    TraceLogger.getInstance().log("Before Engine.create", "deviceid :" + devid);
                    final SpeechEngine engine = new SpeechEngine(context, config);
                    Logger.info(logTag, "create engine success <" + engine.hashCode() + ">");
                    TraceLogger.getInstance().log("Engine.create_cb", "ok");
                    // Clearing the first byte means a failed second read yields an empty string
                    // instead of the earlier id.
                    buf[0] = 0;
                    AIEngine.aiengine_get_device_id(buf, context);
                    final String new_dev_id = new String(buf, 0, FileUtils.findTerminatorLength(buf, buf.length), FileUtils.UTF_8);
                    TraceLogger.getInstance().log("Before Engine.create", "deviceid :" + new_dev_id);
                    if (callback != null) {
                        callback.onSuccess(engine);
                    }
                } catch (final EngineException2 ex) {
                    final RetValue error = RetValue.failureWithCause(
                            ex.errId, ex.error, ex.getCause());
                    Logger.error(logTag, "create engine fail: " + error.toString());
                    TraceLogger.getInstance().log("Engine.create_cb", error.toString());
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }
        });
        th.start();
    }

    /**
     * Returns null when there is no "cloud" object or its "enable" is 0; enable defaults to 1, so
     * a "cloud" object alone turns tunnels on.
     */
    @Nullable
    public static TunSelector createTunSelector(final SpeechEngine engine,
                                                @NonNull final JSONObject config) {
        final JSONObject cloudConf = config.optJSONObject("cloud");
        if (cloudConf == null || cloudConf.optInt("enable", 1) == 0) {
            // 'cloud' filed not set or be disabled
            return null;
        }
        Logger.info(logTag, "Engine.Engine(): " + "create tunset");
        final String serverAddress = JsonUtils.getString(cloudConf, "server");
        // A null, empty or blank "server" falls back to the built-in websocket endpoint; a given
        // value is trimmed before use.
        final String server = (serverAddress != null && !serverAddress.trim().isEmpty()) ?
                serverAddress : "wss://cloud.chivox.com";
        final int connectTimeout = cloudConf.optInt("connectTimeout", 20);
        // Also stores the read timeout on the engine, defaulting to 60, while connectTimeout
        // defaults to 20; both tunnels use the same values.
        engine.serverTimeout = cloudConf.optInt("serverTimeout", 60);
        final Tun wsTun = new Tun.Builder("websocket", "websocket")
                .endpoint(server.trim())
                .connectTimeout(connectTimeout)
                .readTimeout(engine.serverTimeout)
                .build();
        final Tun httpTun = new Tun.Builder("http", "http")
                .endpoint("https://eval.cloud.chivox.com")
                .connectTimeout(connectTimeout)
                .readTimeout(engine.serverTimeout)
                .build();
        final TunSelector tuns = new TunSelector();
        // The websocket tunnel is added before the HTTP tunnel; the HTTP endpoint is fixed and not
        // read from config.
        tuns.addTun(Objects.requireNonNull(wsTun));
        tuns.addTun(Objects.requireNonNull(httpTun));
        return tuns;
    }

    /**
     * The native device-id call runs only with READ_PHONE_STATE granted; its output is discarded.
     * The deprecated overloads call this before using handle 0.
     */
    public static void ensureDeviceId(final Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)
        {
            final int bufSize = 128;
            final byte[] data = new byte[bufSize];
            AIEngine.aiengine_get_device_id(data, context);
        }
    }

    public static String getDeviceId(final Context context) {
        final int bufSize = 128;
        final byte[] data = new byte[bufSize];
        Arrays.fill(data, (byte)0);
        final int rc = AIEngine.aiengine_get_device_id(data, context);
        // A non-zero return means failure and gives null; on success the id runs up to the first
        // zero byte of the 128-byte buffer.
        if (rc != 0) {
            Logger.error(logTag, "getDeviceId: aiengine_get_device_id() rc: " + rc);
            return null;
        }
        final String devId = new String(data, 0, FileUtils.findTerminatorLength(data, data.length), FileUtils.UTF_8);
        Logger.info(logTag, "getDeviceId: " + devId);
        return devId;
    }

    /** Gets the log file. */
    public static File getLogFile() {
        return Logger.getLogFile();
    }

    /**
     * 异常返回值示例：
     * 	{
	 * 	    "error": "the 'input' is null"
	 * 	}
     *
     *  该接口使用：
     *      	reProvision(context, this, inputObj);
     *     其中 engine 为设备创建成功后的实例；
     *
     */
    public static JSONObject reProvision(final Context context,
                                         final SpeechEngine engine,
                                         final JSONObject inObj) {
        // Unlike the deprecated overload, this one requires an engine so the call goes to its
        // native handle rather than handle 0.
        if (engine == null) {
            throw new NullPointerException("param 'engine' should not null");
        }
        return reProvisionImpl(context, engine, inObj);
    }

    /**
     * @deprecated Use method {@link SpeechEngine#reProvision(Context, SpeechEngine, JSONObject)}. The method is not suggested for use;
     */
    @Deprecated()
    public static JSONObject reProvision(final Context context,
                                         final JSONObject inObj)
    {
        // With no engine, handle 0 is passed to the native call after the device id has been
        // fetched.
        ensureDeviceId(context);
        return reProvisionImpl(context, null, inObj);
    }

    /**
     * 含义：请调用 getSerialNumber() 获取 serialNumber。
     *  该接口使用：
     *      	getSerialNumber(context, this, inputObj);
     *
     */
    public static JSONObject getSerialNumber(final Context context,
                                             final SpeechEngine engine,
                                             final JSONObject inObj) {
        // Requires an engine so the native lookup uses that engine's handle; a null engine throws
        // before any trace entry is written.
        if (engine == null) {
            throw new NullPointerException("param 'engine' should not null");
        }
        return getSerialNumberImpl(context, engine, inObj);
    }

    /**
     * @deprecated Use method {@link SpeechEngine#getSerialNumber(Context, SpeechEngine, JSONObject)}. The method is not suggested for use;
     */
    @Deprecated
    public static JSONObject getSerialNumber(final Context context, final JSONObject inObj) {
        // Passes handle 0 to the native call after fetching the device id.
        ensureDeviceId(context);
        return getSerialNumberImpl(context, null, inObj);
    }

    /** Sets the log file, which is emptied first; null stops file logging. */
    public static boolean setLogFile(final File file) {
        return Logger.setLogFile(file);
    }

//////////////////////////////////////////////////////////////////////////////////////
    public final EvalRegistry taskRegistry = new EvalRegistry();
    /**
     * Created with the field but only given a native engine in the constructor; destroy deletes
     * it.
     */
    public final CommonSdk nativeEngine = new CommonSdk();
    /**
     * Built from the same config as the native engine and released in destroy.
     */
    public final VadEngine engineConfig = new VadEngine();
    public final JSONObject config;
    /**
     * Null when the "cloud" section is absent or disabled.
     */
    public final TunSelector serverSet;
    /**
     * Set once by destroy and never cleared; start then refuses with 900006.
     */
    public boolean destroyed = false;
    /**
     * Overwritten from "cloud.serverTimeout" by createTunSelector during construction.
     */
    public int serverTimeout = 60; // read-timeout
    /**
     * Holds the last session that started successfully; stop keeps it, so start looks at its
     * finished and stopped flags to allow a new run.
     */
    public EvalSession currentTask = null;

    public SpeechEngine(final Context context, final JSONObject inObj) throws EngineException2 {
        // A null context or config fails with 900002; the native engine is not touched.
        if (context == null) {
            throw EngineException2.create(
                    900002,
                    "the argument 'context' is null");
        }
        if (inObj == null) {
            throw EngineException2.create(
                    900002,
                    "the argument 'cfg' is null");
        }
        final String inStr = inObj.toString();
        if (inStr == null) {
            throw EngineException2.create(
                    900003,
                    "make cfg-text fail: encode json to string fail");
        }

        // Order matters: createTunSelector writes serverTimeout on this object, so it runs last,
        // once the native and VAD engines exist.
        nativeEngine.createEngine(inStr, context);
        engineConfig.create(inObj);
        config = inObj;
        serverSet = createTunSelector(this, inObj);
    }

    public RetValue start(final Context context,
                           final EvalConfigBase audioSrc,
                           final StringBuilder retTokenId,
                           final JSONObject config0,
                           final EvalListener listener) {
        Logger.info(logTag, "Engine.start()");
        TraceLogger.getInstance().log("Engine.start", config0 != null ? config0.toString() : "null");
        final EvalSession task;
        final RetValue rr;
        synchronized (this) {
            if (destroyed) {
                final RetValue error = RetValue.failure(
                        900006, "don't call 'start' after engine destroyed");
                TraceLogger.getInstance().log("Engine.start_ret", error.toString());
                return error;
            }
            // A session that has finished or been stopped no longer blocks a new start; a running
            // one gives 900005.
            if (currentTask != null && !currentTask.isFinished() && !currentTask.isStopped()) {
                final RetValue error =  RetValue.failure(
                        900005,
                        "don't call 'start' repeatedly");
                TraceLogger.getInstance().log("Engine.start_ret", error.toString());
                return error;
            }
            // Cleared before the new session starts, so a failed start leaves no current session
            // and feed and stop then fail with 900005.
            currentTask = null;
            final EvalConfigBase audioSource = (audioSrc != null) ?
                    audioSrc : new EvalConfigBase.EmptyEvalConfig();
            // A null audio source is treated as empty, which records from the microphone; an
            // EvalConfig selects the record-based session.
            if (audioSource instanceof EvalConfigBase.EmptyEvalConfig) {
                task = new EvalByMicrophone(this, context);
            } else if (audioSource instanceof EvalConfigBase.EvalConfig) {
                task = new EvalByRecord(this, (EvalConfigBase.EvalConfig)audioSource, context);
            } else {
                final RetValue error = RetValue.failure(
                        900002,
                        "the argument 'audioSrc' is in invalid type");
                TraceLogger.getInstance().log("Engine.start_ret", error.toString());
                return error;
            }
            rr = task.start(context, retTokenId, config0, listener);
            if (rr.errId != 0) {
                TraceLogger.getInstance().log("Engine.start_ret", rr.toString());
                return rr;
            }
            currentTask = task;
        }
        TraceLogger.getInstance().log("Engine.start_ret", "ok " + retTokenId.toString());
        return rr;
    }

    /**
     * Gives 900005 when no session has started; otherwise returns the session's own stop result
     * and leaves it as current.
     */
    public RetValue stop() {
        final EvalSession task;
        final RetValue rr;
        Logger.info(logTag, "Engine.stop()");
        TraceLogger.getInstance().log("Engine.stop", null);
        synchronized (this) {
            task = currentTask;
            if (task != null) {
                rr = task.stop();
            } else {
                rr = RetValue.failure(
                        900005, "don't call 'stop' before start ok");
                TraceLogger.getInstance().log("Engine.stop_ret", rr.toString());
                return rr;
            }
            if (rr.errId != 0) {
                TraceLogger.getInstance().log("Engine.stop_ret", rr.toString());
                return rr;
            }
        }
        TraceLogger.getInstance().log("Engine.stop_ret", "ok");
        return rr;
    }

    @Override
    public void finalize() throws Throwable {
        // Runs destroy when the object is collected; destroy skips the teardown if it already ran.
        destroy();
        super.finalize();
    }

    /**
     * Cancels the current session, then every session in the registry, then all native work;
     * unlike destroy, the engine stays usable afterwards.
     */
    public void cancel() {
        Logger.info(logTag, "Engine.cancel()");
        TraceLogger.getInstance().log("Engine.cancel", null);
        synchronized (this) {
            if (currentTask != null) {
                currentTask.cancel();
                // currentTask is cleared before the registry loop, so the loop cancels every
                // registered session.
                currentTask = null;
            }
            final List<EvalSession> tasks = taskRegistry.snapshot();
            for (final EvalSession task : tasks) {
                if (task == currentTask) {
                    continue;
                }
                task.cancel();
            }
            taskRegistry.clear();
            nativeEngine.cancelAll();
        }
        TraceLogger.getInstance().log("Engine.cancel_ret", null);
    }

    public JSONObject getConfig() {
        return config;
    }

    public void destroy() {
        Logger.info(logTag, "Engine.destroy()");
        TraceLogger.getInstance().log("Engine.destroy", null);
        synchronized (this) {
            // The teardown runs once; later calls only write the trace entry and flush.
            if (!destroyed) {
                Logger.info(logTag, "destroy engine <" + hashCode() + ">");
                if (currentTask != null) {
                    currentTask.cancel();
                    currentTask = null;
                }
                final List<EvalSession> tasks = taskRegistry.snapshot();
                for (final EvalSession task : tasks) {
                    if (task == currentTask) {
                        continue;
                    }
                    task.cancel();
                }
                taskRegistry.clear();
                // Sessions are cancelled before the native engine is deleted, so none is left
                // using a deleted handle.
                nativeEngine.deleteEngine();
                engineConfig.release();
                destroyed = true;
            }
            TraceLogger.getInstance().log("Engine.destroy_ret", null);
            // Flushing here runs on every call, so trace entries reach storage even on a repeated
            // destroy.
            TraceLogger.getInstance().flush();
        }
    }

    public EvalRegistry getTaskRegistry() {
        return taskRegistry;
    }

    public TunSelector getServerSet() {
        return serverSet;
    }

    /**
     * Forwards the audio to the current session under the instance lock, so it cannot interleave
     * with start, stop or cancel; gives 900005 when no session exists.
     */
    public RetValue feed(final byte[] data, final int bytes) {
        Logger.info(logTag, "Engine.feed()");
        RetValue rett = null;
        synchronized (this) {
            final EvalSession task = currentTask;
            if (task != null) {
                rett = task.feed(data, bytes);
            } else {
                rett = RetValue.failure(
                        900005, "don't call 'feed' before start ok");
            }
        }
        return rett;
    }

    public CommonSdk getEngineHandle() {
        return nativeEngine;
    }

    public VadEngine getEngineConfig() {
        return engineConfig;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
