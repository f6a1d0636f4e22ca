/*
 * Stores and reads login state through the PREF_KEY entries inherited from
 * LoginDefaultPreferenceManager: the last tried id, encrypted password and login type, account and
 * result info, RSA key fields, the one-time login number, timestamps and flags. Building an
 * instance reads the stored data version and runs the migration chain at once, so legacy keys are
 * converted before any getter or setter is used. Each migration step copies values from
 * version-prefixed keys into the current keys and deletes the old ones. Passwords pass through
 * SSLLoginAES when written and read, and a migrated sAuto value goes to CookieUtil, not to
 * preferences.
 */
package com.nhn.android.login.data;

import com.navercorp.nid.login.api.model.LoginResult;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.navercorp.nid.account.NidAccountManager;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.SSLLoginAES;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;

public class LoginPreferenceManager extends LoginDefaultPreferenceManager {
	private final static String TAG = "LoginPreferenceManager";

	public LoginPreferenceManager(Context cxt) {
		super(cxt);
		// Runs in the constructor so migrated keys are in place before any caller reads them;
		// getDataVersion returns -1 when nothing needs to be done.
		migrateDataVersion(getDataVersion());
	}

	//preference data version 속성을 두어 앱 업데이트때마다 preferenceData를 원하는 형식으로 변환한다.

	private synchronized void migrateDataVersion(int dataVer) {
		// -1 means no migration. Versions 0 and 500 are first brought to 503, and after that each
		// step runs only when dataVer equals its start version, so one call walks the rest of the
		// chain. For example, a stored 510 runs 510→516, 516→522 and 522→530 in turn and ends at
		// 530. A step that returns false leaves dataVer unchanged, so every later step is skipped
		// and the stored version stays at the last completed one. A value outside the chain, such
		// as 505, matches no branch and is left as is.
		if(dataVer == -1){
			//버전 정보가 없었거나 이미 최신인 경우 : 마이그레이션 없음
		}
		else if(dataVer == 0) {
			if(migrate0To503()) {
				PREF_KEY.PREF_DATA_VERSION.set(503);
				dataVer = 503;
			}
		}
		else if(dataVer == 500) {
			if(migrate500To503()) {
				PREF_KEY.PREF_DATA_VERSION.set(503);
				dataVer = 503;
			}
		}

		if(dataVer == 503) {
			if(migrate503To510()) {
				PREF_KEY.PREF_DATA_VERSION.set(510);
				dataVer = 510;
			}
		}

		if(dataVer == 510) {
			if(migrate510To516()) {
				PREF_KEY.PREF_DATA_VERSION.set(516);
				dataVer = 516;
			}
		}

		if(dataVer == 516) {
			if(migrate516To522()) {
				PREF_KEY.PREF_DATA_VERSION.set(522);
				dataVer = 522;
			}
		}
		if(dataVer == 522) {
			if(migrate522To530()) {
				// dataVer is not updated here because no later step reads it.
				PREF_KEY.PREF_DATA_VERSION.set(530);
			}
		}
	}

	private String encryptPassword(String password) {
		String result = SSLLoginAES.encrypt(password, context);
		return result;
	}

	private String decryptPassword(String encPassword) {
		String result = "";
		// Null or empty input returns an empty string without calling the cipher. If the
		// context-based decrypt returns the text "error" in any letter case, decryptWithoutContext
		// is tried and its result is returned as is.
		if(encPassword != null && encPassword.length() != 0) {
			result = SSLLoginAES.decrypt(encPassword, context);
			if(result.equalsIgnoreCase("error")) {
				result = SSLLoginAES.decryptWithoutContext(encPassword);
			}
		}
		return result;
	}

	/**
	 * Highest data version the chain produces; getDataVersion treats any stored value at or above
	 * it as current.
	 */
	public final static int CUR_VER_NO = 530;
	private int getDataVersion() {
		Object dataVerO = PREF_KEY.PREF_DATA_VERSION.get();
		// A missing version is treated as a fresh install: the current number is written and -1 is
		// returned, so no legacy key is read.
		if(dataVerO == null) {
			//데이터 버전 정보가 없으면 최신 버전으로 기록하고 마이그레이션하지 않는다.
			PREF_KEY.PREF_DATA_VERSION.set(CUR_VER_NO);
			return -1;
		}

		int dataVer = (Integer)dataVerO;
		if(dataVer >= CUR_VER_NO) {
			//최신데이터인 경우
			return -1;
		}
		else {
			return dataVer;
		}
	}


