package com.naver.gfpsdk.internal.mediation.nda;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

/**
 * NdaMedia 의 상태 제어에 필요한 API 입니다.
 */
public interface NdaMedia {

    /**
     * NdaMedia 의 배경 이미지를 지정합니다. 지정된 이미지에 blur 효과를 강제합니다.
     */
    void enableBackgroundBlur(@NotNull Drawable fitBackground);

    /**
     * NdaMedia 의 배경 이미지를 off 하고, Blur 효과 설정을 해지 합니다.
     */
    void disableBackgroundBlur();
}
