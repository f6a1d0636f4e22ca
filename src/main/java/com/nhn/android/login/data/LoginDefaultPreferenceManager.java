/*
 * Maps the login module's named settings onto Android SharedPreferences files and converts each
 * value to and from its stored form. Each PREF_KEY constant carries a file name, a key and a value
 * type. Two-argument constants live in one shared base file, which the outer constructor opens
 * once. Four-argument constants live in their own named files, opened on each call. get, set,
 * remove and clear pick the file, then hand off to read, put and removeKey, which switch on the
 * type name; the outer class must first be constructed with a non-null Context, because these
 * methods read its static fields.
 */
package com.nhn.android.login.data;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResultInfo;
import com.navercorp.nid.login.otn.OneTimeLoginNumber;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.naver.login.core.NidLoginDefine;
import com.navercorp.nid.log.NidLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Holds only static state. Constructing an instance is how callers supply the Context and open the
 * base file, and once that file is open, later instances leave the state alone.
 */
public class LoginDefaultPreferenceManager {
	@SuppressWarnings("unused")
	private static final String TAG = "LoginDefaultPreferenceManager";
	/**
	 * Stamped into every two-argument PREF_KEY. get compares an entry's version with this value to
	 * choose the shared base file.
	 */
	public static final int PREF_DATA_VERSION = 530;

	/**
	 * Set by the first construction. Four-argument entries and the per-id methods open their files
	 * through it, so before that set, remove, clear, getFor and removeFor throw on a null context,
	 * while get returns null.
	 */
	protected static Context context = null;
	/**
	 * The base file named PREF_KEY.PREF_NAME. It stays null until a construction with a non-null
	 * context, and is never replaced after that.
	 */
	protected static SharedPreferences preferences = null;

	/**
	 * Each constant is one stored setting. The constructor that built it decides which file it
	 * uses, and the class it was given decides how put and read convert the value.
	 */
	public enum PREF_KEY {
		//non-local scope store start
		PREF_DATA_VERSION("PREF_DATA_VERSION", int.class),
		//non-local scope store end

		// Local Preference store start
		LAST_TRY_LOGIN_ID ("TRY_LOGIN_ID", String.class),
		LAST_TRY_LOGIN_ENCPW ("TRY_LOGIN_ENCPW", String.class),
		LAST_TRY_LOGIN_TYPE("TRY_LOGIN_TYPE", LoginType.class),
		LAST_LOGIN_FAILED ("TRY_LOGIN_FAIL", LoginFailType.class),
		LAST_TRY_SIMPLE_ID ("UI_LAST_TRY_SIMPLE_ID", String.class),
		LAST_SUCCESS_SIMPLE_ID ("UI_LAST_SUCCESS_SIMPLE_ID", String.class),
		LAST_LOGIN_SUCCESS_ID ("LAST_LOGIN_SUCCESS_ID", String.class),
		LAST_LOGIN_SUCCESS_TIMESTAMP ("LAST_LOGIN_SUCCESS_TIMESTAMP", long.class),
		LAST_LOGOUT_TIMESTAMP ("LAST_LOGOUT_TIMESTAMP", long.class),
		TIME_GAP ("TIME_GAP", long.class),
		LAST_REQ_REFRESH_TIME ("LAST_REQ_REFRESH_TIME", long.class),
		LAST_REQ_CHECK_CONFIDENT_ID ("LAST_REQ_CHECK_CONFIDENT_ID", long.class),
		/**
		 * Keys that begin with WITHOUT_GSON_ are written with toStringForSerialization and rebuilt
		 * with the string constructor. The VER_500 entries of the same types have no such prefix
		 * and go through the reflective Gson path instead.
		 */
		ACCOUNT_INFO("WITHOUT_GSON_ACCOUNT_INFO", LoginResult.AccountInfo.class),
		LOGIN_RESULT_INFO("WITHOUT_GSON_LOGIN_RESULT_INFO", LoginResultInfo.class),
		RSAKEY_NAME( "RSAKEY_NAME", String.class ),
		RSAKEY_E_VALUE("RSAKEY_E_VALUE", String.class),
		RSAKEY_N_VALUE("RSAKEY_N_VALUE", String.class),
		RSAKEY_ISSUETIME("RSAKEY_ISSUETIME", long.class),
		/**
		 * Written as toLogString output and rebuilt with the string constructor. An absent or
		 * empty value reads back as a fresh default OneTimeLoginNumber.
		 */
		OTN("OTN", OneTimeLoginNumber.class),
		OTN_NOMORE_HELPPAGE ( "OTN_NOMORE_HELPPAGE", boolean.class ),
		OTP_NOMORE_HELPPAGE ( "OTP_NOMORE_HELPPAGE", boolean.class ),
		OTP_IMEI_REGISTED ( "OTP_IMEI_REGISTED", String.class ),
		UI_STAY_OTN_IN_CHECKED ( "UI_STAY_OTN_IN_CHECKED", boolean.class ),
		NEED_SSO_LOGIN ( "NEED_SSO_LOGIN", boolean.class ),
		//FIDO
		KEY_SENDING_NOW ( "KEY_SENDING_NOW", String.class ),
		KEY_SENDING_DONE ( "KEY_SENDING_DONE", String.class ),

