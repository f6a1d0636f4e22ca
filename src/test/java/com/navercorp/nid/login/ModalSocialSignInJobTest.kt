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
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import nid.login.feature.LoginSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.NidLoginServer
import java.util.concurrent.Executor

/**
 * Sign-in with a social provider: the login modal's Facebook button starts the provider's sign-in,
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

    /** Taps Facebook in the modal; the Facebook IDP activity ends with the provider's answer, as it does after the library's sign-in. */
    private fun facebook(screen: LoginModalScreen, idpId: String, token: String) {
        screen.sheet.findViewById<NidSocialLoginRoundButton>(R.id.facebookLogin)!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(screen.host).nextStartedActivityForResult
        assertEquals(LoginWithFacebookActivity::class.java.name, start.intent.component!!.className)
        val answer = Intent()
            .putExtra(NidIDPDefine.EXTRA_IDP_TYPE, "facebook")
            .putExtra(NidIDPDefine.EXTRA_IDP_ID, idpId)
            .putExtra(NidIDPDefine.EXTRA_IDP_TOKEN, token)
        shadowOf(screen.host).receiveResult(start.intent, Activity.RESULT_OK, answer)
    }

    @Test
    fun facebookSignInFromTheLoginModalSignsTheLinkedIdIn() {
        StandIn.server.linkSocial("facebook", "10001", "fb-token-1", "writer")
        val screen = LoginModalScreen.open()

        facebook(screen, "10001", "fb-token-1")
        screen.await()

        assertTrue(StandIn.server.requests.contains("POST /nidlogin.login sns"))
        assertTrue(screen.host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.host).resultCode)
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("writer", NidLoginManager.getEffectiveId())
    }

    /**
     * A provider's user no ID has yet is sent to the join page; when the page ends with 710 (joined),
     * the modal sends the provider's last answer again and the new ID is signed in.
     */
    @Test
    fun afterTheJoinPageTheProvidersAnswerSignsTheNewIdIn() {
        val screen = LoginModalScreen.open()
        facebook(screen, "10002", "fb-token-2")
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(screen.host).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val page = shadowOf(screen.host).nextStartedActivityForResult
        assertEquals(NidWebBrowserActivity::class.java.name, page.intent.component!!.className)
        assertFalse(NidLoginManager.isLoggedIn())

        // the join page makes the ID and links the provider's user to it on the server
        StandIn.server.addAccount(NidLoginServer.Account("joiner", "", "token-joiner", "secret-joiner"))
        StandIn.server.linkSocial("facebook", "10002", "fb-token-2", "joiner")
        shadowOf(screen.host).receiveResult(page.intent, 710, null)
        screen.await()

        assertTrue(screen.host.isFinishing)
        assertEquals("joiner", NidLoginManager.getEffectiveId())
    }
}
