package com.navercorp.nid.login.normal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.login.modal.NidLoginActivityViewModel
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.NidSdk
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginRequestManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton
import com.nhn.android.login.data.LoginErrorCode
import com.nhn.android.login.data.LoginType
import device.LoginEntryPoint
import login.broadcast.LoginBroadcaster
import nid.login.feature.LoginSessionManager
import passkey3.PasskeyViewModel
import java.util.concurrent.Callable

/**
 * The ID and password sign-in screen of the library. A successful sign-in returns RESULT_OK with
 * "isLoginSuccess", "fullId" and "landing_url"; a refused one stays and shows the server's or the
 * library's error.
 */
class NidLoginActivity : AppCompatActivity() {

    private lateinit var idView: EditText
    private lateinit var passwordView: EditText
    private lateinit var errorView: TextView
    private lateinit var loginButton: Button

    internal val viewModel: NidLoginActivityViewModel by viewModels()
    internal val passkeyViewModel: PasskeyViewModel by viewModels()
    internal lateinit var binding: Binding
    internal val focusBubble by lazy(PasskeyFocusBubbleFactory(this))

    /** Tells the app's receivers of a sign-in the view model runs (the passkey sign-in). */
    internal val broadcastSender by lazy { LoginBroadcaster(this) }

    /** The passkey registration opened after a sign-in; the screen closes when it does. */
    internal val passkeyBridgeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }

    /**
     * The in-app browser opened for a sign-in that the server hands to a web page; a sign-in
     * finished there completes this screen's, a refusal there shows its error here.
     */
    internal val webBrowserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
            setErrorMessage(result.data?.getStringExtra(" RESULT_TITLE"), result.data?.getStringExtra(" RESULT_TEXT"))
        } else if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) == true) {
            LoginCompletedObserver(this)(true)
        }
    }

    /** The screen's views that its handlers reach. */
    internal class Binding(val root: View, val idPwLoginView: IdPwLoginView, val passkeyButton: PasskeyButton)

    /** The ID and password fields. */
    internal class IdPwLoginView(private val idView: EditText, private val passwordView: EditText) {
        val inputId: String get() = idView.text.toString()

        fun setId(id: String) = idView.setText(id)

        fun focusToId() = idView.requestFocus()

        fun focusToPassword() = passwordView.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nid_activity_login)
        idView = findViewById<EditText>(R.id.nid_login_id)!!
        passwordView = findViewById<EditText>(R.id.nid_login_password)!!
        errorView = findViewById<TextView>(R.id.nid_login_error)!!
        loginButton = findViewById<Button>(R.id.nid_login_button)!!
        binding = Binding(
            findViewById<View>(android.R.id.content)!!,
            IdPwLoginView(idView, passwordView),
            findViewById<PasskeyButton>(R.id.nid_login_passkey)!!,
        )
        // The passkey button shows only while the library has passkeys on; its bubble points at it
        // while the ID field has focus.
        if (NidSdk.isPasskeyEnabled()) {
            binding.passkeyButton.visibility = View.VISIBLE
            binding.passkeyButton.setOnClickListener { PasskeyClickHandler(this)(it) }
            idView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focusBubble.show() else focusBubble.hide() }
        }
        passkeyViewModel.getErrorCode().observe(this) { PasskeyErrorObserver(this)(it) }
        // A passkey the server verified signs in through the view model, which reports as the
        // ID/password sign-in does.
        passkeyViewModel.getRegisterResult().observe(this) { PasskeyLoginObserver(this)(it) }
        viewModel.isLoginCompleted().observe(this) { LoginCompletedObserver(this)(it) }
        viewModel.isLoginFailed().observe(this) { LoginFailedObserver(this)(it) }
        viewModel.getErrorMessage().observe(this) { it?.let(ErrorMessageObserver(this)) }

        viewModel.parseIntent(intent)
        intent.getStringExtra("id")?.let { idView.setText(it) }
        setErrorMessage(intent.getStringExtra("error_msg_title"), intent.getStringExtra("error_msg_text"))
        loginButton.setOnClickListener { login() }
    }

    /**
     * Shows the title and message of an error; both null hides it.
     */
    fun setErrorMessage(title: String?, message: String?) {
        val text = listOfNotNull(title?.takeIf { it.isNotEmpty() }, message?.takeIf { it.isNotEmpty() })
            .joinToString("\n")
        errorView.text = text
        errorView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun hideProgress() {
        loginButton.isEnabled = true
    }

    private fun login() {
        val id = idView.text.toString().trim()
        val password = passwordView.text.toString()
        // Empty fields are refused here with the library's own messages; nothing is sent.
        if (id.isEmpty()) {
            setErrorMessage(null, LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME.getValue(this))
            return
        }
        if (password.isEmpty()) {
            setErrorMessage(null, LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD.getValue(this))
            return
        }
        // With simple login on, the sign-in also issues the token that saves the ID on the device.
        val type = if (NidLoginDefine.CAN_USE_SIMPLELOGIN) LoginType.GET_TOKEN else LoginType.NORMAL
        loginButton.isEnabled = false
        val context = applicationContext
        val task = LoginRequestManager.TaskBuilder<Unit>().createTask(Callable {
            NidLoginProcess.onLoginStarted(context, type, id)
            val result = NaverLoginConnection.requestLoginWithPassword(
                context, id, password, type, true, LoginEntryPoint("normal"), null
            )
            NidLoginProcess.onLoginFinished(context, type, id, result)
            runOnUiThread { onLoginResult(id, type, result) }
        })
        LoginSessionManager.executor?.let { task.executeOnExecutor(it) } ?: task.execute()
    }

    private fun onLoginResult(id: String, type: LoginType, result: LoginResult) {
        hideProgress()
        viewModel.setLoginType(type)
        viewModel.setPassedId(id)
        val webUrl = result.mLoginResultInfo.mInAppViewUrl
        // A sign-in the server hands to a web page (its address with the answer) goes on in the browser.
        if (!webUrl.isNullOrEmpty() && result.mLoginResultInfo.mResultCode.isNeedShowWebView()) {
            WebBrowserLauncher(this)(webUrl)
        } else if (result.isLoginSuccess()) {
            viewModel.setLastLoginInfo(result.mAccountInfo.mNaverFullId)
            LoginCompletedObserver(this)(true)
        } else {
            val info = result.mLoginResultInfo
            val message = info.mResultText?.takeIf { it.isNotEmpty() }
                ?: info.mResultCode.getErrorCode().getValue(this)
            passwordView.setText("")
            setErrorMessage(info.mResultTitle, message)
            LoginFailedObserver(this)(true)
        }
    }

    companion object {
        @JvmStatic
        fun getDefaultIntent(context: Context): Intent = Intent(context, NidLoginActivity::class.java)

        @JvmStatic
        @JvmOverloads
        fun getIntent(
            context: Context,
            isSimpleLogin: Boolean,
            id: String?,
            title: String?,
            resultText: String?,
            isExitSimpleWhenResultCancel: Boolean,
            referrer: String? = null,
        ): Intent = getDefaultIntent(context).apply {
            putExtra("is_simple_login", isSimpleLogin)
            putExtra("id", id)
            putExtra("error_msg_title", title)
            putExtra("error_msg_text", resultText)
            putExtra("is_exit_simple_when_result_cancel", isExitSimpleWhenResultCancel)
            referrer?.let { putExtra("login_referrer", it) }
        }
    }
}
