/*
 * Shows a full-screen dialog that displays the open-source license text read from an app asset.
 * onActivityCreated first observes a LiveData tied to the view's lifecycle, then launches a
 * coroutine that reads the asset and posts the result. The observer writes the text into the
 * TextView only when it is not blank. A failed read is logged, and an empty result leaves the
 * TextView unchanged.
 */
package com.nhn.android.naverdic.dialogfragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.nhn.android.naverdic.R
import app.binding.LicenseDeclareLayerBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

/**
 * 오픈 소스 라이센스 팝업 레이어
 *
 */
class LicenseDeclarePopupFragment : DialogFragment() {
    companion object {
        /**
         * The path is relative to the root of the app's assets.
         */
        const val LICENSE_ASSET_PATH = "license/license_declare.txt"

        fun create(): LicenseDeclarePopupFragment {
            return LicenseDeclarePopupFragment()
        }
    }

    private lateinit var mContentTV: TextView

    private val contentLiveData = MutableLiveData<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the dialog has no window, the animation assignment is skipped.
        dialog.window?.attributes?.windowAnimations = R.style.all_dict_selector_popup_anim

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LicenseDeclareLayerBinding.inflate(layoutInflater)
        mContentTV = binding.contentText

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed. A
        // blank string, as returned when the asset cannot be opened, is ignored.
        contentLiveData.observe(viewLifecycleOwner) { content ->
            content?.let {
                if (!content.isBlank()) {
                    mContentTV.text = it
                }
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            val licenseText = readLicenseText()
            // postValue hands the text to the main thread, where the observer sets it once the
            // view lifecycle is active.
            contentLiveData.postValue(licenseText)
        }
    }

    /**
     * Every line, including the last, gets a trailing "\n", because readLine strips terminators.
     * For example, "a\r\nb" becomes "a\nb\n". An error partway through returns the lines read so
     * far.
     */
    private fun readLicenseText(): String {
        val sb = StringBuilder()
        var bufferedReader: BufferedReader? = null

        try {
            // 라이센스 파일 읽기
            val inputStreamReader = InputStreamReader(resources.assets.open(LICENSE_ASSET_PATH))
            bufferedReader = BufferedReader(inputStreamReader)

            do {
                val line = bufferedReader.readLine() ?: break
                sb.append(line).append("\n")
            } while (true)

        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        } finally {
            // Closing the BufferedReader also closes the asset stream, and any error while closing
            // is discarded.
            runCatching { bufferedReader?.close() }
        }

        return sb.toString()
    }
}