	/**
	 * Changes no data; it only lets the chain record 530 once a context exists.
	 */
	private boolean migrate522To530() {

		if(context == null) {
			return false;
		}
		Logger.log(TAG, "Doing Migration Login PreferenceData 522 to 530");
		
		return true;
	}

	private boolean migrate516To522() {

		if(context == null) {
			return false;
		}
		Logger.log(TAG, "Doing Migration Login PreferenceData 516 to 522");
		// Removes the value that migrate0To503 writes to this key, so an upgrade that starts at
		// version 0 ends without it.
		PREF_KEY.VER_516_UI_LAST_ID_EDITVIEW_TEXT.remove();
		
		return true;
	}

	
	//v510->v516 : LAST_REQ_REFRESH_TIME을 문자열에서 long으로 변환
	private boolean migrate510To516() {
		if(context == null) {
			return false;
		}

		Logger.log(TAG, "Doing Migration Login PreferenceData 510 to 516");

		// Parses the legacy string as a long. A non-numeric value throws and the exception is
		// swallowed, so the new key stays unset and the step still reports success.
		try {
			String lastReq = (String)PREF_KEY.VER_510_LAST_REQ_REFRESH_TIME.get();
			if(lastReq != null)
				PREF_KEY.LAST_REQ_REFRESH_TIME.set(Long.valueOf(lastReq));
		}
		catch(Exception e) {
		}
		return true;
	}

	//v503->v510 : UI 체크 상태 값 삭제
	private boolean migrate503To510() {
		if(context == null) {
			return false;
		}

		Logger.log(TAG, "Doing Migration Login PreferenceData 503 to 510");


		PREF_KEY.VER_503_UI_AUTO_LOGIN_CHECKED.remove();
		PREF_KEY.VER_503_UI_SIMPLE_LOGIN_CHECKED.remove();


		return true;
	}

