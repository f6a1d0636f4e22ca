package voicerecpopup

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.speech.result.SpeechRecognitionEvent
import com.nhn.android.naverdic.feature.voicerecognition.R
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.feature.voicerecognition.ui.VoiceRecView
import org.json.JSONObject

/**
 * Shows what the recognizer reports in the voice search popup: the level and the partial text on
 * the microphone panel, the final text handed to the host as a fragment result
 * ({"langCode":..,"content":..} under VoiceRecFragment.RESULT_KEY), and the error dialogs.
 */
class RecognitionResultPresenter(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager
) {
    private val recView: VoiceRecView?
        get() = activity.findViewById(R.id.voice_rec_view)

    fun showResult(result: SpeechRecognitionEvent, languageCode: String) {
        when (result) {
            // 70 dB draws the full circle.
            is SpeechRecognitionEvent.RecordDecibel -> recView?.animateCircleIfIdle((result.value / 70.0).toFloat())
            is SpeechRecognitionEvent.PartialResult -> recView?.recResult = result.value
            is SpeechRecognitionEvent.Result -> {
                if (result.value.isEmpty()) {
                    showDialog(R.string.vcr_no_result_message)
                } else {
                    recView?.recResult = result.value
                    val json = JSONObject()
                    json.put("langCode", languageCode)
                    json.put("content", result.value)
                    fragmentManager.setFragmentResult(
                        VoiceRecFragment.RESULT_REQUEST_KEY,
                        Bundle().apply { putString(VoiceRecFragment.RESULT_KEY, json.toString()) }
                    )
                }
            }
            // 10 is the network error; the others end the session without a message.
            is SpeechRecognitionEvent.Error -> if (result.value == 10) showDialog(R.string.vcr_network_error_message)
            SpeechRecognitionEvent.EndPointDetected -> {}
        }
    }

    private fun showDialog(messageId: Int) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(messageId)
            .setPositiveButton(R.string.vcr_dialog_ok, null)
            .show()
    }
}
