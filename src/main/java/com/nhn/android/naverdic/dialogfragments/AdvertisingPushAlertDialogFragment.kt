/*
 * Shows a modal dialog asking whether the user agrees to advertising push notifications, and
 * records the answer. onCreateView wires the two buttons to handlers that run the same sequence:
 * write the choice and timestamps into NotificationPreferences, show a message built from the
 * current time when an activity is attached, send push settings by a call chosen by login state,
 * dismiss, then log an analytics event and post a DialogClosedEvent on the default EventBus. Taps
 * outside the dialog do not close it.
 */
package com.nhn.android.naverdic.dialogfragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.notification.NotificationPreferences
import com.nhn.android.naverdic.notification.PushUtil
import app.binding.AdvertisingPushAlertDialogBinding
import app.dictionary.NotificationHelper
import event.DialogClosedEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class AdvertisingPushAlertDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "ADVERTISING_PUSH_ALERT_DIALOG_FRAGMENT_TAG"
        /**
         * Needs no arguments, so nothing is placed in the fragment's Bundle.
         */
        fun newInstance(): AdvertisingPushAlertDialogFragment {
            return AdvertisingPushAlertDialogFragment()
        }
    }

    private fun onNoButtonClick(v: View) {
        // 저장
        /*
        * 1. 광고성 알림 동의 여부 : 아니요
        * 2. 아니요로 마지막 체크한 시간 : 현재
        * 3. 서비스 이용 가이드 : 미수신
        * 4. 맞춤형 이용 가이드 : 미수신
        * 5. 마케팅 정보 수신 : 미수신
        * */
        NotificationPreferences.setAdvertisingInfoReceiveAgree(false)
        // Only the last-check time is stored on refusal; any earlier agreement time stays as it
        // was.
        NotificationPreferences.setLastCheckTime(System.currentTimeMillis())
        NotificationPreferences.setServiceUsageGuideReceive(false)
        NotificationPreferences.setCustomRecommendGuideReceive(false)
        NotificationPreferences.setMarketingInfoReceive(false)

        //토스트 보여주기
        activity?.let {
            // Skipped when the fragment is detached and activity is null; the preferences above
            // are saved either way.
            NotificationHelper.showDateMessage(it, Calendar.getInstance(), R.string.advertising_push_alert_no_toast_message)
        }

        //서버로 전송
        if (NidLoginManager.isLoggedIn()) {
            // Logged-in users go through sendPushInfoRequest, everyone else through sendPushInfo;
            // both handlers make this identical call.
            PushUtil.sendPushInfoRequest(null, false, true)
        } else {
            PushUtil.sendPushInfo(null, false)
        }

        //다이얼로그 프래그먼트 닫기
        dismiss()

        AceSender.sendEvent("ads", "popno")
        // Only the two button handlers post this event; closing the dialog any other way posts
        // nothing and saves nothing.
        EventBus.getDefault().post(DialogClosedEvent())

    }

    private fun onYesButtonClick(v: View) {
        //저장
        /*
        * 1. 광고성 알림 동의 여부 : 예
        * 2. 예로 처음 체크한 시간 : 현재
        * 3. 예로 마지막 체크한 시간 : 현재
        * 4. 서비스 이용 가이드 : 수신동의
        * 5. 맞춤형 이용 가이드 : 수신동의
        * 6. 마케팅 정보 수신 : 수신동의
        * */
        NotificationPreferences.setAdvertisingInfoReceiveAgree(true)
        // Set only on agreement, from its own currentTimeMillis call, so it can differ by a
        // millisecond from the last-check time.
        NotificationPreferences.setEarliestAgreeTime(System.currentTimeMillis())
        NotificationPreferences.setLastCheckTime(System.currentTimeMillis())
        NotificationPreferences.setServiceUsageGuideReceive(true)
        NotificationPreferences.setCustomRecommendGuideReceive(true)
        NotificationPreferences.setMarketingInfoReceive(true)

        //토스트 보여주기
        activity?.let {
            NotificationHelper.showDateMessage(it, Calendar.getInstance(), R.string.advertising_push_alert_yes_toast_message)
        }

        //서버로 전송
        if (NidLoginManager.isLoggedIn()) {
            PushUtil.sendPushInfoRequest(null, false, true)
        } else {
            PushUtil.sendPushInfo(null, false)
        }

        //다이얼로그 프래그먼트 닫기
        dismiss()

        AceSender.sendEvent("ads", "popyes")
        // Posted after dismiss, so subscribers hear of the close once the choice is already
        // stored.
        EventBus.getDefault().post(DialogClosedEvent())

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogTheme: Int = R.style.GeneralDialogTheme
        // setStyle has to run before the dialog is created; STYLE_NO_TITLE removes the title area
        // and the theme supplies the window look.
        setStyle(STYLE_NO_TITLE, dialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside taps are ignored so the user has to press a button; the back key still follows
        // the default cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent; the dialog window hosts the returned root view.
        val binding = AdvertisingPushAlertDialogBinding.inflate(layoutInflater)

        // Neither handler uses the clicked view it receives.
        binding.negativeButton.setOnClickListener { this.onNoButtonClick(it) }
        binding.positiveButton.setOnClickListener { this.onYesButtonClick(it) }
        return binding.root
    }
}
