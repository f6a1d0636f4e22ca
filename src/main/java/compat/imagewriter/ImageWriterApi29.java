/*
 * Calls the three-argument ImageWriter.newInstance directly, as the platform exposes it publicly
 * from API 29 on; maxImages must be at least 1.
 */
package compat.imagewriter;

import android.media.ImageWriter;
import android.view.Surface;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

/**
 * 包装 API 29+ 中可用的 {@link ImageWriter} 方法。
 */
@RequiresApi(29)
public final class ImageWriterApi29 {

    public static ImageWriter newInstance(Surface surface, @IntRange(from = 1) int maxImages,
            int format) {
        return ImageWriter.newInstance(surface, maxImages, format);
    }
}