		//SnsLogin
		SNSLOGIN_LAST_TRY_SNSNAME("SNSLOGIN_LAST_TRY_SNSNAME", String.class),
		SNSLOGIN_LAST_TRY_SNSTOKEN("SNSLOGIN_LAST_TRY_SNSTOKEN", String.class),
		SNSLOGIN_LAST_TRY_SNSID("SNSLOGIN_LAST_TRY_SNSID", String.class),
		SNSLOGIN_WECHAT_TOKEN("SNSLOGIN_WECHAT_TOKEN", String.class),
		SNSLOGIN_LINE_FAILED_CNT("SNSLOGIN_LINE_FAILED_CNT", int.class),
		SNSLOGIN_FACEBOOK_FAILED_CNT("SNSLOGIN_FACEBOOK_FAILED_CNT", int.class),
		SNSLOGIN_WEIBO_FAILED_CNT("SNSLOGIN_WEIBO_FAILED_CNT", int.class),
		SNSLOGIN_WECHAT_FAILED_CNT("SNSLOGIN_WECHAT_FAILED_CNT", int.class),

		FIDO_REG_CNT("FIDO_REG_CNT", int.class),

		//네이버 서명록
		NAVER_SIGN_REGISTER_COUNT("NAVER_SIGN_REGISTER_COUNT", int.class),
		NAVER_SIGN_SIGNING_COUNT("NAVER_SIGN_SIGNING_COUNT", int.class),
		NAVER_SIGN_UUID("NAVER_SIGN_UUID", String.class),
		NAVER_SIGN_KEY_ID("NAVER_SIGN_KEY_ID", String.class),

		/**
		 *		VERSION_VALUE 	: 저장소 버전
		 *  	PREF_NAME 		: 저장 위치
		 * 		KEY 			: 저장 키
		 * */
		VER_516_UI_LAST_ID_EDITVIEW_TEXT( 516, "NaverLoginPreferenceData", "UI_LAST_ID_EDITVIEW_TEXT", String.class ),
		/**
		 * Shares its file name and key with the shared LAST_REQ_REFRESH_TIME but is typed String.
		 * If a long is stored there, the platform getter throws, read catches it and returns null.
		 */
		VER_510_LAST_REQ_REFRESH_TIME( 510, "NaverLoginPreferenceData", "LAST_REQ_REFRESH_TIME", String.class),

		VER_503_UI_AUTO_LOGIN_CHECKED( 503, "NaverLoginPreferenceData", "UI_AUTO_LOGIN_CHECKED", boolean.class ),
		VER_503_UI_SIMPLE_LOGIN_CHECKED( 503, "NaverLoginPreferenceData", "UI_SIMPLE_LOGIN_CHECKED", boolean.class ),

		VER_500_AUTO 			( 500, "NaverLoginPreferenceData", "AUTO", String.class ),
		VER_500_ACCOUNT_INFO	( 500, "NaverLoginPreferenceData", "ACCOUNT_INFO", LoginResult.AccountInfo.class ),
		VER_500_LOGIN_RESULT_INFO( 500, "NaverLoginPreferenceData", "LOGIN_RESULT_INFO", LoginResultInfo.class ),

