/*
 * Watches system settings for changes and reports the music-stream volume as a ratio. Each check
 * runs on a single-thread executor, which reads the current and maximum volume and turns them into
 * a ratio through VolumeCalculator. If the ratio differs from the last one, the listener is called
 * on the handler's thread. The same handler also delivers onChange callbacks. Call startObserving
 * before relying on updates, and stopObserving to unregister.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 볼륨 옵저버. 외부에서 볼륨조절 발생시 {@link VolumeListener}에 전달.
 */
public final class VolumeObserver extends ContentObserver {

    /**
     * The value starts at -1, which the calculator never returns, so the first check always
     * reports.
     */
    public final AtomicReference<Float> lastVolume = new AtomicReference<>(-1f);
    /**
     * Set while a check is queued so that bursts of onChange calls collapse into one check.
     */
    public final AtomicBoolean changePending = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Context context;
    public final Handler handler;

    public final AudioManager audioManager;
    public final VolumeCalculator calculator;
    public final VolumeListener listener;


    public VolumeObserver(Handler handler,
                          Context context,
                          VolumeCalculator calculator,
                          VolumeListener listener) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }


    public final float currentVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.computeRatio(currentVolume, maxVolume);
    }

    public void startObserving() {
        // The initial check runs before registering, so the listener gets a starting value even if
        // no setting ever changes.
        notifyIfChanged();
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                this);
    }

    public void stopObserving() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public final void notifyIfChanged() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                float volumeRatio = currentVolumeRatio();
                changePending.set(false);
                // The boxed previous value is unboxed for a numeric compare. Example: volume 7 of
                // 15 gives about 0.467. The first check sees -1 and reports; a later check that
                // still reads 7 does not.
                if (lastVolume.getAndSet(volumeRatio) != volumeRatio) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolumeChanged(volumeRatio);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onChange(boolean selfChange) {
        // Only one volume check is queued at a time for a burst of changes.
        if (changePending.getAndSet(true)) {
            return;
        }
        notifyIfChanged();
    }
}
