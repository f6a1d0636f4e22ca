/*
 * Reads the sentences from the fragment's arguments, builds one pager page per sentence, keeps the
 * bound pages by position, and sends the evaluation model's listener callbacks and EventBus
 * results back to the page shown now. A tap on the record button starts a take once the record
 * permission is held, or stops the take already running. The model's stop callback unlocks paging,
 * shows the retry and my-pronunciation buttons, and may export the audio. Results arrive as
 * ResultEvent on the main thread, are parsed into resultModel and are drawn on the current page.
 * EventBus registration lasts from onStart to onStop, and onDestroyView stops the model, detaches
 * its listener and drops every page binding.
 */
package app.lanrarex.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.lanrarex.event.PronEvalToastEvent
import app.pron.eval.FragmentLanraRexBinding
import app.pron.eval.PronEvalPagerItemBinding
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.module.lanrarex.event.ResultEvent
import com.nhn.android.naverdic.module.lanrarex.model.ChivoxPronEvalModel
import com.nhn.android.naverdic.module.lanrarex.model.PronEvalBaseModel
import com.nhn.android.naverdic.module.lanrarex.model.PronEvalPrefs
import com.nhn.android.naverdic.module.lanrarex.model.ZhEvalModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * The pronunciation evaluation layer over the dictionary page, opened by the page's
 * launchingLanraRexModule call. pronInfo is a JSON array of sentences ({"id", "content" and an
 * optional "pinyin"}), one pager page each. The record button records the shown sentence and hands
 * it to the evaluation engine (ChivoxPronEvalModel); its result is drawn by ZhEvalModel. The
 * agreement layer asks once whether recordings may be used to improve the evaluation; the improve
 * button opens AgreementDialogFragment to change the answer. While recording the pager stays put.
 */
class PronEvalFragment : Fragment(), PronEvalBaseModel.PronEvalListener {
    /**
     * Null before onCreateView and after onDestroyView; callbacks read it with ?. so any that
     * arrive after the view is gone do nothing.
     */
    private var binding: FragmentLanraRexBinding? = null
    private var model: ChivoxPronEvalModel? = null
    private var resultModel: ZhEvalModel? = null
    private val sentences = ArrayList<JSONObject>()
    /**
     * Holds the pages the pager has instantiated, keyed by position; instantiateItem fills it and
     * destroyItem empties it, so updates for a dropped page find null and are skipped.
     */
    private val pages = HashMap<Int, PronEvalPagerItemBinding>()
    /**
     * True from the start of a take until onRecordStop; it decides whether the record button stops
     * or starts a take, and whether touches reach the gesture detector.
     */
    private var recording = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLanraRexBinding.inflate(inflater, container, false)
        binding = b
        // A missing argument is read as an empty array, which gives zero pages; selectSentence(0)
        // then returns without loading anything.
        val info = JSONArray(requireArguments().getString(ARG_PRON_INFO) ?: "[]")
        for (i in 0 until info.length()) sentences.add(info.getJSONObject(i))

        // The listener is set before any take can start, because every record and play callback
        // comes through it.
        model = ChivoxPronEvalModel(requireActivity()).also { it.listener = this }
        resultModel = ZhEvalModel(requireActivity())

