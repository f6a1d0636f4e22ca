package com.nhn.android.naverdic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.navercorp.npush.NNIBaseIntentService;
import com.nhn.android.naverdic.baselibrary.util.AlarmAlertWakeLock;
import com.nhn.android.naverdic.notification.PushUtil;
import com.nhn.android.naverdic.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NNI Push Message 처리를 담당하는 서비스
 */
public class NNIIntentService extends NNIBaseIntentService {

	/**
	 * 메세지 onMessage 수신 시
	 * @param context App context
	 * @param intent intent
	 * @param msgId  메세지 고유번호
	 */
	@Override
	protected void onMessage(final Context context, final Intent intent, final String msgId) {
		// In quiet hours, messages are dropped without parsing.
		if (!PushUtil.INSTANCE.isQuietHours()) {

			String message = intent.getExtras().getString("message");
			if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject messageJsonObj = new JSONObject(message);
					String content = messageJsonObj.optString("content");
					String actionScheme = messageJsonObj.optString("actionScheme");

					String title = messageJsonObj.optString("title");

					// Content and actionScheme are both required, else nothing is shown; a missing
					// title falls back to the app name.
					if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(actionScheme)) {

						if (TextUtils.isEmpty(title)) {
							title = context.getResources().getString(R.string.app_name);
						}

						PushUtil.INSTANCE.showNotification(context, title, content, actionScheme, null, null, null, null);
						// The screen wake lock is taken only after a notification is issued.
						AlarmAlertWakeLock.acquireScreenWakeLock(context);
					}
				} catch (JSONException e) {
					// Malformed JSON is logged and ignored, so no notification appears.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * NNI 등록 후 registId 처리
	 * @param context App context
	 * @param registId 단말 디바이스 고유번호
     */
	@Override
	protected void onRegistered(final Context context, final String registId) {
		// "nni" labels the push channel this registration ID came from.
		PushUtil.INSTANCE.registerDevice(registId, "nni", "YOUR_PUSH_SERVICE_ID", "YOUR_PUSH_CLIENT_KEY");
	}

	/**
	 * NNI 해제
	 * @param context App context
	 * @param registId 단말 디바이스 고유번호
     */
	@Override
	protected void onUnregistered(final Context context, final String registId) {
		LogUtil.d(registId);
	}

	/**
	 * NNI 통신에서 에러 발생
	 * @param context App context
	 * @param msg 에러 메세지
     */
	@Override
	protected void onError(final Context context, final String msg) {

	}

}