		VER_0_COOKIE				( 0, "null", 				"keyLoginCookie", String.class ),
		VER_0_TRY_LOGIN_ID		    ( 0, Build.DEVICE,			"kKeyLastLoginedIdentify", String.class ),
		VER_0_TRY_LOGIN_ID_OLD		( 0, Build.DEVICE,			"kKeyLoginIdentify", String.class ),
		VER_0_TRY_LOGIN_PW_OLD		( 0, Build.DEVICE,			"kKeyLoginPassword", String.class ),
		VER_0_TRY_LOGIN_ID_AUTO		( 0, Build.DEVICE,			"kKeyLoginID", String.class ),
		VER_0_TRY_LOGIN_PW			( 0, Build.DEVICE,			"kKeyLoginPW", String.class ),
		VER_0_LAST_LOGIN_SUCCESS	( 0, Build.DEVICE,			"kKeyLoginSuccess", boolean.class ),
		VER_0_AUTO_LOGIN_CHECKED	( 0, Build.DEVICE,			"kKeyAutoLogin", boolean.class ),
		VER_0_SIMPLE_LOGIN_CHECKED	( 0, "keyLastLogin_" + NidLoginDefine.SVC,		"keySimpleCheck", boolean.class	),
		VER_0_LAST_LOGIN_TYPE		( 0, "keyLastLogin_" + NidLoginDefine.SVC,		"keyLoginType", String.class ),
		VER_0_OTN_EXPIRED_TIME		( 0, "LoingPreferenceData_OTLN",			"kKeyOtlnExpiredTimestamp", long.class ),
		VER_0_OTN_ID				( 0, "LoingPreferenceData_OTLN",			"kKeyOtlnId", String.class ),
		VER_0_OTN_NUMBER			( 0, "LoingPreferenceData_OTLN",			"kKeyOtlnNumber", String.class ),
		VER_0_OTN_NOMORE_HELPPAGE	( 0, "LoingPreferenceData_OneTimeLoginNum",			"kKeyOneTimeLogin_HelpPageShow", boolean.class ),
		VER_0_RSAKEY_NAME			( 0, "LoingPreferenceData_RSAKey",			"RSAKEY_NAME", String.class ),
		VER_0_RSAKEY_E_VALUE		( 0, "LoingPreferenceData_RSAKey",			"RSAKEY_E_VALUE", String.class ),
		VER_0_RSAKEY_N_VALUE		( 0, "LoingPreferenceData_RSAKey",			"RSAKEY_N_VALUE", String.class ),
		VER_0_RSAKEY_ISSUETIME		( 0, "LoingPreferenceData_RSAKey",			"RSAKEY_ISSUETIME", long.class ),

		/**
		 * Names containing %s are templates that only getFor and removeFor fill in. get, set,
		 * remove and clear open the name with %s still in it.
		 */
		VER_0_TRY_LOGIN_TYPE		( 0, "key_" + Build.DEVICE + "_%s",		"kKeyLoginType", String.class ),
		VER_0_MENUAL_ID				( 0, "key_manual_" + Build.DEVICE + "_%s",	"kManualLoginID", String.class ),
		VER_0_MENUAL_PW				( 0, "key_manual_" + Build.DEVICE + "_%s",	"kManualLoginPW", String.class ),

		VER_0_AUTO					( 0, "OtpAuto_%s",				"OtpAutoValue", String.class ) // return Object String
		// Local Preference store end
		;

		/** Sharedpreference 파일명 */
		private String prefName;
		/** Sharedpreference 저장 키 */
		private String key;
		/** Sharedpreference 저장 데이터 형 */
		private String mValueType;
		/** 저장소 버전 */
		private int mVersionValue;

		/** local scope */
		private static final String PREF_NAME = "NaverLoginPreferenceData";

		// 버전 값은 저장되지 않으므로 mVersionValue 는 0 으로 남는다.
		PREF_KEY(int versionValue, String prefName, String key, Class valueType) {
			// Every four-argument entry ends up with mVersionValue 0. So set, remove and clear
			// always open prefName for these entries, never the shared instance.
			this.prefName = prefName;
			this.key = key;
			// Stores a canonical name such as "int" or "java.lang.String", which put and read
			// compare against the names of the supported classes.
			this.mValueType = valueType.getCanonicalName();
		}

		/** non-local scope method */
		PREF_KEY(String key, Class valueType) {
			// PREF_DATA_VERSION is a compile-time constant, so it can be read here while the enum
			// is still being set up. get relies on this value to pick the shared base file.
			this.mVersionValue = LoginDefaultPreferenceManager.PREF_DATA_VERSION;
			// Stays null because get, set and remove reach these entries through the static
			// preferences field, not by name.
			this.prefName = null;
			this.key = key;
			this.mValueType = valueType.getCanonicalName();
		}


