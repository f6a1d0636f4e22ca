package com.naver.gfpsdk;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Ad controller that can be attached to a container.
 */
public interface FrameAdController extends AdController2 {

    /**
     * @param container FrameLayout container.
     */
    void attachContainer(@Nullable FrameLayout container);

    /**
     * @param renderOptions IconStyle.
     */
    void setRenderOptions(@NonNull IconStyle renderOptions);

}
