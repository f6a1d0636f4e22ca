/*
 * Fetches a one-time login number for the activity and chooses the screen or dialog to show from
 * its status. run shows a progress dialog, waits one second on the IO dispatcher, and keeps
 * activity.loginNumber unless it is null or invalid, in which case it loads a new one; any thrown
 * error leaves the number null. After the progress is hidden, a null number, ERROR or any other
 * unlisted status gives a retry/finish popup. SUCCESS shows the number and starts the timer, and
 * NEEDLOGIN cancels the jobs and offers login.
 */
package app.otn.ui

import android.content.DialogInterface
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginErrorCode
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager.OtnStatus
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class OtnLoadJob(
    private val activity: NidOneTimeNumberActivity,
) {

    suspend fun run() {
        // The progress dialog is skipped on a finishing activity; cancelling it cancels the
        // activity's jobs through onProgressCancel.
        if (!activity.isFinishing) {
            val message = NidAppContext.getString(R.string.nid_one_time_number_progress)
            activity.showProgress(message) { dialog -> onProgressCancel(activity, dialog) }
        }

        withContext(Dispatchers.IO) {
            delay(1000L)

            // A failure anywhere in the fetch, including the cookie read, is caught here and turns
            // into a null number, so it reaches the retry popup instead of escaping run.
            runCatching {
                val loginNumber = activity.loginNumber
                if (loginNumber == null || loginNumber.isInvalid()) {
                    //otn 번호 요청
                    val cookie = NidCookieManager.getInstance().getAllNidCookie() //쿠키 읽기
                    activity.loginNumber = activity.oneTimeLoginNumberLoader.getOneTimeLoginNumber(
                        activity,
                        cookie,
                        NidLoginManager.getNaverFullId(),
                        NidLoginManager.getEffectiveId(),
                    )
                }
            }.onFailure {
                activity.loginNumber = null
            }

        }

        // The progress is hidden whether or not the fetch succeeded, and before any popup below is
        // shown.
        if (!activity.isFinishing) {
            activity.hideProgress()
        }

        // The listeners are built once, so every popup below shares the same retry, login and
        // finish actions.
        val onRetryClick = DialogInterface.OnClickListener { dialog, _ -> onRetryClick(activity, dialog) }
        val onLoginClick = DialogInterface.OnClickListener { dialog, _ -> onLoginClick(activity, dialog) }
        val onFinishClick = DialogInterface.OnClickListener { dialog, _ -> onFinishClick(activity, dialog) }

        //otn 요청 실패일 경우 다이얼로그 생성(재시도, 취소)
        if (activity.loginNumber == null) {
            NidLog.d("NidOneTimeNumberActivity", "oneTimeLoginNumber is null")
            activity.showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onFinishClick)
            return
        }

        //Status에 따라 다른 화면 보여주기
        when (activity.loginNumber?.status) {
            OtnStatus.SUCCESS -> {
                NidOneTimeNumberActivity.showLoginNumber(activity, activity.loginNumber)
                activity.startTimer()
            }
            OtnStatus.WRONG_AUTH -> {
                activity.showErrorMessage(LoginErrorCode.OTNVIEW_WRONG_AUTH)
            }
            OtnStatus.TIMESTAMP_EXPIRE -> {
                // An expired number is still shown, but its digits are replaced by a placeholder
                // and the remaining time is forced to 0; no timer is started for it.
                activity.loginNumber?.number = "--------"
                activity.binding.time.text = String.format(
                    NidAppContext.getString(R.string.nid_one_time_number_time), "0"
                )
                NidOneTimeNumberActivity.showLoginNumber(activity, activity.loginNumber)
            }
            OtnStatus.ERROR -> {
                activity.showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onFinishClick)
            }
            //로그인이 필요한 경우
            OtnStatus.NEEDLOGIN -> {
                // The jobs are cancelled before the login popup is shown, so no pending work keeps
                // running while it is open.
                NidOneTimeNumberActivity.cancelJobs(activity)
                activity.showPopup(R.string.nloginglobal_signin_need_login, onLoginClick, onFinishClick)
            }
            else -> activity.showPopup(R.string.nloginglobal_otn_fail_dialog_msg, onRetryClick, onFinishClick)
        }
    }

    companion object {
        private fun onProgressCancel(activity: NidOneTimeNumberActivity, dialog: DialogInterface) {
            NidOneTimeNumberActivity.cancelJobs(activity)
        }

        private fun onFinishClick(activity: NidOneTimeNumberActivity, dialog: DialogInterface) {
            activity.finish()
        }

        private fun onLoginClick(activity: NidOneTimeNumberActivity, dialog: DialogInterface) {
            NidLoginManager.startLoginActivity(activity, "one_time_number", null)
        }

        private fun onRetryClick(activity: NidOneTimeNumberActivity, dialog: DialogInterface) {
            // Retry goes back through the activity's requestLoginNumber rather than calling run
            // again directly.
            activity.requestLoginNumber()
        }
    }
}
