/*
 * Extension functions that set up and drive the login SDK. initialize() writes the service code,
 * ckey and version into shared settings, then sets up the cookie manager, session, account and
 * logging modules in a fixed order, and starts preference migration on a background thread. The
 * two overloads differ only in the migration callback and the closing NidNelo log. isInitAllowed
 * gates setup by version or host package, and registerStateCallback refuses to run once setup has
 * marked the SDK as not initialized.
 */
package app.login

import android.content.Context
import app.exception.FailureException
import nid.login.feature.LoginSessionManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver
import com.navercorp.nid.login.broadcast.NidStateCallback
import com.naver.login.core.cookie.CustomCookieManager
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.nelo.base.LoginInfoService
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.f_2
import webview.WebViewUtils

internal fun runMigration(migrationCallback: NaverLoginSdk.MigrationCallback) {
    // Both migration helpers run the same check; this one passes the caller's callback, while
    // migrateLoginPreferences passes null.
    NidLoginPreferenceManager.checkNeedMigration(migrationCallback)
}

internal fun migrateLoginPreferences() {
    NidLoginPreferenceManager.checkNeedMigration(null)
}

// Only the pinned SDK version or the listed host apps may initialize.
internal fun NaverLoginSdk.isInitAllowed(context: Context): Boolean {
    // Never returns false: the result is either true or a FailureException. Since initialize()
    // sets version to this same string, a call made after initialize() passes for any package.
    if (version == "8.2.2"
        || listOf("com.navercorp.nid.sample", "com.nhn.android.search")
            .contains(context.packageName)
    ) {
        return true
    }
    throw FailureException("Naver Login SDK's version can only be initialized if allowed.")
}

internal fun NaverLoginSdk.initialize(
    context: Context,
    svc: String,
    ckey: String,
    setNNBCookie: Boolean
) {
    NidAppContext.init(context.applicationContext)
    // serviceCode and version are set before the WebView check below, so they keep these values
    // even when setup stops early.
    serviceCode = svc
    version = "8.2.2"

    NidCoreFeatureModule.init(object : LoginInfoService {
        // Both values are read at each call, so the core module sees the current login, not the
        // one present when initialize() ran.
        override fun id() = NidLoginManager.getEffectiveId()

        override fun idNo() = NidLoginManager.getIdNo()
    })

    context.applicationContext.let {
        NidLoginDefine.SVC = svc
        NidLoginDefine.LINK_URL_CKEY = ckey
        NidLoginDefine.VERSION = version

        NidCookieManager.getInstance().init()

        // With a WebKit cookie manager but no WebView available, the SDK is marked not
        // initialized, and return leaves initialize() itself, since let is inline. This skips the
        // session, account, cookie, migration and logging setup.
        if (NidCookieManager.getInstance().isWebkit) {
            if (!WebViewUtils.hasWebView(it)) {
                NaverLoginSdk.setNotInitialized(true)
                return
            }
        }

        LoginSessionManager.init(it)
        NidAccountManager.init()

        f_2.c(it)

        // Stored before any cookie is created; LoginBroadcastKt reads it when filling its cookie
        // extra. The NNB cookie is written only when requested and none exists yet.
        NidLoginDefine.MANAGING_NNB = setNNBCookie

        if (setNNBCookie && !NidCookieManager.getInstance().isExistNNBCookie()) {
            NidCookieManager.getInstance().setNNBCookie(it, svc)
        }

        CustomCookieManager.setDefaultCookieManager()

        // The thread is not joined, so initialize() may return before migration ends.
        Thread {
            migrateLoginPreferences()
        }.start()

        NidLog.init()
        NidLog.setPrefix("NID_LOG")

        // Only svc and the flag are logged; ckey is left out.
        NidNelo.info(
            "NaverLoginSdk",
            """
            initialize()
            svc: $svc
            setNNBCookie: $setNNBCookie
        """.trimIndent()
        )
    }
}

/**
 * Same steps as the overload above, except that runMigration passes migrationCallback to the
 * migration check and no NidNelo log is written.
 */
internal fun NaverLoginSdk.initialize(
    context: Context,
    svc: String,
    ckey: String,
    setNNBCookie: Boolean,
    migrationCallback: NaverLoginSdk.MigrationCallback
) {
    NidAppContext.init(context.applicationContext)
    serviceCode = svc
    version = "8.2.2"

    NidCoreFeatureModule.init(object : LoginInfoService {
        override fun id() = NidLoginManager.getEffectiveId()

        override fun idNo() = NidLoginManager.getIdNo()
    })

    context.applicationContext.let {
        NidLoginDefine.SVC = svc
        NidLoginDefine.LINK_URL_CKEY = ckey
        NidLoginDefine.VERSION = version

        NidCookieManager.getInstance().init()

        if (NidCookieManager.getInstance().isWebkit) {
            if (!WebViewUtils.hasWebView(it)) {
                NaverLoginSdk.setNotInitialized(true)
                return
            }
        }

        LoginSessionManager.init(it)
        NidAccountManager.init()

        f_2.c(it)

        NidLoginDefine.MANAGING_NNB = setNNBCookie

        if (setNNBCookie && !NidCookieManager.getInstance().isExistNNBCookie()) {
            NidCookieManager.getInstance().setNNBCookie(it, svc)
        }

        CustomCookieManager.setDefaultCookieManager()

        Thread {
            runMigration(migrationCallback)
        }.start()

        NidLog.init()
        NidLog.setPrefix("NID_LOG")
    }
}

internal fun NaverLoginSdk.enableAutofill() {
    NaverLoginSdk.setEnableAutofill(true)
}

internal fun NaverLoginSdk.enableModalViewAutofill() {
    NaverLoginSdk.setEnableModalViewAutofill(true)
}

internal fun NaverLoginSdk.createBroadcastReceiver() = NidBroadcastReceiver()

internal fun NaverLoginSdk.registerStateCallback(
    context: Context,
    callback: NidStateCallback
) {
    if (NaverLoginSdk.isNotInitialized()) {
        throw FailureException("Login Sdk is not initialized.")
    }
    // A new receiver is created on each call.
    createBroadcastReceiver().register(context, callback)
}

internal fun NaverLoginSdk.unregisterStateCallback(context: Context) {
    // Also creates a new receiver, and unlike registerStateCallback it does not check
    // initialization first.
    createBroadcastReceiver().unregister(context)
}
