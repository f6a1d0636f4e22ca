/*
 * Chooses, for each session, between the local engine and the cloud session, and forwards start,
 * feed, stop and release to the one chosen. start makes the choice: a param whose coreProvideType
 * is "cloud" goes to cloudSession unless offline is set, and every other param goes to the engine.
 * The recording flag tracks whether an engine session is open, so stop and release end it only
 * once.
 */
package app.tortador;

import android.content.Context;

import ai.engine.CommonSdk;
import ai.engine.EngineException2;
import ai.engine.FileUtils;

import devtools.TrackReporter;

import java.util.Arrays;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Routes calls either to the local engine or to TortaDor. offline is fixed at construction from
 * debug mode. When offline is true, cloudSession is null and every call takes the engine path.
 */
public class EvalDriver {
    public EvalDriver(SpeechEngine core, Context context) {
        this.engine = core.getEngineHandle();

        this.offline = EvalSettings.isDebugMode();
        if (!offline) {
            TrackReporter.getInstance().init(true, context);
            TrackReporter.getInstance().setMode(1);
            TrackReporter.getInstance().setAndroidVersion(FileUtils.getAndroidVersion());
            TrackReporter.getInstance().setMemoryLimit(FileUtils.getMemoryLimit());
            this.cloudSession = new TortaDor(core);
        } else {
            this.cloudSession = null;
        }
    }

    /**
     * Before start, localProvider is false, so calling release when offline is false goes to
     * cloudSession.close().
     */
    public void release() {
        if (localProvider || offline) {
            if (recording) {
                try {
                    // Errors from the engine stop are ignored, and recording is cleared either
                    // way.
                    engine.stop();
                } catch (EngineException2 ignored) {
                }
                recording = false;
            }
        } else {
            cloudSession.close();
        }
    }

    public void feed(@NonNull byte[] data, int len) throws EngineException2 {
        if (localProvider || offline) {
            if (recording) {
                engine.feed(data, len);
            }
        } else {
            cloudSession.feedAudio(data, len);
        }
    }

    public void start(@NonNull JSONObject param, @NonNull StringBuilder builder, @NonNull Object o, EvalResultCallback callback) throws EngineException2 {
        // A missing coreProvideType selects the local engine.
        boolean cloudProvider = "cloud".equals(param.optString("coreProvideType"));
        localProvider = !cloudProvider;
        if (!cloudProvider || offline) {
            String text = param.toString();
            if (text == null) {
                throw EngineException2.create(900004, "make start-text fail: encode json to string fail");
            }
            // The engine writes the session token id into this 64-byte buffer. The builder's
            // contents are then replaced with its text form.
            byte[] tokenId = new byte[64];
            Arrays.fill(tokenId, (byte) 0);
            engine.start(text, tokenId, callback::onResult, o);
            builder.setLength(0);
            builder.append(FileUtils.bytesToString(tokenId));
            recording = true;
        } else {
            cloudSession.start(param, builder, callback::onResult);
        }
    }

    public void stop() throws EngineException2 {
        if (localProvider || offline) {
            if (recording) {
                engine.stop();
                recording = false;
            }
        } else {
            cloudSession.stop();
        }
    }


    /**
     * Set by the latest start: true unless the param asked for cloud.
     */
    public boolean localProvider = false;
    public boolean recording = false;
    public final CommonSdk engine;
    public final boolean offline;
    public final TortaDor cloudSession;
}

// vim: et ts=4 sw=4
