/*
 * Hosts a voice-recognition popup whose language choices and close behaviour come from the
 * fragment arguments. onCreate reads the arguments, works out the allowed languages and creates a
 * FrameLayout that onCreateView hands back as this fragment's view. setupView inflates the layout
 * into it and wires the view, the MicController and the record-audio permission request. The view
 * model runs recognition, and each state it emits is shown through RecognitionResultPresenter.
 * When the popup is dismissed, a CLOSE_REQUEST_KEY fragment result is posted; a configuration
 * change rebuilds the layout and shows it again if it was open.
 */
package com.nhn.android.naverdic.feature.voicerecognition

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import logging.AppLog
import com.google.firebase.analytics.FirebaseAnalytics
import com.naver.speech.clientapi.SpeechConfig.EndPointDetectType
import com.naver.speech.clientapi.SpeechConfig.LanguageType
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.utils.CommonUtil
import com.nhn.android.naverdic.core.common.permission.PermissionManager
import com.nhn.android.naverdic.core.common.permission.PermissionType
import com.nhn.android.naverdic.feature.voicerecognition.ui.VoiceRecView
import dialog2.CommonComposeDialog
import dagger.hilt.android.AndroidEntryPoint
import databinding.VoiceRecBinding
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import voicerecpopup.RecognitionResultPresenter
import voicerecpopup.MicController

@AndroidEntryPoint
class VoiceRecFragment : VoiceRecognitionBaseFragment() {

    /**
     * Replaced on every setupView call, so callbacks must go through this field rather than hold
     * an older view.
     */
    private var voiceRecView: VoiceRecView? = null

    private val viewModel: VoiceRecognitionViewModel by viewModels()
    private val permissionHelper = PermissionManager.forFragment(this)

    /**
     * Keys in insertion order, so index 0 is "ko", 1 "en", 2 "zh", 3 "ja"; resolveDictLanguages
     * picks by these indexes.
     */
    private val dictLanguages: ArrayList<String> by lazy { ArrayList(languageMap.keys) }
    private val languageMap: LinkedHashMap<String, LanguageType> by lazy {
        LinkedHashMap<String, LanguageType>().apply {
            put("ko", LanguageType.KOREAN)
            put("en", LanguageType.ENGLISH)
            put("zh", LanguageType.CHINESE)
            put("ja", LanguageType.JAPANESE)
        }
    }
    /**
     * Null until resolveDictLanguages runs in onCreate; more than one entry turns on the language
     * bullet and the context menu.
     */
    private var availableLanguages: Array<String>? = null
    /**
     * Changed only through setLanguageCode, which checks the code against languageMap, or through
     * the context menu; it is read when recording starts and when results are shown.
     */
    private var languageCode: String = "ko"
    private var autoClose: Boolean = true
    private var dictType: String? = null

    /**
     * Together with startTimeMs, this reports the time from onCreate to the first onResume exactly
     * once per instance.
     */
    private var firstResume = false
    private var startTimeMs: Long = 0L

    private var inputMethodManager: InputMethodManager? = null
    /**
     * Created in onCreate and returned from onCreateView, so the same FrameLayout is reused for
     * every layout rebuild; it stays null if there is no activity.
     */
    private var container: ViewGroup? = null
    private var micController: MicController? = null
    private var dialogHelper: RecognitionResultPresenter? = null

