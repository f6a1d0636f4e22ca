package com.navercorp.nid.login.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.simple.NidSimpleIdAddActivity
import dialog.AccountAddAlertDialog

/**
 * The signed-in account screen of the library: the signed-in ID and the IDs saved on the device,
 * with sign-out, or sign-in when nobody is signed in, and adding another ID to the saved ones
 * (NidSimpleIdAddActivity) while the device can hold one more. It returns RESULT_OK when the sign-in state
 * changed while it was open.
 */
class NidLoginInfoActivity : NidActivityBase() {

    private lateinit var idView: TextView
    private lateinit var accountsView: TextView
    private lateinit var logoutButton: Button
    private lateinit var loginButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nid_activity_login_info)
        idView = findViewById<TextView>(R.id.nid_login_info_id)!!
        accountsView = findViewById<TextView>(R.id.nid_login_info_accounts)!!
        logoutButton = findViewById<Button>(R.id.nid_login_info_logout)!!
        loginButton = findViewById<Button>(R.id.nid_login_info_login)!!

        logoutButton.setOnClickListener {
            NidLoginManager.nonBlockingLogout(this, false, LogoutResult())
        }
        loginButton.setOnClickListener {
            NidLoginManager.startLoginActivityForResult(this, REQUEST_LOGIN)
        }
        findViewById<Button>(R.id.nid_login_info_add_id)!!.setOnClickListener {
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this)) {
                startActivityForResult(Intent(this, NidSimpleIdAddActivity::class.java), NidActivityRequestCode.ADD_ID)
            } else {
                AccountAddAlertDialog(this).show()
            }
        }
        refreshLoginInfo()

        // Opened to sign in: with nobody signed in the login screen follows at once.
        if (savedInstanceState == null && !NidLoginManager.isLoggedIn() &&
            intent.getBooleanExtra("run_login_activity", false)
        ) {
            NidLoginManager.startLoginActivityForResult(this, REQUEST_LOGIN)
        }
    }

    fun refreshLoginInfo() {
        val loggedIn = NidLoginManager.isLoggedIn()
        idView.text = if (loggedIn) {
            getString(R.string.nid_login_info_signed_in, NidLoginManager.getEffectiveId() ?: "")
        } else {
            getString(R.string.nid_login_info_signed_out)
        }
        val accounts = runCatching { NidAccountManager.getAccountList() }.getOrNull().orEmpty()
        accountsView.text = getString(R.string.nid_login_info_accounts, accounts.joinToString(", "))
        accountsView.visibility = if (accounts.isEmpty()) View.GONE else View.VISIBLE
        logoutButton.visibility = if (loggedIn) View.VISIBLE else View.GONE
        loginButton.visibility = if (loggedIn) View.GONE else View.VISIBLE
    }

    /** A sign-out (with its saved ID removed, when asked) has finished: the screen closes with RESULT_OK. */
    fun onLogoutCompleted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
        }
        refreshLoginInfo()
    }

    private inner class LogoutResult : LogoutEventCallback {
        override fun onLogoutResult(isSuccess: Boolean) {
            runOnUiThread {
                if (isSuccess) setResult(Activity.RESULT_OK)
                refreshLoginInfo()
            }
        }
    }

    companion object {
        private const val REQUEST_LOGIN = 100

        @JvmStatic
        fun getIntent(context: Context, isRunLoginActivity: Boolean, referrer: String?): Intent =
            Intent(context, NidLoginInfoActivity::class.java).apply {
                putExtra("run_login_activity", isRunLoginActivity)
                putExtra("login_referrer", referrer)
            }
    }
}
