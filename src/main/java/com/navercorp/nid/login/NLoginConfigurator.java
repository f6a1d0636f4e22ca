/*
 * Static entry point for configuring the login module; most methods write options straight into
 * NidLoginDefine or AccountConstants fields. setConfiguration is the main setup. It stores service
 * keys and initialises the app context, the core log module, cookies, and the session and account
 * managers. It then logs installed package versions, optionally seeds an NNB cookie, starts a
 * preference migration thread, and finally initialises NidLog. The class also keeps the latest
 * login broadcast receiver it registered.
 */
package com.navercorp.nid.login;


import com.naver.login.core.NidLoginDefine;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.NidCoreFeatureModule;
import com.navercorp.nid.nelo.base.LoginInfoService;
import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.legacy.util.DeviceUtil;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver;
import com.navercorp.nid.login.broadcast.NidStateCallback;
import com.naver.login.core.cookie.CustomCookieManager;
import com.naver.login.core.cookie.NidCookieManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.navercorp.nid.utils.ConnectivityUtil;

import account.AccountConstants;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

import nid.login.feature.LoginSessionManager;
import nid.login.feature.DeviceIdPrefetcher;

@Deprecated
@Keep
public final class NLoginConfigurator {

	private static final String TAG = "LoginConfigurator";
	/**
	 * Latest receiver from registerLoginBroadcastReceiver; unregisterLoginBroadcastReceiver acts
	 * on this one only.
	 */
	private static NidBroadcastReceiver nidBroadcastReceiver;

	public static boolean isOtherSigningApp() {
		return NidLoginDefine.isOtherSigningApp;
	}

	public static void setOtherSigningApp(boolean isOtherSigningApp) {
		NidLoginDefine.isOtherSigningApp = isOtherSigningApp;
	}

	/**
	 * @param isDev if the service is a development build, set it true.
	 */
	@Deprecated
	public static void setConfiguration(Context context, String svc,
                                        String linkUrlCkey, Boolean definedId, Boolean bUseNNB, Boolean isDev) {
		NidLoginDefine.DEVELOPER_VERSION = isDev;
		// A development build forces bUseNNB to TRUE before delegating.
		setConfiguration(context,svc,linkUrlCkey, definedId,
				isDev?Boolean.TRUE:bUseNNB);
	}

	/**
     * Set configuration options.
     *
     * @param context Library 사용 application의 context 정보
     */
	@Deprecated	public static void setConfiguration(Context context, String svc,
                                                    String linkUrlCkey, Boolean definedId, @Deprecated Boolean bUseNNB) {

		NidLog.i(TAG, "----- setConfiguration ----- (pid:"
				+ android.os.Process.myPid() + ")");

		// A null or empty svc keeps the previous NidLoginDefine.SVC.
		if (svc != null && svc.length() > 0) {
			NidLoginDefine.SVC = svc;
		}

		// As with svc, a null or empty key keeps the previous value.
		if (linkUrlCkey != null && linkUrlCkey.length() > 0) {
			NidLoginDefine.LINK_URL_CKEY = linkUrlCkey;
		}

		NidAppContext.init(context.getApplicationContext());
		// As the SDK's initialize does: the sign-in error logs name the signed-in user. Set before
		// anything below can log, since the log repository takes the service when it is first used.
		NidCoreFeatureModule.INSTANCE.init(new LoginInfoService() {
			@Override
			public String id() {
				// Each call queries NidLoginManager anew, so the id values are not captured at
				// setup time.
				return NidLoginManager.INSTANCE.getEffectiveId();
			}

			@Override
			public String idNo() {
				return NidLoginManager.INSTANCE.getIdNo();
			}
		});
		NidCookieManager.getInstance().init();
		// Runs after SVC is assigned, because its log tags include NidLoginDefine.SVC.
		loggingVersionInfo(context);
		LoginSessionManager.init(context);
		NidAccountManager.init();

		ConnectivityUtil.setContext(context);

        // NNB default cookie 설정
		if (definedId) {
			// definedId is unboxed here, so a null value throws NullPointerException.
			NidLoginDefine.MANAGING_NNB = true;
		}
        // The NNB cookie is written only when none exists yet, so an existing cookie survives
        // repeated setup calls.
        if (definedId && NidCookieManager.getInstance().isExistNNBCookie() == false) {
        	NidCookieManager.getInstance().setNNBCookie(context, svc);
        }

		// Set default cookie manager
		CustomCookieManager.setDefaultCookieManager();

		//migrate sp
		new Thread(() -> NidLoginPreferenceManager.INSTANCE.checkNeedMigration(null))
				.start();

		// NidLog is initialised and given its prefix last, after the version logging above.
		NidLog.init();
		NidLog.setPrefix("NID_LOG");
	}

