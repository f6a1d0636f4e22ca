package com.navercorp.nid.login

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.naver.login.core.NidLoginDefine
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import device.LoginEntryPoint
import java.util.concurrent.Executor
import nid.login.feature.LoginSessionManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import standin.DeviceCredentialProvider
import standin.NidLoginServer

/** One local sign-in stand-in for the test run; the library's server settings point at it. */
object StandIn {
    val server: NidLoginServer by lazy {
        NidLoginServer(0).also {
            System.setProperty("nid.login.server", it.baseUrl())
            System.setProperty("nid.lcs.server", it.baseUrl())
            System.setProperty("nid.nelo.server", it.baseUrl())
        }
    }

    /** The app context with the library's context and cookie store ready, and no cookies. */
    fun context(): Context {
        val context = RuntimeEnvironment.getApplication()
        NidLoginDefine.LOGIN_SERVER = server.baseUrl()
        NidAppContext.init(context)
        NidCookieManager.getInstance().init()
        NidCookieManager.getInstance().removeAllCookie()
        return context
    }

    /** The reader signs in on the sign-in screen with the saved account "reader". */
    fun signInTheSavedAccount() {
        val context = context()
        LoginSessionManager.executor = Executor { it.run() }
        try {
            NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
            NaverLoginConnection.requestLoginByToken(context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null)
        } finally {
            LoginSessionManager.executor = null
        }
    }

    /**
     * The host has no system credential service; the device's passkey provider is the stand-in,
     * found by the credentials library through its service meta-data.
     */
    fun addDeviceCredentialProvider(context: Context) {
        ShadowServiceManager.setServiceAvailability("credential", false)
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "standin.DeviceCredentialProviderService"
            applicationInfo = context.applicationInfo
            metaData = Bundle().apply {
                putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", DeviceCredentialProvider::class.java.name)
            }
        })
        DeviceCredentialProvider.clear()
    }
}
