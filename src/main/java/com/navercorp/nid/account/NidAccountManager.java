/*
 * All lookups go through find, so an account that is not there reads as null, counts nowhere, and
 * silently ignores writes. Tokens are read through AccountTokens, while the secret, flags and
 * confident ID are this class's user-data keys. setAccountOnManager creates the account and writes
 * its data. The static timestamp records when confident IDs were last stored; init resets it to 0.
 */
package com.navercorp.nid.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.naver.login.core.NidLoginDefine;
import com.navercorp.nid.NidAppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.AccountConstants;
import account.AccountTokens;

/**
 * The sign-in library's store of signed-in accounts on the system AccountManager (account type
 * AccountConstants.ACCOUNT_TYPE): one account a Naver ID, its simple-login token, token secret and
 * flags kept as the account's user data.
 */
@Keep
public class NidAccountManager {

	private static final String KEY_TOKEN = "key_token";
	private static final String KEY_TOKEN_SECRET = "key_tokensecret";
	private static final String KEY_TOKEN_VALID = "key_tokenvalid";
	private static final String KEY_TOKEN_CREATED = "key_tokencreated";
	private static final String KEY_CONFIDENT_ID = "key_confidentid";
	private static final String KEY_CONFIDENT_PRIMARY = "key_confidentprimary";
	private static final String KEY_SHARED = "key_shared";
	private static final String KEY_RESTORED_BST = "key_restoredbst";
	private static final String KEY_LAST_CONFIDENT_CHECK = "key_lastcheckconfidentid";

	/**
	 * Process-wide time in milliseconds of the last setHasConfidentId call. It is 0 before any
	 * call and after init.
	 */
	private static long lastReqCheckConfidentIdTimestamp = 0;

	public static void init() {
		lastReqCheckConfidentIdTimestamp = 0;
	}

	private static AccountManager manager() {
		return AccountManager.get(NidAppContext.getCtx());
	}

	/**
	 * Returns null for a null or empty name. Otherwise it scans the accounts of this type for an
	 * exact, case-sensitive name match.
	 */
	private static Account find(String name) {
		if (TextUtils.isEmpty(name)) return null;
		for (Account account : manager().getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
			if (name.equals(account.name)) return account;
		}
		return null;
	}

	public static List<String> getAccountList() {
		ArrayList<String> list = new ArrayList<>();
		for (Account account : manager().getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
			list.add(account.name);
		}
		return list;
	}

	/**
	 * The list is a new one, so removing the target leaves the system accounts alone. Only the
	 * first equal entry is removed, and an absent target leaves the list as it was.
	 */
	public static List<String> getAccountListWithoutTarget(String targetId) {
		List<String> list = getAccountList();
		list.remove(targetId);
		return list;
	}

	public static int getAccountCount() {
		return manager().getAccountsByType(AccountConstants.ACCOUNT_TYPE).length;
	}

	/**
	 * Null when the account is not there or the key was never set.
	 */
	public static String getUserData(String accountName, String key) {
		Account account = find(accountName);
		return account == null ? null : manager().getUserData(account, key);
	}

	/** Writes one user-data value of an account that is there (AccountDataTask runs it later). */
	public static void a(String accountName, String key, String value) {
		// With no such account, the value is dropped without error.
		Account account = find(accountName);
		if (account != null) manager().setUserData(account, key, value);
	}

	public static String getToken(String accountName) {
		return AccountTokens.getToken(accountName);
	}

	public static String getTokenSecret(String accountName) {
		return getUserData(accountName, KEY_TOKEN_SECRET);
	}

