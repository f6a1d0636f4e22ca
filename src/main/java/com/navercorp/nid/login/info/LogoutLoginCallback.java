/*
 * Handles the outcome of a logout request made from a NidLoginInfoActivity. Both callbacks let the
 * superclass handle the event first and then call the activity's refreshLoginInfo(). The screen
 * therefore reloads its login state whether the request finished or threw. Only the finished path
 * also shows the logout toast.
 */
package com.navercorp.nid.login.info;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.login.NidResources;
import com.nhn.android.login.data.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

import org.jetbrains.annotations.Nullable;

public final class LogoutLoginCallback extends NaverLoginConnectionCallBack {

    public final NidLoginInfoActivity activity;

    @Override
    public void onExceptionOccured(@Nullable Exception exc) {
        super.onExceptionOccured(exc);
        this.activity.refreshLoginInfo();
    }

    @Override
    public void onResult(@Nullable LoginType loginType, @Nullable String str, @Nullable LoginResult loginResult) {
        super.onResult(loginType, str, loginResult);
        NidAppContext.Companion companion = NidAppContext.Companion;
        companion.toast(NidResources.StringRes.nid_logout_message);
        this.activity.refreshLoginInfo();
    }

    public LogoutLoginCallback(NidLoginInfoActivity nidLoginInfoActivity) {
        this.activity = nidLoginInfoActivity;
    }
}
