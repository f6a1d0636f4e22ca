/*
 * Applies shared screen settings to login activities: the configured orientation lock at creation
 * and the configured back animations after finish or back press. The web browser activity follows
 * IS_TRANSITION_WEBVIEW while every other subclass follows TURN_ON_TRANSITION, and both use the
 * same BACK enter and exit resource ids.
 */
package com.naver.login.core.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.naver.login.core.browser.NidWebBrowserActivity;
import com.naver.login.core.NidLoginDefine;

public class NidActivityBase extends ActivityBase {

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overrideBackTransition();
    }

    @Override
    public void finish() {
        super.finish();

        overrideBackTransition();
    }

    /**
     * Runs right after finish, which is where overridePendingTransition takes effect.
     */
    private void overrideBackTransition() {
        if (this instanceof NidWebBrowserActivity) {
            if (NidLoginDefine.IS_TRANSITION_WEBVIEW) {
                overridePendingTransition(NidLoginDefine.BACK_ENTER_ANIMATION_RES_ID, NidLoginDefine.BACK_EXIT_ANIMATION_RES_ID);
            }
        } else {
            if (NidLoginDefine.TURN_ON_TRANSITION) {
                overridePendingTransition(NidLoginDefine.BACK_ENTER_ANIMATION_RES_ID, NidLoginDefine.BACK_EXIT_ANIMATION_RES_ID);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (NidLoginDefine.ORIENTATION_LOCK) {
            setRequestedOrientation(NidLoginDefine.ORIENTATION_LOCK_DIRECTION);
        }
    }
}