		/** 삭제 */
		private boolean removeKey(SharedPreferences pref) {
			// Removes only this key and commits synchronously. It returns false on a null store, a
			// failed commit or a thrown exception.
			boolean retFlag = false;


			if (pref != null) {
				Editor editor = pref.edit();
				if (editor != null) {

					try {
						editor.remove(key);
						retFlag = editor.commit(); // Blocking call.

					} catch (Exception e) {
						NidLog.d("LoginDefaultPreferenceManager", "Prefernce del() fail, key:" + key + ", mType:" + mValueType + "e:" + e.getMessage());
						retFlag = false;
					}
				}
			}
			return retFlag; // 실행 상에러의 경우 false;
		}

		/** 설정 */
		private boolean put(SharedPreferences pref, Object obj) {
			// Writes obj in the form its type needs and commits synchronously. It returns false on
			// a null store, a failed commit, or any exception or error, such as a
			// ClassCastException when obj is not of the entry's type. A type that matches no
			// branch writes nothing but still commits.
			boolean retFlag = false;

			if (pref != null) {
				Editor editor = pref.edit();
				if (editor != null) {
					try {
						if( mValueType.equals(int.class.getCanonicalName()) ) {
							// A null obj for int, long or boolean fails on unboxing. The exception
							// is caught and put returns false, and set then retries.
							editor.putInt(key, (Integer)obj);
						} else if (mValueType.equals(long.class.getCanonicalName()) ) {
							editor.putLong(key, (Long)obj);
						} else if (mValueType.equals(String.class.getCanonicalName())) {
							editor.putString(key, (String)obj);
						} else if (mValueType.equals(boolean.class.getCanonicalName())) {
							editor.putBoolean(key, (Boolean)obj);
						} else if (mValueType.equals(LoginType.class.getCanonicalName())) {
							// Enums are stored as their getValue string, and read turns that
							// string back with fromString or fromValue.
							editor.putString(key, ((LoginType)obj).getValue() );
						} else if (mValueType.equals(LoginFailType.class.getCanonicalName())) {
							editor.putString(key, ((LoginFailType)obj).getValue() );
						} else if (mValueType.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
							String objStr = null;
							// The key's prefix, not the constant, picks the format, so renaming a
							// key moves the entry between formats.
							if (this.key.startsWith("WITHOUT_GSON_")) {
								// A null obj is stored as an empty string, which read treats as
								// absent.
								objStr = (obj == null) ? "" : ((LoginResult.AccountInfo)obj).toStringForSerialization();
								if (NidLoginDefine.DEVELOPER_VERSION) {
									NidLog.d(TAG, "set() no gson : accountInfo : " + objStr);
								}
								editor.putString(key, objStr);
							} else {
								NidLog.d(TAG, "set() with gson : accountInfo : " + (LoginResult.AccountInfo)obj);
								// serializeWithGson returns an empty string on any failure, and
								// that empty string is still written.
								objStr = serializeWithGson((LoginResult.AccountInfo)obj);
								editor.putString(key, objStr);
							}
						} else if (mValueType.equals(LoginResultInfo.class.getCanonicalName())) {
							String objStr = null;
							if (this.key.startsWith("WITHOUT_GSON_")) {
								objStr = (obj == null) ? "" : ((LoginResultInfo)obj).toStringForSerialization();
								if (NidLoginDefine.DEVELOPER_VERSION) {
									NidLog.d(TAG, "set() no gson : loginResult : " + objStr);
								}
								editor.putString(key, objStr);
							} else {
								NidLog.d(TAG, "set() with gson : LoginResultInfo : " + (LoginResultInfo)obj);
								objStr = serializeWithGson((LoginResultInfo)obj);
								editor.putString(key, objStr);
							}
						} else if (mValueType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
							String objStr = (obj == null) ? "" : ((OneTimeLoginNumber)obj).toLogString();

							if (NidLoginDefine.DEVELOPER_VERSION) {
								NidLog.d(TAG, "no gson : otn : " + objStr);
							}

							editor.putString(key, objStr);
						}
						retFlag = editor.commit(); // Blocking call.

					} catch (Exception e) {
						NidLog.d("LoginDefaultPreferenceManager", "Prefernce Set() fail,exception :" + e.getMessage() + ", key:" + key + ", mType:" + mValueType);
						retFlag = false;
					} catch (Error e ) {
						NidLog.d("LoginDefaultPreferenceManager", "Prefernce Set() fail,error:" + e.getMessage() + ", key:" + key + ", mType:" + mValueType);
						retFlag = false;
					}
				}
			}

			return retFlag;
		}

