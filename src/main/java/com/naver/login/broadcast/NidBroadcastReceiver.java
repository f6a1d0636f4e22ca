/*
 * Follows login and logout broadcasts to tell whether a login kept, added or changed the account,
 * and logs each case at the spots where register and unregister steps go. The login-started action
 * stores the prior id and cookie in static fields. The login-finished action compares that id with
 * NidLoginManager's effective id, so the two actions must arrive in that order within the same
 * process.
 */
package com.naver.login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nid.login.NidLoginManager;

/**
 * broadcast 메시지를 감지하기 위한 receiver 샘플 구현
 *
 */
public class NidBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = NidBroadcastReceiver.class.getSimpleName();

    /**
     * Static so the id captured on one broadcast is still there when a later broadcast is handled;
     * empty means there was no account before the login.
     */
    private static String lastLoginId     = "";
    private static String lastLoginCookie = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive() : intent.getAction() :" + intent.getAction());

        String action   = intent.getAction();
        Bundle extras   = intent.getExtras();

        if (action == null) {
            return;
        }

        // A started action without extras clears both fields, so the later finished action takes
        // the new-account path.
        if (action.equals("com.nhn.android.nid.login.started")) {
            if (extras != null) {
                // 로그인 수행 이전의 userid와 cookie 정보
                lastLoginId     = extras.getString("id");
                lastLoginCookie = extras.getString("cookie");

            } else {
                lastLoginId     = "";
                lastLoginCookie = "";
            }

        } else if (action.equals("com.nhn.android.nid.login.finished")) {
            if (TextUtils.isEmpty(lastLoginId)) {
                // 로그인 수행 이전에 계정정보가 없는 상태
                if (NidLoginManager.INSTANCE.isLoggedIn()) {
                    // register here
                    Log.i(TAG, "[LOGIN] register new account info, id:" + NidLoginManager.INSTANCE
                            .getEffectiveId());
                }

            } else {
                // 로그인 수행 이전에 계정정보가 있는 상태
                String newId = NidLoginManager.INSTANCE.getEffectiveId();

                // lastLoginId is non-empty here, so equals is never called on null; for example, a
                // stored id "a" with effective id "b" logs the change, an unregister of a and a
                // register of b.
                if (lastLoginId.equals(newId)) {
                    // 로그인 수행으로 같은 계정으로 로그인
                    Log.e(TAG, "[LOGIN] same account, id:" + lastLoginId);

                } else {
                    // 로그인 수행으로 다른 계정으로 로그인
                    Log.e(TAG, "[LOGIN] account changed, old -> new id:" + lastLoginId + "->" +
                            newId);
                    Log.e(TAG, "[LOGIN] unregister account info, id:" + lastLoginId);

                    // unregister here

                    Log.e(TAG, "[LOGIN] register new account info, id:" + newId);

                    // register here
                }
            }

        } else if (action.equals("com.nhn.android.nid.logout.started")) {
            if (extras != null) {
                // 로그아웃 이전의 userid 정보
                String id     = extras.getString("id");

                Log.e(TAG, "[LOGIN] unregister account info, id:" + id);

                // unregister here
            }
        } else if (action.equals("com.nhn.android.nid.logout.finished")) {
            // do nothing
        }
    }

}