	//v0->v503 : 분산되어 있던 로그인 정보를 통합
	private boolean migrate0To503() {
		// Without a context the step returns false and the chain stays at version 0.
		if(context == null || context.getSharedPreferences(android.os.Build.DEVICE, 0)==null) {
			return false;
		}

		Logger.log(TAG, "Doing Migration Login PreferenceData 0 to 503");

		LoginResult result = new LoginResult();
		LoginType loginType = LoginType.NONE;
		boolean isSimpleLoginChecked = false;
		boolean isAutoLoginChecked = true;
		boolean isNoAutoLogin = true;

		PREF_KEY.VER_0_COOKIE.remove();
		PREF_KEY.VER_0_RSAKEY_NAME.clear();
		PREF_KEY.VER_0_OTN_ID.clear();


		// The auto-login id wins when present, and isNoAutoLogin is cleared only if it equals the
		// plain try-login id. Otherwise the plain id is used, then the older id. Example: an empty
		// auto id and a try id "a" give id "a" with isNoAutoLogin still true.
		String id = (String)PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.get();
		if(id != null && id.length() != 0) {
			try {
				if(id.equals((String)PREF_KEY.VER_0_TRY_LOGIN_ID.get())) {
					isNoAutoLogin = false;
					if(NidLoginDefine.DEVELOPER_VERSION) Logger.verbose(TAG, "isNoAutoLogin : " + isNoAutoLogin + ", id : " + id);
				}
			}catch(Exception e) {
				Logger.logException(e);
			}
		}
		else {
			id = (String)PREF_KEY.VER_0_TRY_LOGIN_ID.get();
		}
		if(id == null || id.length() == 0)
			id = (String)PREF_KEY.VER_0_TRY_LOGIN_ID_OLD.get();

		String eid = "";
		String domain = "";
		// For ids with a dot, eid and a domain suffix are kept as extra lookup keys for the
		// per-key values below. The suffix is a dot plus the second dot-separated piece of
		// stripNaverDomain's result.
		if(NaverAccount.hasDotInId(id)) {
			eid = NaverAccount.extractIdFromEmail(id);
			String domainTmp[] = NaverAccount.stripNaverDomain(id).split("\\.");
			domain = "." + domainTmp[1];
		}

		if(NidLoginDefine.DEVELOPER_VERSION) {
			Logger.verbose(TAG,"VER_0_TRY_LOGIN_ID_AUTO : " + PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.get());
			Logger.verbose(TAG,"VER_0_TRY_LOGIN_ID : " + PREF_KEY.VER_0_TRY_LOGIN_ID.get());
			Logger.verbose(TAG,"VER_0_LAST_LOGIN_SUCCESS : " + PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.get());
			Logger.verbose(TAG,"VER_0_LAST_LOGIN_TYPE : " + PREF_KEY.VER_0_LAST_LOGIN_TYPE.get());
			Logger.verbose(TAG,"VER_0_TRY_LOGIN_TYPE : " + PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFor(id));
		}

		// Legacy id keys are removed only after the debug dump above has read them.
		PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.remove();
		PREF_KEY.VER_0_TRY_LOGIN_ID.remove();
		PREF_KEY.VER_0_TRY_LOGIN_ID_OLD.remove();

		//비번
		String encpw = (String)PREF_KEY.VER_0_MENUAL_PW.getFor(id);
		// Password source order is the per-id manual value, then the shared try value, then the
		// older one. All three keys are deleted whichever one supplied the value.
		if(encpw == null || encpw.length() == 0)
			encpw = (String)PREF_KEY.VER_0_TRY_LOGIN_PW.get();
		if(encpw == null || encpw.length() == 0)
			encpw = (String)PREF_KEY.VER_0_TRY_LOGIN_PW_OLD.get();

		PREF_KEY.VER_0_MENUAL_PW.removeFor(id);
		PREF_KEY.VER_0_TRY_LOGIN_PW.remove();
		PREF_KEY.VER_0_TRY_LOGIN_PW_OLD.remove();

		//LoginType
		String tlt = (String)PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFor(id);
		if(tlt == null || tlt.length() == 0)
			tlt = (String)PREF_KEY.VER_0_LAST_LOGIN_TYPE.get();
		// Only for dotted ids whose type is empty or the literal NONE, the eid-keyed and then the
		// domain-keyed type are tried, and both of those keys are removed in this branch.
		if(!TextUtils.isEmpty(eid) && (TextUtils.isEmpty(tlt) || "NONE".equals(tlt))) {
			tlt = (String)PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFor(eid);
			PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeFor(eid);
			if(TextUtils.isEmpty(tlt) || "NONE".equals(tlt))
				tlt = (String)PREF_KEY.VER_0_TRY_LOGIN_TYPE.getFor(domain);
			PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeFor(domain);
		}
		PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeFor(id);
		PREF_KEY.VER_0_LAST_LOGIN_TYPE.remove();
		if(tlt == null)
			tlt = "";
		// Any string other than the three known ones leaves loginType at NONE.
		if(tlt.equals("ManualLogin"))
			loginType = LoginType.NORMAL;
		else if(tlt.equals("AutoLogin")) {
			loginType = LoginType.AUTO;
			isAutoLoginChecked = true;
		}
		else if(tlt.equals("SimpleLogin")) {
			loginType = LoginType.TOKEN;
			isSimpleLoginChecked = true;
		}

		// The parsed type is discarded unless the auto-login id matched the try-login id above.
		if(isNoAutoLogin)
			loginType = LoginType.NONE;

		//로그인 결과
		Boolean bSuccess = (Boolean)PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.get();
		// A missing success flag counts as success, so the migrated account info gets the id and
		// its effective id unless the flag was explicitly false.
		if(bSuccess == null || true == bSuccess) {
			result.mLoginResultInfo.mResultCode = LoginResult.LoginResultType.SUCCESS;
			result.mAccountInfo.mNaverFullId = id;
			result.mAccountInfo.mEffectiveId = NaverAccount.extractIdFromEmail(id);
		}
		PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.remove();



		// The legacy UI check states are read only for the debug log and then deleted.
		Boolean auto = (Boolean)PREF_KEY.VER_0_AUTO_LOGIN_CHECKED.get();
		Boolean simpleLogin = (Boolean)PREF_KEY.VER_0_SIMPLE_LOGIN_CHECKED.get();
		PREF_KEY.VER_0_AUTO_LOGIN_CHECKED.remove();
		PREF_KEY.VER_0_SIMPLE_LOGIN_CHECKED.remove();


		Boolean nomoreHelp = (Boolean)PREF_KEY.VER_0_OTN_NOMORE_HELPPAGE.get();
		String naue = (String)PREF_KEY.VER_0_AUTO.getFor(id);
		// Uses the same fallback order as the login type: id, then eid, then domain.
		if(!TextUtils.isEmpty(eid) && TextUtils.isEmpty(naue)) {
			naue = (String)PREF_KEY.VER_0_AUTO.getFor(eid);
			PREF_KEY.VER_0_AUTO.removeFor(eid);
			if(TextUtils.isEmpty(naue))
				naue = (String)PREF_KEY.VER_0_AUTO.getFor(domain);
			PREF_KEY.VER_0_AUTO.removeFor(domain);
		}

		PREF_KEY.VER_0_AUTO.clear();
		PREF_KEY.VER_0_OTN_NOMORE_HELPPAGE.clear();


		if(NidLoginDefine.DEVELOPER_VERSION) {

			Logger.verbose(TAG, "id:" + id);
			Logger.verbose(TAG, "encpw:" + (TextUtils.isEmpty(encpw) ? encpw : "****"));
			Logger.verbose(TAG, "loginType:" + loginType);
			Logger.verbose(TAG, "auto:" + (TextUtils.isEmpty(naue) ? naue : "****"));
			Logger.verbose(TAG, "isNomoreOtnHelpPage:" + nomoreHelp);
			Logger.verbose(TAG, "uiAutoLoginChecked:" + auto);
			Logger.verbose(TAG, "uiSimpleLoginChecked:" + simpleLogin);
		}
		//////////////////
		/////이제 저장/////
		//////////////////

		PREF_KEY.LAST_TRY_LOGIN_ID.set(id);
		PREF_KEY.LAST_TRY_LOGIN_ENCPW.set(encpw);
		PREF_KEY.LAST_TRY_LOGIN_TYPE.set(loginType);
		// An existing sAuto cookie is kept; the migrated value is written only when the cookie is
		// empty.
		if(TextUtils.isEmpty(CookieUtil.getSAuto()) && !TextUtils.isEmpty(naue))
			CookieUtil.setSAuto(naue);

		PREF_KEY.ACCOUNT_INFO.set(result.mAccountInfo);
		PREF_KEY.LOGIN_RESULT_INFO.set(result.mLoginResultInfo);

		// A missing help-page flag defaults to true, the same default isOtnNoMoreHelpPage uses.
		PREF_KEY.OTN_NOMORE_HELPPAGE.set(nomoreHelp == null ? true : nomoreHelp);

		// The same id seeds the edit-view text key and both simple-login id keys.
		PREF_KEY.VER_516_UI_LAST_ID_EDITVIEW_TEXT.set(id);
		PREF_KEY.LAST_TRY_SIMPLE_ID.set(id);
		PREF_KEY.LAST_SUCCESS_SIMPLE_ID.set(id);

		return true;
	}

