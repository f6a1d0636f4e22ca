package com.navercorp.nid.legacy.util;

import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callers pass a non-null context and must handle a null result when no OTP data is available.
 */
@Keep
public interface OTPExtract {

    /**
     * 사용자의 OTP data 를 전달받는다.
     * @param context Context.
     * @return OTP data.
     */
    @Nullable String get(@NotNull Context context);
}
