/*
 * Creates an ImageWriter with an explicit format by calling the three-argument newInstance through
 * reflection. The Method is looked up once in the static initializer and shared by every call. If
 * that lookup fails, only a log line is written and the field stays null.
 */
package compat.imagewriter;

import android.media.ImageWriter;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import util.Preconditions;

/**
 * 通过反射调用 API 26+ 中的 {@link ImageWriter} 三参数 newInstance 方法。
 */
@RequiresApi(Build.VERSION_CODES.O)
public final class ImageWriterApi26 {

    public static final String TAG = "ImageWriterCompatApi26";

    /**
     * Public and non-final, and read on every call to newInstance.
     */
    public static Method newInstanceMethod;

    static {
        try {
            newInstanceMethod = ImageWriter.class.getMethod("newInstance", Surface.class,
                    int.class, int.class);
        } catch (NoSuchMethodException e) {
            Log.i(TAG, "Unable to initialize via reflection.", e);
        }
    }

    public static ImageWriter newInstance(Surface surface, @IntRange(from = 1) int maxImages,
            int format) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object imageWriter;
            try {
                // A static method is invoked with a null receiver, and the int arguments are boxed
                // for invoke. Exceptions thrown inside newInstance itself arrive wrapped in
                // InvocationTargetException and are rethrown as RuntimeException with the cause
                // kept.
                imageWriter = newInstanceMethod.invoke(null, surface, maxImages, format);
                return (ImageWriter) Preconditions.checkNotNull(imageWriter);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(
                        "Unable to invoke newInstance(Surface, int, int) via reflection.", e);
            }
        }
        // Reached only when the running SDK is below 26.
        throw new RuntimeException(
                "Unable to invoke newInstance(Surface, int, int) via reflection.");
    }
}