	/**
	 * Unlike the other steps, this one does not check the context and always returns true.
	 */
	private boolean migrate500To503() {
		Logger.log(TAG, "Doing Migration Login PreferenceData 500 to 503");

		LoginResult result = new LoginResult();
		result.mAccountInfo = (LoginResult.AccountInfo)PREF_KEY.VER_500_ACCOUNT_INFO.get();
		result.mLoginResultInfo = (LoginResult.LoginResultInfo)PREF_KEY.VER_500_LOGIN_RESULT_INFO.get();
		// Copies the account and result objects stored under the 500 keys into the current keys
		// before those old keys are removed.
		saveLoginResult(result);

		String auto = (String)PREF_KEY.VER_500_AUTO.get();
		if(TextUtils.isEmpty(CookieUtil.getSAuto()) && !TextUtils.isEmpty(auto))
			CookieUtil.setSAuto(auto);

		PREF_KEY.VER_500_ACCOUNT_INFO.remove();
		PREF_KEY.VER_500_LOGIN_RESULT_INFO.remove();
		PREF_KEY.VER_500_AUTO.remove();
		PREF_KEY.OTN.remove();
		// When the stored type is NONE, a saved encrypted password or RSA e-value sets the SSO
		// flag to false, and the stored password is then dropped.
		if(LoginType.NONE.equals(PREF_KEY.LAST_TRY_LOGIN_TYPE.get())) {
			if(!TextUtils.isEmpty((String)PREF_KEY.LAST_TRY_LOGIN_ENCPW.get())
					|| !TextUtils.isEmpty((String)PREF_KEY.RSAKEY_E_VALUE.get())) {
				setNeedSsoLogin(false);
				PREF_KEY.LAST_TRY_LOGIN_ENCPW.remove();
			}
		}

		return true;
	}