        b.contentViewPager.adapter = SentenceAdapter()
        b.contentViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectSentence(position)
            }
        })
        val detector = GestureDetector(requireContext(), ScrollHintListener(BaseUtil.dpToPx(requireContext(), 10f), this))
        // Touches go to the detector only during a take, while paging is locked; returning false
        // still passes every touch on to the pager.
        b.contentViewPager.setOnTouchListener { _, event ->
            if (recording) detector.onTouchEvent(event)
            false
        }
        // The first sentence is loaded here, as no page change has happened yet.
        selectSentence(0)

        b.pronEvalCloseBtn.setOnClickListener { close() }
        b.lanraRexHelpBtn.setOnClickListener { b.lanraRexHelpLayer.visibility = View.VISIBLE }
        b.lanraRexHelpCloseBtn.setOnClickListener { b.lanraRexHelpLayer.visibility = View.GONE }
        b.zhPronRecordBtn.setOnClickListener { onRecordClicked() }
        b.zhPronRetryRecordBtn.setOnClickListener { onRecordClicked() }
        b.zhPronImproveBtnLayer.setOnClickListener {
            AgreementDialogFragment().show(childFragmentManager, AGREEMENT_DIALOG_TAG)
        }

        // The agreement is asked once, on the first evaluation.
        val agreement = b.lanraRexMainAgreement
        // The layer shows only while the first-shown flag is set; answerAgreement clears the flag,
        // so later openings skip the layer.
        if (PronEvalPrefs.isAgreementFirstShown(requireContext())) {
            agreement.root.visibility = View.VISIBLE
        }
        agreement.agreementYesBtn.setOnClickListener { answerAgreement(1) }
        agreement.agreementNoBtn.setOnClickListener { answerAgreement(0) }
        return b.root
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        model?.stopRecording()
        model?.cancel()
        model?.listener = null
        resultModel?.stopPlay()
        binding = null
        pages.clear()
        super.onDestroyView()
    }

    /**
     * Stores 1 for yes and 0 for no; onRecordStop exports audio only when the stored status is 1.
     */
    private fun answerAgreement(status: Int) {
        PronEvalPrefs.setAgreementStatus(requireContext(), status)
        PronEvalPrefs.setAgreementFirstShown(requireContext(), false)
        binding?.lanraRexMainAgreement?.root?.visibility = View.GONE
        showToastHint(this, getString(if (status == 1) R.string.zh_pron_agreement_btn_yes_hint else R.string.zh_pron_agreement_btn_no_hint))
    }

    private fun selectSentence(position: Int) {
        val sentence = sentences.getOrNull(position) ?: return
        model?.loadItem(sentence)
    }

    /**
     * Uses position 0 when there is no binding, and gives null when there are no sentences.
     */
    private fun currentSentence(): JSONObject? = sentences.getOrNull(binding?.contentViewPager?.currentItem ?: 0)

    private fun onRecordClicked() {
        if (recording) {
            model?.stopRecording()
            return
        }
        // Without the permission this tap only sends the request and starts no take.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_PERMISSION_REQUEST)
            return
        }
        val sentence = currentSentence() ?: return
        // The shown page decides the take's sentence, so it is loaded again even if paging already
        // loaded it.
        model?.loadItem(sentence)
        recording = true
        binding?.let {
            // Paging is locked so the take's page stays current until onRecordStop unlocks it.
            it.contentViewPager.scrollable = false
            it.zhPronWave.reset()
            it.zhPronHintTv.setText(R.string.zh_pron_eval_hint_recording)
        }
        model?.startEvaluation()
    }

    override fun onRecordStart(id: String?) {
        binding?.zhPronRecordBtn?.isSelected = true
    }

    override fun onRecordReset(id: String?) {
        binding?.zhPronRetryRecordBtn?.visibility = View.GONE
    }

    override fun onRecordLevel(id: String?, level: Float) {
        binding?.zhPronWave?.addWaveLineValue(level)
    }

    override fun onRecordStop(id: String?) {
        // Cleared before the binding check, so a stop that arrives after the view is destroyed
        // still ends the recording state.
        recording = false
        val b = binding ?: return
        b.contentViewPager.scrollable = true
        b.zhPronRecordBtn.isSelected = false
        b.zhPronRetryRecordBtn.visibility = View.VISIBLE
        b.zhPronHintTv.setText(R.string.zh_pron_eval_hint_ready)
        // Only an instantiated page is updated here; a page created later reads isItemCompleted
        // instead.
        pages[b.contentViewPager.currentItem]?.zhMyPronButton?.visibility = View.VISIBLE
        // A take is sent to improve the evaluation only when the user agreed to it.
        val sentence = currentSentence()
        // The export needs the take's id, a current sentence and agreement status 1, and it sends
        // the content of the page shown now.
        if (id != null && sentence != null && PronEvalPrefs.getAgreementStatus(requireContext()) == 1) {
            model?.exportAudio(SERVICE_CODE, id, sentence.optString("content"))
        }
    }

    override fun onPlayStart(id: String?) {
        pageOf(id)?.zhMyPronIcon?.isSelected = true
    }

    override fun onPlayLevel(id: String?, level: Float) {}

    override fun onPlayStop(id: String?) {
        pageOf(id)?.zhMyPronIcon?.isSelected = false
    }

    private fun pageOf(id: String?): PronEvalPagerItemBinding? {
        // An unknown id gives index -1, which is never a page key, so the result is null; when ids
        // repeat, the first match wins.
        val index = sentences.indexOfFirst { it.optString("id") == id }
        return pages[index]
    }

    /** The engine's answer for the take: its score and the characters coloured by score, or a failure hint. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(event: ResultEvent) {
        val result = resultModel ?: return
        // A missing binding ends the handler before parsing. A page that is not instantiated is
        // null, and then only the hints below appear.
        val page = pages[binding?.contentViewPager?.currentItem ?: return]
        result.parseResultJson(event.result)
        // Checks run in order: no result shows the failure hint, a failed integrity check shows
        // the integrity hint, and only a passing result is drawn and scored.
        if (!result.hasResult()) {
            showToastHint(this, getString(R.string.zh_pron_eval_toast_hint_fail))
            return
        }
        if (!result.isIntegrityPassed()) {
            showToastHint(this, getString(R.string.zh_pron_eval_toast_hint_integrity))
            return
        }
        result.buildResultSpans()
        page?.subtitle?.text = result.getSpannedText()
        page?.zhGuideButton?.visibility = View.VISIBLE
        showToastHint(this, getString(R.string.zh_pron_eval_score, result.getOverallScore()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToastEvent(event: PronEvalToastEvent) {
        showToastHint(this, event.text)
    }

    private fun close() {
        // commitAllowingStateLoss lets the layer close even after the activity's state has been
        // saved.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private inner class SentenceAdapter : PagerAdapter() {
        override fun getCount(): Int = sentences.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = PronEvalPagerItemBinding.inflate(layoutInflater, container, false)
            val sentence = sentences[position]
            page.title.text = sentence.optString("content")
            page.subtitle.text = sentence.optString("pinyin")
            // optString gives "" for a missing "audioUrl", so sentences without audio hide the
            // play button and its word.
            page.playButton.visibility = if (sentence.optString("audioUrl").isEmpty()) View.GONE else View.VISIBLE
            page.playButton.setOnClickListener { resultModel?.playWithUrl(sentence.optString("audioUrl")) }
            // The button's word goes with it, and a tap on it plays too.
            val playWord = page.root.findViewById<View>(R.id.pron_play_word)!!
            playWord.visibility = page.playButton.visibility
            playWord.setOnClickListener { page.playButton.performClick() }
            // Shown when the model already holds a finished take for this sentence id, so a page
            // created again keeps its button.
            page.zhMyPronButton.visibility = if (model?.isItemCompleted(sentence.optString("id")) == true) View.VISIBLE else View.GONE
            page.zhMyPronButton.setOnClickListener { model?.playItem(sentence.optString("id")) }
            page.zhGuideButton.setOnClickListener { page.zhGuideLayout.root.visibility = View.VISIBLE }
            page.zhGuideLayout.zhGuideCloseButton.setOnClickListener {
                page.zhGuideLayout.root.visibility = View.GONE
                PronEvalPrefs.setGuideShown(requireContext(), true)
            }
            container.addView(page.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // Stored by position so that the callbacks and onResultEvent can reach this page's
            // views.
            pages[position] = page
            return page.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            // Removing the page here stops later callbacks from updating a view that has left the
            // pager.
            pages.remove(position)
        }
    }

    companion object {
        const val TAG = "PronEvalFragment"
        private const val ARG_PRON_INFO = "pron_info"
        private const val AGREEMENT_DIALOG_TAG = "pron_eval_agreement"
        /**
         * The request code passed to requestPermissions for RECORD_AUDIO.
         */
        private const val RECORD_PERMISSION_REQUEST = 1537
        /** The service code the recordings are logged under. */
        private const val SERVICE_CODE = "zhdict_pron_eval"
        private const val TOAST_HINT_MILLIS = 2000L

        fun newInstance(pronInfo: String): PronEvalFragment =
            PronEvalFragment().apply { arguments = bundleOf(ARG_PRON_INFO to pronInfo) }

        /** Shows text over the page for two seconds. */
        @JvmStatic
        fun showToastHint(owner: PronEvalFragment, text: CharSequence) {
            // Without a binding the text is dropped.
            val hint = owner.binding?.lanraRexToastHint ?: return
            hint.text = text
            hint.visibility = View.VISIBLE
            // The hide runs TOAST_HINT_MILLIS (2000 ms) after this call.
            hint.postDelayed({ hint.visibility = View.GONE }, TOAST_HINT_MILLIS)
        }
    }
}
