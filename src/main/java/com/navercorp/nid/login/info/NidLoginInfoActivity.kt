package com.navercorp.nid.login.info

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The signed-in account screen of the library.
 */
class NidLoginInfoActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun getIntent(context: Context, isRunLoginActivity: Boolean, referrer: String?): Intent =
            Intent(context, NidLoginInfoActivity::class.java).apply {
                putExtra("run_login_activity", isRunLoginActivity)
                putExtra("login_referrer", referrer)
            }
    }
}