    /**
     * Unknown codes are ignored; for example, "fr" leaves the default "ko".
     */
    private fun setLanguageCode(languageCode: String) {
        if (dictLanguages.indexOf(languageCode) > -1)
            this.languageCode = languageCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTimeMs = System.currentTimeMillis()
        firstResume = true

        arguments?.run {
            getString(LANG_CODE_KEY)?.let { setLanguageCode(it) }
            // Bundle.getString with a default also returns "dict" when null was stored, so
            // newInstance(dictType = null) behaves like the full dictionary.
            dictType = getString(DICT_TYPE_KEY, DICT_DICT_TYPE)
            autoClose = getBoolean(AUTO_CLOSE_KEY, true)
        }

        activity?.run {
            inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            container = FrameLayout(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }

        // The callback is tied to this fragment's lifecycle and stays enabled, so back presses
        // reach it while the fragment is started; it dismisses only a showing popup.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            if (isMicRecording()) stopRecognition()
        }
        // Must run after dictType is read above.
        resolveDictLanguages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted result is shown in the language selected at that moment; with autoClose,
        // the popup is then dismissed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.recognitionState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { result ->
                    dialogHelper?.showResult(result, languageCode)
                    if (autoClose) stopRecognition()
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Needs the activity and parent fragment manager, so it is built once the fragment is
        // attached.
        dialogHelper = RecognitionResultPresenter(requireActivity(), parentFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLog.debug("Enter VCR popup")
        // The layout is always built; only showing the popup depends on saved state. A missing key
        // defaults to true, and onSaveInstanceState stores whether the popup was showing.
        setupView()
        // Only reopen the popup when it was not closed before the state was saved
        if (savedInstanceState == null || true == savedInstanceState.getBoolean(
                POPUP_LAYER_SHOWN_KEY,
                true
            )
        ) {
            setMicButtonStyle3rdVer()
            refreshVoiceRec()
        }
        // Returns the fragment's own container rather than inflating into the parent passed in.
        return this.container
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the inflated layout so the next setupView does not stack a second copy in the
        // reused container.
        container?.removeAllViews()
        AppLog.debug("Exit VCR popup")
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Read before the rebuild, because setupView replaces micController and the new one starts
        // hidden.
        val recording = isMicRecording()
        container?.removeAllViews()
        setupView()
        if (recording) refreshVoiceRec()
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        val languages = availableLanguages
        // With zero or one language there is nothing to choose, so no menu items are added.
        if (languages == null || languages.size <= 1) return

        for (lang in languages) {
            // Codes other than en, zh and ja fall back to the Korean item.
            val id = when (lang) {
                "en" -> R.id.voice_rec_menu_lang_en
                "zh" -> R.id.voice_rec_menu_lang_zh
                "ja" -> R.id.voice_rec_menu_lang_ja
                else -> R.id.voice_rec_menu_lang_ko
            }
            val title = when (lang) {
                "en" -> R.string.general_voice_rec_lang_en
                "zh" -> R.string.general_voice_rec_lang_zh
                "ja" -> R.string.general_voice_rec_lang_ja
                else -> R.string.general_voice_rec_lang_ko
            }
            menu.add(R.id.voice_rec_lang_menu_group_id, id, 0, title)
        }
        // An exclusive checkable group, so only one language shows as checked.
        menu.setGroupCheckable(R.id.voice_rec_lang_menu_group_id, true, true)
        availableLanguages?.let {
            val checkIndex = it.indexOf(languageCode)
            if (checkIndex > -1) {
                // Items were added in availableLanguages order, so the array index matches the
                // menu item index.
                menu.getItem(checkIndex).isChecked = true
            }
        }
    }

    /**
     * Only the code and its label change here; the view model receives the language type when the
     * next recording starts.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.voice_rec_menu_lang_ko -> {
                languageCode = "ko"
            }

            R.id.voice_rec_menu_lang_en -> {
                languageCode = "en"
            }

            R.id.voice_rec_menu_lang_zh -> {
                languageCode = "zh"
            }

            R.id.voice_rec_menu_lang_ja -> {
                languageCode = "ja"
            }
        }

        updateLanguageLabel()
        return super.onContextItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            val diff = System.currentTimeMillis() - startTimeMs
            AceSender.sendElapsedTime("spe", diff)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets onCreateView decide whether to reopen the popup after recreation.
        outState.putBoolean(POPUP_LAYER_SHOWN_KEY, isMicRecording())
        super.onSaveInstanceState(outState)
    }

    private fun setupView() {

        // Attached to container directly, and this replaces voiceRecView and, further down,
        // micController.
        val binding = VoiceRecBinding.inflate(LayoutInflater.from(context), container, true)
        voiceRecView = binding.voiceRecView

        // If availableLanguages is null, the bullet keeps its layout visibility.
        availableLanguages?.let {
            if (it.size > 1) voiceRecView?.btnBullet?.visibility = View.VISIBLE
            else voiceRecView?.btnBullet?.visibility = View.INVISIBLE
        }

        voiceRecView?.let { recView ->
            registerForContextMenu(recView.langSelectorLayer)

            micController = MicController(
                requireContext(),
                recView,
                binding.voiceRecContainerDimmedFg,
                binding.root
            )

            recView
                .apply {
                    onCloseClicked = { stopRecognition() }
                    onLangSelectClicked = { v: View -> activity?.openContextMenu(v) }
                }
                .onRecClicked = { isRecording: Boolean ->
                    if (isRecording) {
                        micController?.setRecording(false)
                        viewModel.stopRecognition()
                        activity?.run { CommonUtil.unlockScreenOrientation(this) }
                        sendAccessibilityEvent()
                    } else {
                        // The mic UI switches to recording before the permission outcome is known.
                        // The onDenied callback below resets it.
                        micController?.setRecording(true)
                        sendAccessibilityEvent()
                        // Granted: sets the language type from languageMap, starts recognition and
                        // locks orientation. Denied: resets the view and mic. The settings path
                        // shows a dialog and resumes the continuation when it is confirmed or
                        // dismissed.
                        permissionHelper.requestPermission(PermissionType.RecordAudioPermission,
                            onGranted = {
                                languageMap[languageCode]?.let { lang ->
                                    viewModel.setLanguageType(lang)
                                    viewModel.startRecognition()
                                }
                                activity?.run { CommonUtil.lockScreenOrientation(this) }
                            },
                            onDenied = {
                                recView.showDefaultState()
                                micController?.setRecording(false)
                            },
                            onShowSettings = { continuation ->
                                activity?.let { hostActivity ->
                                    val message = getString(R.string.vcr_micro_permission_denied_message)
                                    val setting = getString(R.string.vcr_micro_permission_denied_settings)
                                    val cancel = getString(R.string.vcr_micro_permission_denied_cancel)
                                    CommonComposeDialog.create(
                                        hostActivity,
                                        messageText = message,
                                        confirmBtnText = setting,
                                        onConfirmAction = {
                                            continuation.resume(Unit)
                                            permissionHelper.openAppSettings()
                                        },
                                        subTitle = cancel,
                                        onDismissAction = { continuation.resume(Unit) }
                                    ).run { if (!hostActivity.isFinishing) show() }
                                }
                            }
                        )
                    }
                }
        }

        // Registered after MicController is created; on dismissal it restores the default view,
        // unlocks orientation and posts the close result with an empty bundle.
        micController?.setListener(object : MicController.Listener {
            override fun onRecognitionStart() {
                // Sets hybrid end-point detection on each recognition start and logs a
                // "recognize_voice" analytics event.
                viewModel.setEndPointDetectType(EndPointDetectType.HYBRID)
                context?.let { FirebaseAnalytics.getInstance(it).logEvent("recognize_voice", null) }
            }

            override fun onShown() {
                hideSoftInput()
                sendAccessibilityEvent()
            }

            override fun onDismiss() {
                voiceRecView?.showDefaultState()
                activity?.run { CommonUtil.unlockScreenOrientation(this) }

                setFragmentResult(CLOSE_REQUEST_KEY, Bundle())
            }
        })
    }

    private fun setMicButtonStyle3rdVer() {
        voiceRecView?.defaultMicBtnId = R.drawable.mic_btn_default
        voiceRecView?.pressedMicBtnId = R.drawable.mic_btn_pressed_v2
    }

    /**
     * Only dismisses the popup; viewModel.stopRecognition is called from the record-button path.
     */
    private fun stopRecognition() {
        micController?.dismiss()
    }

    /**
     * Refreshes the label before showing, so the popup opens with the current language.
     */
    private fun refreshVoiceRec() {
        updateLanguageLabel()
        micController?.show()
    }

    private fun updateLanguageLabel() {
        // Codes other than en, zh and ja show the Korean label.
        val labelResId = when (languageCode) {
            "en" -> R.string.general_voice_rec_lang_en
            "zh" -> R.string.general_voice_rec_lang_zh
            "ja" -> R.string.general_voice_rec_lang_ja
            else -> R.string.general_voice_rec_lang_ko
        }
        voiceRecView?.setShownRecLang(getString(labelResId))
    }

    private fun resolveDictLanguages() {
        // Examples: "trans" or "dict" gives all four languages; "endic" gives ["ko","en"]; null or
        // an unmatched type gives ["ko"]. Substring checks run in order, so a type containing both
        // "endic" and "cndic" gets English.
        availableLanguages = when {
            dictType == TRANS_DICT_TYPE || dictType == DICT_DICT_TYPE -> dictLanguages.toTypedArray()
            dictType?.contains(ENDIC_DICT_TYPE) == true -> arrayOf(dictLanguages[0], dictLanguages[1])
            dictType?.contains(CNDIC_DICT_TYPE) == true -> arrayOf(dictLanguages[0], dictLanguages[2])
            dictType?.contains(JPDIC_DICT_TYPE) == true -> arrayOf(dictLanguages[0], dictLanguages[3])
            else -> arrayOf(dictLanguages[0])
        }
    }


    private fun sendAccessibilityEvent() {
        val accessibilityManager =
            activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (accessibilityManager.isEnabled) {
            val event: AccessibilityEvent
            // From API level R, the constructor is used instead of the pooled obtain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                event = AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            } else {
                event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            }
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    private fun hideSoftInput() {
        // Does nothing while the container has no window token, meaning it is not attached.
        container?.run {
            this.windowToken
                ?.let { inputMethodManager?.hideSoftInputFromWindow(it, 0) }
        }
    }

    /**
     * "Recording" here means the mic popup is showing, not that audio capture is active.
     */
    private fun isMicRecording() = micController?.isShowing() ?: false

    companion object {
        const val SPEECH_REC_VERSION_KEY = "SPEECH_REC_VERSION_TAG"
        const val TRANS_DICT_TYPE = "trans"
        const val DICT_DICT_TYPE = "dict"
        const val ENDIC_DICT_TYPE = "endic"
        const val JPDIC_DICT_TYPE = "jpdic"
        const val CNDIC_DICT_TYPE = "cndic"
        const val POPUP_LAYER_SHOWN_KEY = "POPUP_LAYER_IS_SHOWN"
        const val CLOSE_REQUEST_KEY = "VCR_CLOSE_REQUEST_KEY"
        const val RESULT_REQUEST_KEY = "VCR_RESULT_REQUEST_KEY"
        const val RESULT_KEY = "VCR_RESULT"
        const val LANG_CODE_KEY = "LANG_CODE_TAG"
        const val DICT_TYPE_KEY = "DICT_TYPE_TAG"
        const val AUTO_CLOSE_KEY = "AUTO_CLOSE_TAG"

        /**
         * A null languageCode keeps "ko", and a null dictType becomes "dict" in onCreate; the
         * version name is stored under SPEECH_REC_VERSION_KEY.
         */
        fun newInstance(
            languageCode: String?,
            dictType: String?,
            autoClose: Boolean,
            versionName: String?
        ): VoiceRecFragment {

            val fragment = VoiceRecFragment()
            val args = Bundle()
            args.putString(LANG_CODE_KEY, languageCode)
            args.putString(DICT_TYPE_KEY, dictType)
            args.putBoolean(AUTO_CLOSE_KEY, autoClose)
            args.putString(SPEECH_REC_VERSION_KEY, versionName)
            fragment.arguments = args
            return fragment
        }
    }

}