	@Deprecated
    public static void setUseGroupId(boolean isUse) {
    	NidLoginDefine.USE_GROUP_ID = isUse;
    }

    /**
     * 특정 서비스에 대하여 SSO Login Cancel.
     */
    @Deprecated
    public static void disableSSOLogin() {
    	NidLoginDefine.USE_SSO_LOGIN = false;
    }

    public static void setUseTransitionAnimation(int forwardEnterAnimResId, int forwardExitAnimResId, int backEnterAnimResId,
                                                 int backExitAnimResId, boolean isUse) {
    	// TURN_ON_TRANSITION is set even when isUse is false.
    	NidLoginDefine.TURN_ON_TRANSITION = true;
    	// isUse only sets IS_TRANSITION_WEBVIEW; the four animation resource ids are stored
    	// whatever its value.
    	NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID = forwardEnterAnimResId;
    	NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID = forwardExitAnimResId;
    	NidLoginDefine.BACK_ENTER_ANIMATION_RES_ID = backEnterAnimResId;
    	NidLoginDefine.BACK_EXIT_ANIMATION_RES_ID = backExitAnimResId;
    	NidLoginDefine.IS_TRANSITION_WEBVIEW = isUse;
	}

    /**
     * 배경 Thread 내 시작
     */
    private static void doBackgroundProcess() {
        new DeviceIdPrefetcher().execute();
    }
	
    

	public static void setAsyncTaskExecutor(Executor executor) {
		LoginSessionManager.setExecutor(executor);
	}

	public static void lockOrientation(final int lockCode) {
    	// lockCode is stored as given, and the direction stays set after releaseOrientation, which
    	// clears only the flag.
    	NidLoginDefine.ORIENTATION_LOCK = true;
    	NidLoginDefine.ORIENTATION_LOCK_DIRECTION = lockCode;
	}

	public static void releaseOrientation() {
		NidLoginDefine.ORIENTATION_LOCK = false;
	}
	
    private static boolean isXIDVariant() {
    	return false;
    }

