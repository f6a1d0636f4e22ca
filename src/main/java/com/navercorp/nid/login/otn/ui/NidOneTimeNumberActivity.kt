/*
 * Shows a one-time login number with its owner's id and a countdown, loading both through
 * coroutine jobs that run on the main thread. onResume clears any stored number the first time the
 * screen appears, then starts the load job. onPause cancels the load and timer jobs, so each
 * return to the screen loads again. The companion functions take the activity as an argument and
 * write the fetched number, id and remaining seconds into the bound views, replacing the
 * placeholders set by initViews. The loaded number and the first-start flag survive recreation
 * through the saved instance state.
 */
package com.navercorp.nid.login.otn.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import com.navercorp.nid.NidAppContext
import com.nhn.android.login.data.NaverAccount
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.otn.OneTimeLoginNumber
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager
import com.navercorp.nid.utils.AppUtil
import app.binding2.OneTimeNumberBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.otn.ui.OtnLoadJob
import app.otn.ui.TimerCountdownJob

class NidOneTimeNumberActivity : NidActivityBase() {

    /**
     * Set on the first onResume and saved with the instance state, so the stored number is cleared
     * only once per screen and not again after a rotation or process restore.
     */
    private var loginActivityStarted = false

    private var loadJob: Job? = null
    private var timerJob: Job? = null

    /**
     * Assigned in onCreate before initViews; the companion functions read it, so calling them
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: OneTimeNumberBinding

    internal var loginNumber: OneTimeLoginNumber? = null

    internal val oneTimeLoginNumberLoader: OneTimeLoginNumberManager = OneTimeLoginNumberManager()

    /**
     * Fills the views with dash placeholders until a number arrives; the help button opens the
     * help page with the device locale filled into the URL format string.
     */
    private fun initViews() {
        binding.buttonBack.setOnClickListener { finish() }
        binding.buttonHelp.setOnClickListener {
            val url = String.format(
                NidAppContext.getString(R.string.nid_url_help_otn),
                DeviceUtil.getLocale(this),
            )
            NLoginGlobalUIManager.startWebviewActivity(this, url, false)
        }
        binding.otn.text = String.format(
            NidAppContext.getString(R.string.nid_one_time_number_otn),
            "----",
            "----",
        )
        binding.time.text = String.format(
            NidAppContext.getString(R.string.nid_one_time_number_time),
            "--",
        )
        binding.description.text = Html.fromHtml(
            String.format(
                NidAppContext.getString(R.string.nid_one_time_number_description),
                "--------",
            ),
        )
        setCancelableProgress(false)
        if (AppUtil.isNaverApp(this)) {
            binding.footer.visibility = View.GONE
        }
    }

    @Suppress("deprecation")
    fun requestLoginNumber() {
        // When a load is already active the call only logs it and then launches another job
        // anyway.
        if (loadJob?.isActive == true) {
            NidLog.e(TAG, "Already loading One-time Number")
        }
        // The scope is not bound to the activity lifecycle, so the job runs until onPause or
        // cancelJobs cancels it.
        loadJob = CoroutineScope(Dispatchers.Main).launch { OtnLoadJob(this@NidOneTimeNumberActivity).run() }
    }

    @Suppress("deprecation")
    fun startTimer() {
        // Kept in timerJob so that onPause and cancelJobs can stop the countdown.
        timerJob = CoroutineScope(Dispatchers.Main).launch { TimerCountdownJob(this@NidOneTimeNumberActivity).run() }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")
        // Must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = OneTimeNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "onPause")
        loadJob?.cancel()
        timerJob?.cancel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loginNumber = savedInstanceState.getParcelable(LOGIN_NUMBER_KEY)
        loginActivityStarted = savedInstanceState.getBoolean(LOGIN_ACTIVITY_STARTED_KEY)
    }

    public override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")
        // An id type of OG closes the screen at once, before any number is cleared or requested.
        if ("OG" == NidLoginManager.getIdType()) {
            finish()
            return
        }
        if (!loginActivityStarted) {
            loginActivityStarted = true
            oneTimeLoginNumberLoader.clearOneTimeLoginNumber(this)
        }
        // Runs on every resume, because onPause cancels any load that was in progress.
        requestLoginNumber()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(LOGIN_NUMBER_KEY, loginNumber)
        outState.putBoolean(LOGIN_ACTIVITY_STARTED_KEY, loginActivityStarted)
    }

    companion object {
        const val TAG: String = "NidOneTimeNumberActivity"
        const val LOGIN_ACTIVITY_STARTED_KEY: String = "isLoginActivityStarted"
        const val LOGIN_NUMBER_KEY: String = "LoginNumber"

        /**
         * Reaches the private job fields, which the companion object can access, and cancels both.
         */
        internal fun cancelJobs(activity: NidOneTimeNumberActivity) {
            activity.loadJob?.cancel()
            activity.timerJob?.cancel()
        }

        internal fun showLoginNumber(nidOneTimeNumberActivity: NidOneTimeNumberActivity, otn: OneTimeLoginNumber?) {
            if (otn != null) {
                val numberText = otn.number
                val formattedId = NaverAccount.getEffectiveIdFromFullId(otn.id)

                // Numbers shorter than eight characters leave the placeholder. Otherwise the first
                // eight are split into two groups of four, so "12345678" shows as "1234" and
                // "5678", and any characters after the eighth are not shown.
                if (numberText != null && numberText.length >= 8) {
                    nidOneTimeNumberActivity.binding.otn.text = String.format(
                        NidAppContext.getString(R.string.nid_one_time_number_otn),
                        *arrayOf<Any?>(
                            numberText.subSequence(0, 4),
                            numberText.subSequence(4, 8),
                        ),
                    )
                }

                // A null id from getEffectiveIdFromFullId leaves the description placeholder, and
                // a null otn changes nothing at all.
                if (formattedId != null) {
                    nidOneTimeNumberActivity.binding.description.text = Html.fromHtml(
                        String.format(
                            NidAppContext.getString(R.string.nid_one_time_number_description),
                            *arrayOf<Any?>(formattedId),
                        ),
                    )
                }
            }
        }

        internal fun updateRemainingTime(nidOneTimeNumberActivity: NidOneTimeNumberActivity, remainingTime: Int) {
            // The progress bar takes the raw value, but the text clamps negatives to zero, so -3
            // sets the progress to -3 and shows "0".
            nidOneTimeNumberActivity.binding.progress.progress = remainingTime
            var remaining = remainingTime
            if (remaining < 0) {
                remaining = 0
            }
            nidOneTimeNumberActivity.binding.time.text = String.format(
                NidAppContext.getString(R.string.nid_one_time_number_time),
                *arrayOf<Any?>(remaining.toString()),
            )
        }
    }
}
