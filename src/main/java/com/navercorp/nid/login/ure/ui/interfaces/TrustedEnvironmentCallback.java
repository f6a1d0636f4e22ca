/*
 * A single-method callback delivering a non-null string value together with its trusted
 * environment response.
 */
package com.navercorp.nid.login.ure.ui.interfaces;

import androidx.annotation.Keep;

import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse;

import androidx.annotation.NonNull;

@Keep
public interface TrustedEnvironmentCallback {
    void call(@NonNull String value, @NonNull NidTrustedEnvironmentResponse response);
}
