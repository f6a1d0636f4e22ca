/*
 * Declares the events a modal login view reports to its host: token expiry with its messages,
 * cancel, success, a header-type transaction and opening the passkey bridge.
 */
package com.navercorp.nid.login.ui.modal;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nid.login.HeaderType;

@Keep
public interface NidModalViewCallback {
    void onExpiredToken(@Nullable String message, @Nullable String oAuthConfirm, boolean keepChange);
    void onCancel();
    void onSuccess();
    void onTransaction(@NonNull HeaderType type);
    void openPasskeyBridge(boolean needPopup);
}