	/**
	 * Returns 0 when the value is missing or not a number, so "abc" gives 0.
	 */
	public static long getTokenCreatedTimeStamp(String accountName) {
		String value = getUserData(accountName, KEY_TOKEN_CREATED);
		try {
			return value == null ? 0L : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public static boolean isValidToken(String accountName) {
		// Both halves must hold: a token AccountTokens calls valid, and a non-empty secret.
		return AccountTokens.isTokenValid(accountName) && !TextUtils.isEmpty(getTokenSecret(accountName));
	}

	public static void invalidateToken(String accountName) {
		// Only the flag changes; the token and secret stay stored.
		a(accountName, KEY_TOKEN_VALID, "invalid");
	}

	/** Adds the account when it is not there yet and stores its token pair as valid. */
	public static boolean setAccountOnManager(Context context, String id, String token, String tokenSecret) {
		// Empty inputs are rejected before the system store is touched. An existing account is
		// reused, so its token pair is overwritten and its creation time reset to now.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token) || TextUtils.isEmpty(tokenSecret)) {
			return false;
		}
		AccountManager manager = AccountManager.get(context);
		Account account = find(id);
		if (account == null) {
			account = new Account(id, AccountConstants.ACCOUNT_TYPE);
			// If the system refuses the new account, nothing is written and false is returned.
			if (!manager.addAccountExplicitly(account, null, null)) return false;
		}
		manager.setUserData(account, KEY_TOKEN, token);
		manager.setUserData(account, KEY_TOKEN_SECRET, tokenSecret);
		manager.setUserData(account, KEY_TOKEN_VALID, "valid");
		manager.setUserData(account, KEY_TOKEN_CREATED, String.valueOf(System.currentTimeMillis()));
		return true;
	}

	public static void removeAccount(Activity activity, String id, boolean removeToken) {
		removeAccount(activity, id, removeToken, null, null, null);
	}

	public static void removeAccount(Activity activity, String id, boolean removeToken,
			AccountManagerCallback<Boolean> callback, AccountManagerCallback<Bundle> bundleCallback, Handler handler) {
		Account account = find(id);
		if (account == null) return;
		AccountManager manager = manager();
		if (bundleCallback != null) {
			// A bundle callback selects the AccountManager overload that takes the activity;
			// otherwise the plain Boolean callback form is used.
			manager.removeAccount(account, activity, bundleCallback, handler);
		} else {
			manager.removeAccount(account, callback, handler);
		}
	}

	/** Room for one more simple-login ID: fewer than NidLoginDefine.MAX_NUM_SIMPLE_ID accounts. */
	public static boolean isAbleAddingSimpleLoginAccount(Context context) {
		// With a limit of 3, three stored accounts give false and two give true.
		return NidLoginDefine.CAN_USE_SIMPLELOGIN && getAccountCount() < NidLoginDefine.MAX_NUM_SIMPLE_ID;
	}

	/** An ID already registered can always be saved again; a new one needs room. */
	public static boolean isAbleAddingSimpleLoginAccount(Context context, String id) {
		// The feature switch is checked first, so a registered ID is refused too when simple login
		// is off.
		if (!NidLoginDefine.CAN_USE_SIMPLELOGIN) return false;
		return find(id) != null || isAbleAddingSimpleLoginAccount(context);
	}

	private static AuthenticatorDescription authenticator(Context context) {
		// The first authenticator of this account type wins; with none, the result is null.
		for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes()) {
			if (AccountConstants.ACCOUNT_TYPE.equals(description.type)) return description;
		}
		return null;
	}

	/** Simple login needs an authenticator of the account type on the device. */
	public static boolean isSimpleLoginVerified(Context context) {
		return context != null && authenticator(context) != null;
	}

	public static String getAuthenticatorPackageName(Context context) {
		AuthenticatorDescription description = authenticator(context);
		return description == null ? "" : description.packageName;
	}

	public static String getAuthenticatorAppName(Context context) {
		String packageName = getAuthenticatorPackageName(context);
		// With no authenticator, the calling app's own label is returned. When the label lookup
		// fails, the package name itself is returned.
		if (TextUtils.isEmpty(packageName)) return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	public static boolean isOnInternalMem(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			// A clear external-storage flag means internal memory. An unknown package counts as
			// not internal.
			return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAnyAuthenticatorOnInternalMem(Context context) {
		String packageName = getAuthenticatorPackageName(context);
		return !TextUtils.isEmpty(packageName) && isOnInternalMem(context, packageName);
	}

	public static String getSSOAccountId() {
		// The first account, in the system's order, whose token passes isValidToken; null when
		// none does.
		for (String id : getAccountList()) {
			if (isValidToken(id)) return id;
		}
		return null;
	}

	public static boolean isSharedLoginId(String id) {
		return "true".equals(getUserData(id, KEY_SHARED));
	}

	public static void setHasConfidentId(Context context, String id, boolean has, String confidentId, boolean isPrimary) {
		// With has false, null is written in place of the ID, so hasConfidentId then reports
		// false.
		lastReqCheckConfidentIdTimestamp = System.currentTimeMillis();
		a(id, KEY_CONFIDENT_ID, has ? confidentId : null);
		a(id, KEY_CONFIDENT_PRIMARY, String.valueOf(isPrimary));
	}

	/** Stores the confident ID of each account the map names (effective ID -> confident ID). */
	public static void setHasConfidentId(Context context, Map<String, String> confidentIds) {
		lastReqCheckConfidentIdTimestamp = System.currentTimeMillis();
		// Each stored account takes its value from the map. Accounts the map does not name get
		// null, which ends their confident ID.
		for (String id : getAccountList()) {
			a(id, KEY_CONFIDENT_ID, confidentIds.get(id));
		}
	}

	public static boolean hasConfidentId(String id) {
		return !TextUtils.isEmpty(getUserData(id, KEY_CONFIDENT_ID));
	}

	public static boolean hasConfidentId() {
		for (String id : getAccountList()) {
			if (hasConfidentId(id)) return true;
		}
		return false;
	}

	public static long getLastReqCheckConfidentIdTimestamp() {
		return lastReqCheckConfidentIdTimestamp;
	}

	public static void setRestoredBST(String id) {
		a(id, KEY_RESTORED_BST, "true");
	}

	public static boolean isRestoredBST(String id) {
		return "true".equals(getUserData(id, KEY_RESTORED_BST));
	}

	public static void setAgreedUreConsent(String id, String key, String value) {
		a(id, key, value);
	}

	public static boolean isAgreedUreConsent(String id, String key) {
		// Either "Y" or "true" counts, in any case: "y" and "TRUE" both give true.
		return "Y".equalsIgnoreCase(getUserData(id, key)) || "true".equalsIgnoreCase(getUserData(id, key));
	}
}
