/*
 * Keeps a FingerprintManager so that each build call can pair it with a given icon view, status
 * view and auth callback in a new UserInterfaceHelper.
 */
package com.naver.login.core.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.M)
public class UserInterfaceHelperBuilder {
    private final FingerprintManager fingerprintManager;

    public UserInterfaceHelperBuilder(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    public UserInterfaceHelper build(ImageView iconView, TextView statusView, IFingerprintAuthCallback authCallback){
        return new UserInterfaceHelper(fingerprintManager, iconView, statusView, authCallback);
    }
}
