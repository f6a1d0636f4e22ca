/*
 * A FrameLayout whose four constructors mirror the standard View constructors and add no behavior
 * of their own.
 */
package com.naver.gfpsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GfpMediaView extends FrameLayout {
    public GfpMediaView(@NonNull Context context) {
        this(context, null);
    }

    public GfpMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0, so inflating from XML with attributes uses no default style
        // attribute.
        super(context, attrs, 0);
    }

    public GfpMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GfpMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
