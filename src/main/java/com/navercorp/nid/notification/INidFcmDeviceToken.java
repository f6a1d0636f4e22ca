package com.navercorp.nid.notification;

import androidx.annotation.Nullable;

import androidx.annotation.Keep;

/**
 * FCM을 사용하여 Push 서비스를 제공하는 로그인 앱이 device token을 반환하는 기능.
 */
@Keep
public interface INidFcmDeviceToken {
    /**
     * Returns firebase device token
     */
    @Nullable
    String get();
}
