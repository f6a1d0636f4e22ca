package com.navercorp.nid.login.normal

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The ID and password sign-in screen of the library.
 */
class NidLoginActivity : AppCompatActivity() {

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
