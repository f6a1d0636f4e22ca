/*
 * Drives Facebook sign-in from the social login row through to the result the host receives, with
 * Robolectric carrying each activity hand-off. A test installs a Provider as the global Facebook
 * IDP, builds a Host activity holding NidSocialLoginContainer wired to the host's result launcher,
 * and clicks the Facebook button. The chain then runs by hand. The host's started intent becomes
 * LoginWithFacebookActivity, whose started intent becomes the library's FacebookActivity, and that
 * activity's web page is ended by feeding a redirect URL to its WebViewClient. Each result is
 * handed back one step at a time with receiveResult, and reset() clears the global SDK flags and
 * the Facebook session after each test.
 */
package com.navercorp.nid.idp

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.naver.login.idp.NidIDPDefine
import com.naver.login.idp.facebook.LoginWithFacebookActivity
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Social sign-in. No screen of the build hosts the social row yet (it lives in the sign-in
 * modal), so a plain host activity holds NidSocialLoginContainer with a Facebook provider whose
 * sign-in is the tree's Facebook IDP activity, LoginWithFacebookActivity, over the served Facebook
 * login library. The library's web sign-in page is driven as the page ends it: by its redirect.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInJobTest {

    /**
     * The launcher is registered in onCreate because the Activity Result API needs registration
     * before the activity is started; whatever the started activity returns is stored in result.
     */
    class Host : AppCompatActivity() {
        var result: ActivityResult? = null
        lateinit var launcher: ActivityResultLauncher<Intent>
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result = it }
        }
    }

    /**
     * isUnavailable answers the container's check at once with the given status and message and
     * leaves the four other fields empty. login always targets LoginWithFacebookActivity, and
     * onActivityResult hands the data back unchanged.
     */
    private class Provider(val status: String, val message: String) : IDProviderAction {
        override fun idpInfo() = IDPInfo(android.R.drawable.ic_dialog_info, R.string.nid_idp_term_positive)
        override fun isUnavailable(locale: String, callback: IDPStatusCallback) =
            callback.onResult(status, message, "", "", "", "")
        override fun login(activity: AppCompatActivity) = Intent(activity, LoginWithFacebookActivity::class.java)
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = data
    }

    /**
     * Collects the texts the container sends to its custom toast callback; the
     * unavailable-provider test checks them.
     */
    private val toasts = mutableListOf<String>()

    private fun container(provider: IDProviderAction): Pair<Host, NidSocialLoginContainer> {
        // The provider is set on the global NaverLoginSdk before the container is built, and
        // reset() clears it after each test.
        NaverLoginSdk.facebookIDProvider = provider
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val container = NidSocialLoginContainer(
            ContextThemeWrapper(host, androidx.appcompat.R.style.Theme_AppCompat_Light),
            Robolectric.buildAttributeSet().build()
        )
        host.setContentView(container)
        // The container starts the Facebook flow through the host's launcher, so an answer relayed
        // to the host lands in host.result.
        container.setFacebookLauncher(host.launcher)
        container.setCustomToastCallback { toasts += it }
        return host to container
    }

    private fun clickFacebook(container: NidSocialLoginContainer) {
        // The click goes to the round button's first child. Idling the main looper then runs any
        // work the click posted, such as the terms dialog or the toast.
        container.findViewById<NidSocialLoginRoundButton>(R.id.facebookLogin)!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A depth-first search that returns the first view of the given type, or null when the tree
     * holds none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @After
    fun reset() {
        NaverLoginSdk.facebookIDProvider = null
        NaverLoginSdk.isEnableSocialLoginTermsPopup = false
        // LoginManager is touched only when a test has initialized the SDK; the
        // unavailable-provider test never does.
        if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut()
    }

    private fun facebookSdk() {
        // INTERNET is a normal permission a device grants at install; the host grants it here
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
        FacebookSdk.setApplicationId("test-app")
        FacebookSdk.setClientToken("test-client-token")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication())
    }

    /** Runs the library's sign-in activity the IDP activity started, ends its page at [redirect] and hands its result back. */
    private fun facebookPage(idp: Activity, redirect: String) {
        // The IDP activity's next started-for-result intent is the library's sign-in. The same
        // intent is used later to match the result handed back to the IDP activity.
        val fbStart = shadowOf(idp).nextStartedActivityForResult
        val fbController = Robolectric.buildActivity(FacebookActivity::class.java, fbStart.intent)
        // The calling activity is set before setup, so FacebookActivity has the IDP activity as
        // its caller.
        shadowOf(fbController.get()).setCallingActivity(idp.componentName)
        val fb = fbController.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The library's sign-in page is shown in a dialog, so the WebView is searched for inside
        // the latest dialog's window.
        val page = find(ShadowDialog.getLatestDialog().window!!.decorView, WebView::class.java)!!
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect)
        shadowOf(Looper.getMainLooper()).idle()
        // FacebookActivity's result code and intent are handed to the IDP activity explicitly,
        // then the looper is idled so the IDP activity's handling runs.
        shadowOf(idp).receiveResult(fbStart.intent, shadowOf(fb).resultCode, shadowOf(fb).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun facebookSignInFromTheSocialRowReturnsTheAccount() {
        facebookSdk()
        // With the terms popup on, the click first shows an AlertDialog, and its positive button
        // must be pressed before anything is started.
        NaverLoginSdk.isEnableSocialLoginTermsPopup = true
        val (host, container) = container(Provider("ok", ""))

        clickFacebook(container)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the container's launcher starts the Facebook IDP activity, which starts the library's sign-in
        val idpStart = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginWithFacebookActivity::class.java.name, idpStart.intent.component!!.className)
        val idp = Robolectric.buildActivity(LoginWithFacebookActivity::class.java, idpStart.intent).setup().get()

        // the sign-in page ends by redirecting to the dialog's redirect URI with the token
        val payload = Base64.encodeToString("""{"user_id":"10001"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        facebookPage(idp, "fbconnect://success#access_token=fb-token-1&expires_in=3600&signed_request=sig.$payload&granted_scopes=public_profile")
        // The IDP activity's answer is relayed to the host with the intent the IDP activity was
        // started with, and the host's launcher callback stores it in host.result.
        shadowOf(host).receiveResult(idpStart.intent, shadowOf(idp).resultCode, shadowOf(idp).resultIntent)

        val result = host.result!!
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("facebook", result.data!!.getStringExtra(NidIDPDefine.EXTRA_IDP_TYPE))
        assertEquals("10001", result.data!!.getStringExtra(NidIDPDefine.EXTRA_IDP_ID))
        assertEquals("fb-token-1", result.data!!.getStringExtra(NidIDPDefine.EXTRA_IDP_TOKEN))
    }

    /** A failed Facebook sign-in is tried once more; a second failure ends the IDP activity with code 700 and the error. */
    @Test
    fun aFailedFacebookSignInIsRetriedOnceThenReported() {
        facebookSdk()
        val (host, container) = container(Provider("ok", ""))
        clickFacebook(container)
        val idpStart = shadowOf(host).nextStartedActivityForResult
        val idp = Robolectric.buildActivity(LoginWithFacebookActivity::class.java, idpStart.intent).setup().get()
        // This redirect carries error parameters and no access token, and both attempts below end
        // on it.
        val failed = "fbconnect://success?error=server_error&error_code=2&error_message=Service+unavailable"

        facebookPage(idp, failed)
        assertEquals(idp.getString(R.string.nloginresource_string_snslogin_retry), ShadowToast.getTextOfLatestToast())
        assertEquals(false, idp.isFinishing)

        // The second facebookPage call only finds a new started activity because the retry started
        // the library's sign-in again from the same IDP activity.
        facebookPage(idp, failed)
        assertEquals(idp.getString(R.string.nloginresource_string_snslogin_error), ShadowToast.getTextOfLatestToast())
        assertEquals(700, shadowOf(idp).resultCode)
        assertEquals(true, shadowOf(idp).resultIntent.hasExtra(NidIDPDefine.EXTRA_ERROR_CODE))
    }

    /** A provider that answers "error" for the locale only has its message shown; nothing is started. */
    @Test
    fun anUnavailableProviderOnlyShowsItsMessage() {
        val (host, container) = container(Provider("error", "Not available in your country."))
        clickFacebook(container)
        assertEquals(listOf("Not available in your country."), toasts)
        // No activity started for a result means the "error" status stopped the sign-in before the
        // launcher was used.
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }
}
