/*
 * Persists the last attempted social login, its provider, token and id, plus per-provider failure
 * counters, through PREF_KEY entries inherited from LoginDefaultPreferenceManager.
 */
package com.naver.login.idp;

import android.content.Context;

import com.nhn.android.login.data.LoginDefaultPreferenceManager;

public class NidIDPPreferenceManager extends LoginDefaultPreferenceManager {

	public NidIDPPreferenceManager(Context context) {
		super(context);
	}
	public IDPType getLastTryIdpType() {
		// A missing or unknown stored name comes back as NONE rather than null.
		return IDPType.fromString((String) PREF_KEY.SNSLOGIN_LAST_TRY_SNSNAME.get());
	}
	public void setLastTryIdpType(IDPType type) {
		// Stores the lowercase name from toString, which getLastTryIdpType reads back through
		// fromString.
		PREF_KEY.SNSLOGIN_LAST_TRY_SNSNAME.set(type.toString());
	}
	public void setLastTryToken(String token) {
		PREF_KEY.SNSLOGIN_LAST_TRY_SNSTOKEN.set(token);
	}
	public String getLastTryToken() {
		return (String)PREF_KEY.SNSLOGIN_LAST_TRY_SNSTOKEN.get();
	}
	public void setLastTryId(String id) {
		PREF_KEY.SNSLOGIN_LAST_TRY_SNSID.set(id);
	}
	public String getLastTryId() {
		return (String)PREF_KEY.SNSLOGIN_LAST_TRY_SNSID.get();
	}

	public void resetWechatFailedCount() {
		PREF_KEY.SNSLOGIN_WECHAT_FAILED_CNT.set( 0);	
	}
	public void resetWeiboFailedCount() {
		PREF_KEY.SNSLOGIN_WEIBO_FAILED_CNT.set(0);	
	}
	public void resetFacebookFailedCount() {
		PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.set(0);	
	}
	public int incrementFacebookFailedCount() {
		// Reads, adds one, writes back and returns the new value: a stored 2 becomes 3.
		int cnt = (Integer) PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.get() + 1;
		PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.set(cnt);
		return cnt;
	}
	public void resetLineFailedCount() {
		PREF_KEY.SNSLOGIN_LINE_FAILED_CNT.set(0);	
	}


}
