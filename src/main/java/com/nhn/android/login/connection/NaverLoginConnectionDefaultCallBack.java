/*
 * Default callback for the login connections. It forwards start and finish events, with the login
 * type and full id, to SimpleIdData. On an exception it shows a short error toast and broadcasts
 * the login-finished action inside the app.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.Toast;

import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.data.LoginErrorCode;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.SimpleIdData;
import com.nhn.android.login.logger.Logger;

/**
 * 로그인 콜백
 * 로그림 종료 후 실행 (콜백의 기본 기능만 구현됨)
 *
 */
public class NaverLoginConnectionDefaultCallBack extends
        NaverLoginConnectionCallBack {

    /**
     * Context given at construction, used for SimpleIdData and for the failure broadcast; the
     * toast uses the global context instead.
     */
    private Context context = null;

    /**
     * 로그인 콜백 생성자
     *
     * @param context
     */
    public NaverLoginConnectionDefaultCallBack(Context context) {
        this.context = context;
    }

    /**
     * 로그인 시작 후
     *
     * @param loginType
     * @param fullId
     */
    @Override
    public void onRequestStarted(LoginType loginType, String fullId) {
        super.onRequestStarted(loginType, fullId);

        SimpleIdData.notifyLoginStatus(context, loginType, fullId);
    }

    /**
     * 로그인 결과 알리기
     *
     * @param loginType
     * @param fullId
     * @param loginResult
     */
    @Override
    public void onRequestFinished(LoginType loginType, String fullId,
            LoginResult loginResult) {
        super.onRequestFinished(loginType, fullId, loginResult);

        SimpleIdData.handleLoginResult(context, loginType, fullId, loginResult);
    }

    /**
     * 예외 발생 알리기
     *
     * @param e
     */
    @Override
    public void onRequestException(Exception e) {
        super.onRequestException(e);

        // This local shadows the field, so the toast's text and display use NLoginGlobalStatus's
        // context, not the constructor's.
        Context context = NLoginGlobalStatus.getContext();
        Toast.makeText(
                context,
                LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR
                        .getValue(context), Toast.LENGTH_SHORT).show();

        // Sent although no result exists, so listeners for the finished action are not left
        // waiting after a failure; a failed send is only logged.
        try {
            // Login fail case
            Intent intent = new Intent("com.nhn.android.nid.login.finished")
                    .setPackage(this.context.getPackageName());
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        } catch (Exception e2) {
            Logger.logException(e2);
        }
    }
}