	//겟/셋 함수
	public long getRsaKeyIssueTime() {
		// Returns 0 only when there is no preferences object.
		if(preferences != null)
			return (Long)PREF_KEY.RSAKEY_ISSUETIME.get();
		return 0;
	}
	public void setLastReqRefreshTime(long timestamp) {
		PREF_KEY.LAST_REQ_REFRESH_TIME.set(timestamp);
	}

	public void setLastLoginFailType(LoginFailType failType) {
		PREF_KEY.LAST_LOGIN_FAILED.set(failType);
	}

	public void setLastTryLoginType(LoginType loginType) {
		PREF_KEY.LAST_TRY_LOGIN_TYPE.set(loginType);
	}

	public void setLastTryLoginId(String id) {
		PREF_KEY.LAST_TRY_LOGIN_ID.set(id);
	}

	public void setLastLogin(String id, LoginType loginType) {
		// A null id skips both writes, so the login type is not updated either.
		if(id != null) {
			if(NidLoginDefine.DEVELOPER_VERSION) Logger.log(TAG, ">> set lastlogin id : "+id + " , LoginType : " + loginType);
			PREF_KEY.LAST_TRY_LOGIN_ID.set(id);
			PREF_KEY.LAST_TRY_LOGIN_TYPE.set(loginType);
		}
	}

	//암호화
	public void setLastTryLoginPassword(String id, String password) {
		// Only the SSLLoginAES output is stored, in one slot shared by all ids.
		String encPassword = encryptPassword(password);
		PREF_KEY.LAST_TRY_LOGIN_ENCPW.set(encPassword);
	}

	//RSA키 set
	public void saveRsaKey(String key_name, String evalue, String nvalue, long issueTime) {
		// null값 저장방어.
		if(key_name == null) {
			key_name = "";
		}
		if(evalue == null) {
			evalue = "";
		}
		if(nvalue == null) {
			nvalue = "";
		}

		PREF_KEY.RSAKEY_NAME.set(key_name);
		PREF_KEY.RSAKEY_E_VALUE.set(evalue);
		PREF_KEY.RSAKEY_N_VALUE.set(nvalue);
		PREF_KEY.RSAKEY_ISSUETIME.set(issueTime);

		if(NidLoginDefine.DEVELOPER_VERSION) {
			// In developer builds an empty key name is logged as a deletion; otherwise all four
			// values are logged.
			if(key_name.equalsIgnoreCase("")) {
				if(NidLoginDefine.DEVELOPER_VERSION) Logger.log(TAG, "RSAKey deleted");
			}else if(NidLoginDefine.DEVELOPER_VERSION) {
				Logger.log(TAG, "RSAKey saved (key-name:" + key_name + ",e:" + evalue + ",n:" + nvalue + ",issuetime:" + issueTime +")");
			}
		}

	}

	public void setNeedSsoLogin(boolean needSsoLogin) {
		PREF_KEY.NEED_SSO_LOGIN.set(needSsoLogin);
	}

	public boolean saveLoginResult(LoginResult loginResult) {
		// Both writes run even if the first fails; the method returns true only when both succeed.
		boolean b1 = PREF_KEY.ACCOUNT_INFO.set(loginResult.mAccountInfo);
		boolean b2 = PREF_KEY.LOGIN_RESULT_INFO.set(loginResult.mLoginResultInfo);
		return b1 && b2;
	}

	public boolean saveOneTimeLoginNumber(OneTimeLoginNumber otn) {
		// An invalid number is refused and leaves the stored one untouched.
		if(!otn.isValid())
			return false;
		return PREF_KEY.OTN.set(otn);
	}

	public RSAKey getRsaKey() {
		String key_name = (String)PREF_KEY.RSAKEY_NAME.get();
		String evalue = (String)PREF_KEY.RSAKEY_E_VALUE.get();
		String nvalue = (String)PREF_KEY.RSAKEY_N_VALUE.get();
		// Built fresh from the three stored fields on each call.
		RSAKey rk = new RSAKey(context, key_name, evalue, nvalue);
		return rk;
	}

	public String getLastTryLoginPassword(String id) {
		String encPassword = (String)PREF_KEY.LAST_TRY_LOGIN_ENCPW.get();
		// Uses decryptPassword's fallback, so a null or empty stored value gives an empty string.
		return decryptPassword(encPassword);
	}