		/** 획득 */
		@SuppressWarnings("deprecation")
		private Object  read(SharedPreferences store) {
			// Absent values come back as 0 for int and long, an empty string for String, null for
			// boolean, and a fresh object for OneTimeLoginNumber. Any exception, including a null
			// store or a stored value of another type, gives null.
			Object retObj = null;

			try {
				if( mValueType.equals(int.class.getCanonicalName())  ) {
					retObj = store.getInt(key, 0);
				} else if ( mValueType.equals(long.class.getCanonicalName()) ) {
					retObj = store.getLong(key, 0);
				} else if(	mValueType.equals(String.class.getCanonicalName()) ) {
					retObj = store.getString(key, "");
				} else if(	mValueType.equals(boolean.class.getCanonicalName()) ) {
					// If the key is absent, defTrue is true and defFalse is false, so the result
					// is null. If false is stored, both reads give false, the compare fails, and
					// false is returned. If true is stored, both reads give true, and true is
					// returned.
					boolean defTrue = store.getBoolean( key, true );
					boolean defFalse = store.getBoolean( key, false );
					// 기본값에 따라 결과가 달라지면 저장된 값이 없는 것이다.
					boolean defCcompare = (true == defTrue && !defFalse);

					retObj = (defCcompare) ? null : store.getBoolean( key, true );
				} else if( mValueType.equals(LoginType.class.getCanonicalName()) ) {
					retObj = LoginType.fromString( store.getString( key, null ) );
				} else if( mValueType.equals(LoginFailType.class.getCanonicalName()) ) {
					retObj = LoginFailType.fromValue( store.getString( key, null ) );
				} else if( mValueType.equals(LoginResult.AccountInfo.class.getCanonicalName()) ) {
					String objStr = store.getString(key, null);
					// Null and empty both count as absent here, so a null written through put's
					// WITHOUT_GSON_ path reads back as the member of a new LoginResult, not as
					// null.
					if (TextUtils.isEmpty(objStr)) {
						NidLog.d(TAG, "getSub() : AccountInfo empty : " + objStr);
						LoginResult loginResult = new LoginResult();
						retObj = loginResult.mAccountInfo;
					} else if (this.key.startsWith("WITHOUT_GSON_")) {
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub() : AccountInfo : " + objStr);
						}

						retObj = new LoginResult.AccountInfo(objStr);
					} else {
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub() with gson : AccountInfo Str : " + objStr);
						}

						// A failed Gson call yields null, and that null becomes the returned
						// value.
						retObj = deserializeWithGson(objStr, LoginResult.AccountInfo.class);
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub() with gson : AccountInfo : " + (LoginResult.AccountInfo)retObj);
						}
					}
				} else if( mValueType.equals(LoginResultInfo.class.getCanonicalName()) ) {
					String objStr = store.getString(key, null);
					if (TextUtils.isEmpty(objStr)) {
						NidLog.d(TAG, "getSub() : LoginResultInfo empty : " + objStr);
						LoginResult loginResult = new LoginResult();
						retObj = loginResult.mLoginResultInfo;
					} else if (this.key.startsWith("WITHOUT_GSON_")) {
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub()  : LoginResultInfo : " + objStr);
						}

						retObj = new LoginResultInfo(objStr);
					} else {
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub() with gson : LoginResultInfo Str : " + objStr);
						}