    /**
     * OAuthModule과 Login Module 버전 로깅
     * @param context
     */
    private static void loggingVersionInfo(Context context) {
    	// Logs version, gids, pid and uid for two packages: a fixed one and this app's own.
    	String[] packageName = {"com.nhn.android.search", context.getPackageName()};

		for (int pos = 0; pos < packageName.length; pos++) {
			final String strPackageName = packageName[pos];
			PackageInfo packageInfo = null;

			try {
				// A package that is not installed throws NameNotFoundException, which is logged
				// and skipped with continue.
				packageInfo = context.getPackageManager().getPackageInfo(strPackageName,
						PackageManager.GET_GIDS | PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException e) {
				NidLog.e("NaverLogin|" + NidLoginDefine.SVC,"[" + strPackageName + "] not installed");

				continue;
			}

			// A null gids array is printed as "no-access".
			if (packageInfo != null) {
				NidLog.i("NaverLogin|" + NidLoginDefine.SVC,
					"[" + strPackageName + "]" + " Version:" + packageInfo.versionCode + ", versionName:"
							+ packageInfo.versionName + ", gid:"
							+ (packageInfo.gids == null ? "no-access" : Arrays.toString(packageInfo.gids)) +
                            ", pid:" + android.os.Process.myPid() + ", uid:" +	packageInfo.applicationInfo.uid);
			} else {
				NidLog.e("NaverLogin|" + NidLoginDefine.SVC,"[" + strPackageName + "] not installed");
			}
		}

		NidLog.i("NaverLogin|" + NidLoginDefine.SVC,"[LoginModule] Version:" + NidLoginDefine.VERSION);

		// The status comes from getOAuthLoginModStat, for example "Version:0.0.0, enabled:
		// (1st:false, 2nd:false)" when the OAuth class is absent.
		NidLog.i("NaverLogin|" + NidLoginDefine.SVC,"[OAuthModule] " + getOAuthLoginModStat(context));
	}

    private static String getOAuthLoginModStat(Context ctx) {
    	boolean isOAuthIntentEnabled = false;
		boolean isOAuth2ndIntentEnabled = false;
		String serviceVersion = "";

		try {
			// The OAuth library is optional: its static getVersion is looked up by name, and any
			// failure, including a missing class, yields the sentinel "0.0.0".
			Method method = Class.forName("com.nhn.android.naverlogin.OAuthLogin")
					.getMethod("getVersion");
			if (method != null) {
				serviceVersion = (String) method.invoke(null);
			} else {
				serviceVersion = "0.0.0";
			}
		} catch (Exception e) {
			serviceVersion = "0.0.0";
		}

		// Intent checks run only when a real version was found; with "0.0.0" both flags stay
		// false.
		if (!"0.0.0".equalsIgnoreCase(serviceVersion)) {
			try {
				isOAuthIntentEnabled = DeviceUtil.isOAuthIntentEnabled(ctx);
				isOAuth2ndIntentEnabled = DeviceUtil.isOAuth2ndIntentEnabled(ctx);
			} catch (Exception ignored) {
			}
		}

		return "Version:" + serviceVersion + ", enabled: (1st:" + isOAuthIntentEnabled + ", 2nd:" + isOAuth2ndIntentEnabled + ")";
	}
	
    public static void setAccountTypeName(String accountTypeName) {
		// A null or empty name is ignored; otherwise the type and package constants both get the
		// same value.
		if(accountTypeName != null && accountTypeName.length() > 0) {
			AccountConstants.ACCOUNT_TYPE = accountTypeName;
			AccountConstants.ACCOUNT_PACKAGE = accountTypeName;
		}
	}

	public static void setTitleImgResId(int titleImgResid, int titleImgWidthResid, int titleImgHeightResid) {
		NidLoginDefine.TITLE_IMAGE_RESOURCE_ID = titleImgResid;
		NidLoginDefine.TITLE_IMAGE_WIDTH_RESID = titleImgWidthResid;
		NidLoginDefine.TITLE_IMAGE_HEIGHT_RESID = titleImgHeightResid;
	}

	public static int getTitleImgResId() {
		return NidLoginDefine.TITLE_IMAGE_RESOURCE_ID;
	}

	public static int getTitleImgWidthResId() {
		return NidLoginDefine.TITLE_IMAGE_WIDTH_RESID;
	}

	public static int getTitleImgHeightResId() {
		return NidLoginDefine.TITLE_IMAGE_HEIGHT_RESID;
	}

	public static void setTimeout(int timeout) {
		// The value is stored as given, with no range check.
		NidLoginDefine.TIMEOUT = timeout;
	}

	public static void registerLoginBroadcastReceiver(Context context, NidStateCallback callback){
		// Each call makes a new receiver and overwrites the field, so only the latest one can be
		// unregistered here.
		nidBroadcastReceiver = new NidBroadcastReceiver();
		nidBroadcastReceiver.register(context.getApplicationContext(), callback);
	}

	public static void unregisterLoginBroadcastReceiver(Context context){
		// Does nothing if no receiver was ever registered; the field is not cleared afterwards.
		if( nidBroadcastReceiver != null ){
			nidBroadcastReceiver.unregister(context.getApplicationContext());
		}
	}
}