	public void setLastReqCheckConfidentId(long timestamp) {
		PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.set(timestamp);
	}

	public void setLastLoginSuccessTimestamp(long timestamp) {
		PREF_KEY.LAST_LOGIN_SUCCESS_TIMESTAMP.set(timestamp);
	}

	public void setLastLoginSuccessId(String id) {
		PREF_KEY.LAST_LOGIN_SUCCESS_ID.set(id);
	}

	public boolean isOtnNoMoreHelpPage() {
		Boolean nomore = (Boolean)PREF_KEY.OTN_NOMORE_HELPPAGE.get();
		// With no stored flag the help page counts as dismissed.
		if(nomore == null)
			return true;
		return nomore;
	}

	public void setLastLogoutTimestamp(long timestamp) {
		PREF_KEY.LAST_LOGOUT_TIMESTAMP.set(timestamp);
	}

	public void setKeySendingNow(String key) {
		// Null is stored as an empty string.
		if(key == null)
			key = "";
		PREF_KEY.KEY_SENDING_NOW.set(key);
	}

	public boolean resetOtnNoMoreHelpPage() {
		return PREF_KEY.OTN_NOMORE_HELPPAGE.set(false);
	}

	public OneTimeLoginNumber getOneTimeLoginNumber() {
		OneTimeLoginNumber otn = (OneTimeLoginNumber)PREF_KEY.OTN.get();
		return otn;
	}

	public void setKeySendingDone(String key) {
		if(key == null)
			key = "";
		PREF_KEY.KEY_SENDING_DONE.set(key);
	}

	public void resetOneTimeLoginNumber() {
		// Stores a newly constructed object instead of removing the key.
		PREF_KEY.OTN.set(new OneTimeLoginNumber());
	}

	public LoginResult getLoginResult() {
		LoginResult result = new LoginResult();
		result.mAccountInfo = (LoginResult.AccountInfo)PREF_KEY.ACCOUNT_INFO.get();
		result.mLoginResultInfo = (LoginResult.LoginResultInfo)PREF_KEY.LOGIN_RESULT_INFO.get();
		return result;
	}

	//마지막 로그인 타입 반환
	public LoginType getLastLoginType() {
		LoginType type = (LoginType)PREF_KEY.LAST_TRY_LOGIN_TYPE.get();
		if(NidLoginDefine.DEVELOPER_VERSION) Logger.log(TAG, "<< getLastLoginType type : "+type);
		return type;
	}

	//마지막 로그인 id 반환
	public String getLastLoginId() {
		String id = (String)PREF_KEY.LAST_TRY_LOGIN_ID.get();
		if(NidLoginDefine.DEVELOPER_VERSION) Logger.log(TAG, "<< getLastLoginId id : "+id);
		return id;
	}

	public LoginFailType getLastLoginFailType() {
		return (LoginFailType)PREF_KEY.LAST_LOGIN_FAILED.get();
	}

	public long getLastReqRefreshTime() {
		Long timestamp = (Long)PREF_KEY.LAST_REQ_REFRESH_TIME.get();
		// Returns 0 when no time has been stored.
		if(timestamp == null)
			return 0;
		return timestamp;
	}

	//NidAccountManager의 timestamp와 저장된 timestamp 중 더 늦은 값을 반환
	public long getLastConfidentCheckTime() {
		long timestamp = NidAccountManager.getLastReqCheckConfidentIdTimestamp();
		Long preTimestamp = (Long)PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.get();
		// Returns the later of the two times. For example, a manager value of 1000 and a stored
		// 1200 give 1200. With nothing stored, the manager value is returned.
		if(preTimestamp != null) {
			if(timestamp > preTimestamp)
				return timestamp;
			return preTimestamp;
		}
		return timestamp;
	}

	public boolean isNeedSsoLogin() {
		Boolean b = (Boolean)PREF_KEY.NEED_SSO_LOGIN.get();
		// A missing flag defaults to true, so SSO login counts as needed until
		// setNeedSsoLogin(false) is called.
		if(b == null)
			return true;
		return b;
	}

	public String getLastLoginSuccessId() {
		return (String)PREF_KEY.LAST_LOGIN_SUCCESS_ID.get();
	}

	public String getKeySendingNow() {
		return (String)PREF_KEY.KEY_SENDING_NOW.get();
	}

	public String getKeySendingDone() {
		return (String)PREF_KEY.KEY_SENDING_DONE.get();
	}
}
