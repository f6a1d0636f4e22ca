/*
 * Converts dp to whole pixels through the single INSTANCE, using the display density of the shared
 * NidAppContext context.
 */
package com.navercorp.nid.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.Keep;

import com.navercorp.nid.NidAppContext;

import org.jetbrains.annotations.NotNull;

@Keep
public final class DimensionUtil {

    @NotNull
    public static final DimensionUtil INSTANCE = new DimensionUtil();

    private DimensionUtil() {
    }

    /**
     * The int cast truncates: 1 dp at density 1.5 gives 1.5, which is returned as 1.
     */
    public final int dpToPx(final float dp) {
        Resources resources = NidAppContext.Companion.getCtx().getResources();
        // unit 1 is TypedValue.COMPLEX_UNIT_DIP
        return (int) TypedValue.applyDimension(1, dp, resources.getDisplayMetrics());
    }
}