						retObj = deserializeWithGson(objStr, LoginResultInfo.class);
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub() with gson : LoginResultInfo : " + (LoginResultInfo)retObj);
						}
					}
				} else if (mValueType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
					String objStr = store.getString(key, null);

					if (TextUtils.isEmpty(objStr)) {
						retObj = new OneTimeLoginNumber();
					} else {
						if (NidLoginDefine.DEVELOPER_VERSION) {
							NidLog.d(TAG, "getSub() : OneTimeLoginNumber : " + objStr);
						}
						retObj = new OneTimeLoginNumber(objStr);
					}
				}
			}catch (Exception e) {
				NidLog.d("LoginDefaultPreferenceManager", "get(), key:" + key + ", pref:" + ((store == null) ? "null" : "ok") );
				e.printStackTrace();
				retObj = null;
			} catch (Error e ) {
				NidLog.d("LoginDefaultPreferenceManager", "get(), error msg : " + e.getMessage() + ", key:" + key + ", pref:" + ((store == null) ? "null" : "ok") );
				retObj = null;
			}
			return retObj;
		}

		/**
		 * Only four-argument entries act. The entry's own value is read first. If it is present,
		 * meaning not null and not an empty string, the whole file is emptied; an absent boolean
		 * reads as null, so it clears nothing.
		 */
		public void clear() {
			if(NidLoginDefine.DEVELOPER_VERSION) {
				NidLog.d("LoginDefaultPreferenceManager", "Prefernce clear(), key:" + key + ", mType:" + mValueType);
			}

			if (mVersionValue == 0 ) {
				SharedPreferences preferences =	LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				Object result = read(preferences);

				if (result != null && !( (result instanceof String) && TextUtils.isEmpty((String)result) ) ) {
					Editor editor = preferences.edit();
					// Drops every key in prefName, including those of other constants that share
					// the file. For example, clearing VER_0_RSAKEY_NAME also removes the three
					// other VER_0_RSAKEY values in LoingPreferenceData_RSAKey.
					editor.clear();
					editor.commit();
				}
			}
		}

		/**
		 * 값을 저장한다. 실패 시 재시도한다.
		 * @return 수행 결과
		 */
		public boolean set(Object obj) {
			// Four-argument entries open their named file; all others write through the shared
			// base file.
			SharedPreferences prefs = (mVersionValue == 0 ) ?
					LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE) : LoginDefaultPreferenceManager.preferences;

			// Allows up to three attempts with 50 ms waits between them. If every put fails, put
			// runs three times and the loop sleeps twice, about 100 ms in total, on the caller's
			// thread, then returns false.
			final int DATA_STORE_SET_DEFAULT_RETRY_CNT = 3;
			final int DATA_STORE_SET_FAIL_WAIT_TIME = 50;
			int idx =0;
			int maxTryCnt = DATA_STORE_SET_DEFAULT_RETRY_CNT; // default.
			boolean retFlag = false;

			while (true) {
				if ( retFlag || (idx >= maxTryCnt)) {
					break;
				}
				// There is no wait before the first attempt; only retries sleep.
				if (idx > 0) {
					NidLog.d(TAG, "preference set() fail (cnt:" + idx + ") (mPrefName:[" + prefName + "])");
					try {
						// 재시도 대기
						Thread.sleep(DATA_STORE_SET_FAIL_WAIT_TIME);
					} catch (Exception e2) {
						// An interrupted sleep is printed and the retry goes ahead at once.
						e2.printStackTrace();
					}
				}

				retFlag = put(prefs, obj);

				++idx;
			}
			return retFlag;
		}

		/**
		 * Removes the key from the filled-in file only when a non-empty value is present. A null
		 * result, as from an absent boolean, or an empty string gives false without touching the
		 * file.
		 */
		public boolean removeFor(String obj) {
			boolean retFlag = false;

			// Fills %s with obj. For example, "OtpAuto_%s" with "abc" opens "OtpAuto_abc". A name
			// with no format specifiers comes back unchanged, and obj is ignored.
			String prefNameForId = String.format(prefName, obj);
			SharedPreferences preferences =	LoginDefaultPreferenceManager.context.getSharedPreferences(prefNameForId, Context.MODE_PRIVATE);
			Object result = read(preferences);


			if (result != null) {
				if ((result instanceof String)
						&& ((String)result).length() == 0) {
					retFlag = false;
				} else {
					retFlag = removeKey(preferences);
				}
			}

			return retFlag;
		}

		/** 특정 대상에게서 값을 획득 한다. */
		public Object getFor(String obj) {
			// Names the file the same way removeFor does. The result follows read's defaults, so
			// an absent String comes back as an empty string, not null.
			String prefNameForId = String.format(prefName, obj);

			SharedPreferences preferences =	LoginDefaultPreferenceManager.context.getSharedPreferences(prefNameForId, Context.MODE_PRIVATE);
			return read(preferences);
		}

		/**
		 * Removes this key only when read finds a value; null and empty strings count as absent
		 * and give false. An int or long reads as a boxed 0 even when absent, so it always goes
		 * through removeKey and commits.
		 */
		public boolean remove() {
			SharedPreferences preferences = (mVersionValue == 0 ) ?
					LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE) : LoginDefaultPreferenceManager.preferences;

			boolean retFlag = false;

			Object result = read(preferences);

			if (result != null) {
				if ((result instanceof String)
						&& ((String)result).length() == 0) {
					retFlag = false;
				} else {
					retFlag = removeKey(preferences);
				}
			}
			return retFlag;
		}

		/** 알아서 값을 획득한다. */
		public Object get() {
			try {
				// Picks the file by comparing with PREF_DATA_VERSION, where set and remove compare
				// with 0. For every constant here, both tests choose the same file, because each
				// version is either 0 or PREF_DATA_VERSION. The catch turns a null context into a
				// null result.
				SharedPreferences preferences = (mVersionValue == LoginDefaultPreferenceManager.PREF_DATA_VERSION ) ?
						LoginDefaultPreferenceManager.preferences
						: LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				return read(preferences);
			} catch (Exception e) {
				NidLog.d("LoginDefaultPreferenceManager", "get() fail, e:" + e.getMessage());
				return null;
			}
		}

		/**
		 * Loads the Gson class by name at run time, builds it with its no-argument constructor,
		 * and calls toJson. Any failure, including the class being absent, returns an empty
		 * string.
		 */
		private String serializeWithGson(Object data) {
			try {
				Constructor varConstructor[] = null;
				Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
				varConstructor = gsonClass.getDeclaredConstructors();
				Constructor blackConstructor = null;
				// Stops at the first constructor with no parameters. If there is none, the last
				// one stays selected and its newInstance call throws. If there are no constructors
				// at all, the null reference fails instead. Either way the catch returns the empty
				// string.
				for (int i = 0; i < varConstructor.length; i++) {
					blackConstructor = varConstructor[i];
					if (blackConstructor.getGenericParameterTypes().length == 0)
						break;
				}
				Object gsonObj = (Object)blackConstructor.newInstance();

				Method mm = gsonClass.getMethod("toJson", Object.class);
				if (mm != null ) {
					return (String)mm.invoke(gsonObj, new Object[] {data});
				}
			} catch (Exception e) {
				if(NidLoginDefine.DEVELOPER_VERSION) {
					e.printStackTrace();
				}
			}

			return "";
		}

		/**
		 * Works like serializeWithGson but calls fromJson(String, Class). Any failure returns
		 * null, which read passes on as the entry's value.
		 */
		private Object deserializeWithGson(String objStr, Class clazz) {
			try {
				Constructor varConstructor[] = null;
				Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
				varConstructor = gsonClass.getDeclaredConstructors();
				Constructor blackConstructor = null;
				for (int i = 0; i < varConstructor.length; i++) {
					blackConstructor = varConstructor[i];
					if (blackConstructor.getGenericParameterTypes().length == 0)
						break;
				}
				Object gsonObj = (Object)blackConstructor.newInstance();

				Method mm = gsonClass.getMethod("fromJson", new Class[] {String.class, Class.class});
				if (mm != null ) {
					return mm.invoke(gsonObj, new Object[] {objStr, clazz});
				}
			} catch (Exception e) {
				if(NidLoginDefine.DEVELOPER_VERSION) {
					e.printStackTrace();
				}
			}

			return null;
		}
	}

	/**
	 * Initializes only while preferences is null. The first call with a non-null context stores
	 * that context and opens the base file; later calls, even with another context, change
	 * nothing. A null context is stored but leaves preferences null, so the next construction
	 * tries again.
	 */
	public LoginDefaultPreferenceManager(Context context) {
		if(preferences == null) {
			LoginDefaultPreferenceManager.context = context;
			if(LoginDefaultPreferenceManager.context != null) {
				if(preferences == null ) {
					// base pref.
					preferences = LoginDefaultPreferenceManager.context.getSharedPreferences(PREF_KEY.PREF_NAME, Context.MODE_PRIVATE);
				}
				// Reads the stored data version from the base file just opened; an absent value
				// reads as 0. The value is used only in the debug log.
				int oldPrefDataVer = (Integer)PREF_KEY.PREF_DATA_VERSION.get();
				if (NidLoginDefine.DEVELOPER_VERSION) {
					NidLog.d(TAG, "PreferenceDataVersion:" + oldPrefDataVer + "->" + PREF_DATA_VERSION); // debug
				}
			} else {
				NidLog.d( TAG, "mContext is null!" );
			}
		}
	}
}
