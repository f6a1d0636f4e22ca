/*
 * Static pass-throughs to ImageWriter for API 23 and above, each forwarding its arguments
 * unchanged. The listener setter is the exception: it reroutes release callbacks onto a
 * caller-supplied Executor.
 */
package compat.imagewriter;

import android.media.Image;
import android.media.ImageWriter;
import android.view.Surface;

import androidx.camera.core.impl.utils.q_2;

import java.util.concurrent.Executor;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

/**
 * 包装 API 23+ 中可用的 {@link ImageWriter} 方法。
 */
@RequiresApi(23)
public final class ImageWriterApi23 {

    /**
     * maxImages must be at least 1, as the annotation states.
     */
    public static ImageWriter newInstance(Surface surface, @IntRange(from = 1) int maxImages) {
        return ImageWriter.newInstance(surface, maxImages);
    }

    public static Image dequeueInputImage(ImageWriter writer) {
        return writer.dequeueInputImage();
    }

    public static void queueInputImage(ImageWriter writer, Image image) {
        writer.queueInputImage(image);
    }

    public static void close(ImageWriter writer) {
        writer.close();
    }

    /**
     * Registers a wrapper listener with the executor from q_2.a(). On each release, the wrapper
     * posts the caller's listener to executor and passes along the same ImageWriter, so listener
     * runs on executor and not where ImageWriter delivers the callback.
     */
    public static void setOnImageReleasedListener(ImageWriter writer,
            ImageWriter.OnImageReleasedListener listener, Executor executor) {
        // 回调转发到调用方提供的 Executor 上执行
        writer.setOnImageReleasedListener((imageWriter) -> {
            executor.execute(() -> {
                listener.onImageReleased(imageWriter);
            });
        }, q_2.a());
    }
}
