package com.navercorp.nid.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.naver.login.idp.NidIDPDefine
import com.naver.login.idp.facebook.LoginWithFacebookActivity
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPStatusCallback
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import nid.login.feature.LoginSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * Job 2 with a social provider: the login modal's Facebook button starts the provider's sign-in,
 * whose answer (the provider's user and access token) the modal sends to the sign-in service.
 */
@RunWith(RobolectricTestRunner::class)
class ModalSocialSignInJobTest {

    private class Provider : IDProviderAction {
        override fun idpInfo() = IDPInfo(android.R.drawable.ic_dialog_info, R.string.nid_idp_term_positive)
        override fun isUnavailable(locale: String, callback: IDPStatusCallback) =
            callback.onResult("ok", "", "", "", "", "")
        override fun login(activity: AppCompatActivity) = Intent(activity, LoginWithFacebookActivity::class.java)
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = data
    }

    @Before
    fun setUp() {
        StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        LoginSessionManager.executor = Executor { it.run() }
        NaverLoginSdk.googleIDProvider = Provider()
        NaverLoginSdk.lineIDProvider = Provider()
        NaverLoginSdk.facebookIDProvider = Provider()
        NaverLoginSdk.isEnableSocialLogin = true
    }

    @After
    fun reset() {
        NaverLoginSdk.googleIDProvider = null
        NaverLoginSdk.lineIDProvider = null
        NaverLoginSdk.facebookIDProvider = null
        NaverLoginSdk.isEnableSocialLogin = false
    }

    @Test
    fun facebookSignInFromTheLoginModalSignsTheLinkedIdIn() {
        StandIn.server.linkSocial("facebook", "10001", "fb-token-1", "writer")
        val screen = LoginModalScreen.open()

        screen.sheet.findViewById<NidSocialLoginRoundButton>(R.id.facebookLogin)!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(screen.host).nextStartedActivityForResult
        assertEquals(LoginWithFacebookActivity::class.java.name, start.intent.component!!.className)

        // the Facebook IDP activity ends with the provider's answer, as it does after the library's sign-in
        val answer = Intent()
            .putExtra(NidIDPDefine.EXTRA_IDP_TYPE, "facebook")
            .putExtra(NidIDPDefine.EXTRA_IDP_ID, "10001")
            .putExtra(NidIDPDefine.EXTRA_IDP_TOKEN, "fb-token-1")
        shadowOf(screen.host).receiveResult(start.intent, Activity.RESULT_OK, answer)
        screen.await()

        assertTrue(StandIn.server.requests.contains("POST /nidlogin.login sns"))
        assertTrue(screen.host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.host).resultCode)
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("writer", NidLoginManager.getEffectiveId())
    }
}
