package compat.imagewriter;

import android.media.Image;
import android.media.ImageWriter;
import android.os.Build;
import android.view.Surface;

import java.util.concurrent.Executor;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

/**
 * 对管理{@link ImageWriter}实例的方法进行包装。
 */
@RequiresApi(23)
public final class ImageWriterCompat {

    /**
     * 使用给定的输出{@link Surface}创建一个新的{@link ImageWriter}。
     *
     * @param surface    图像将写入的输出{@link Surface}。
     * @param maxImages  用户可同时访问的{@link Image}最大数量。
     * @return 返回新的 ImageWriter 实例。
     */
    public static ImageWriter newInstance(Surface surface,
            @IntRange(from = 1) int maxImages) {
        // Only the two-argument factory is called, and it exists from API 23, so this overload has
        // no version check.
        return ImageWriterApi23.newInstance(surface, maxImages);
    }

    /**
     * 使用给定的输出{@link Surface}和图像格式创建一个新的{@link ImageWriter}。
     * <p>
     * API 29 及以上直接调用，API 26 至 28 通过反射调用，低于 API 26 时抛出 {@link RuntimeException}。
     * </p>
     *
     * @param surface    图像将写入的输出{@link Surface}。
     * @param maxImages  用户可同时访问的{@link Image}最大数量。
     * @param format     写入图像的格式。
     * @return 返回新的 ImageWriter 实例。
     */
    public static ImageWriter newInstance(Surface surface, @IntRange(from = 1) int maxImages,
            int format) {
        // The API 29 check must come first. Otherwise devices on 29 and up would also take the
        // reflective path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ImageWriterApi29.newInstance(surface, maxImages, format);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ImageWriterApi26.newInstance(surface, maxImages, format);
        } else {
            // Below API 26 there is no fallback, so callers must check the SDK level or catch
            // RuntimeException.
            throw new RuntimeException("Unable to call newInstance(Surface, int, int) on API "
                    + Build.VERSION.SDK_INT + ". Version 26 or higher required.");
        }
    }

    /**
     * 从 ImageWriter 取出一个可写入的输入{@link Image}。
     *
     * @return 返回输入{@link Image}。
     */
    public static Image dequeueInputImage(ImageWriter writer) {
        return ImageWriterApi23.dequeueInputImage(writer);
    }

    /**
     * 将输入图像排入 ImageWriter 的队列。
     *
     * @param writer ImageWriter 实例。
     * @param image  需要排队的输入{@link Image}。
     */
    public static void queueInputImage(ImageWriter writer, Image image) {
        // After queueing, the image is owned by the writer and should not be used by the caller
        // again.
        ImageWriterApi23.queueInputImage(writer, image);
    }

    /**
     * 关闭 ImageWriter 并释放其关联的资源。
     *
     * @param writer 要关闭的 ImageWriter。
     */
    public static void close(ImageWriter writer) {
        ImageWriterApi23.close(writer);
    }

    /**
     * 注册 ImageWriter 释放输入{@link Image}时的监听器，回调通过给定的{@link Executor}执行。
     *
     * @param writer 要注册监听器的 ImageWriter。
     * @param listener 要注册的监听器。
     * @param listenerExecutor 用于调用监听器的执行程序。
     */
    public static void setOnImageReleasedListener(ImageWriter writer,
            ImageWriter.OnImageReleasedListener listener, Executor listenerExecutor) {
        // The listener runs on listenerExecutor, not on the thread the writer uses for its own
        // callback.
        ImageWriterApi23.setOnImageReleasedListener(writer, listener, listenerExecutor);
    }
}
