/*
 * Parses a pronunciation-evaluation JSON string, reports its integrity check and overall score,
 * and turns its per-character details into a colored span text plus a list of scored entries; it
 * also plays audio from a URL. parseResultJson must run first, because every reader returns false,
 * 0 or empty output while resultJson is null. buildResultSpans then fills spannedText and
 * charResults, and getSortedResults reorders that same list in place. Playback runs on IO
 * coroutines that take turns on one shared lock, and outcomes are posted as PlaybackEvent on the
 * default EventBus.
 */
package com.nhn.android.naverdic.module.lanrarex.model

import android.app.Activity
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import event.PlaybackEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * Model for ZH (Simplified Chinese) pronunciation evaluation results and playback.
 */
class ZhEvalModel(private val activity: Activity) {

    // Characters/words with evaluation results
    private var charResults: ArrayList<CharResult>? = null
    /**
     * Created in playWithUrl, and kept after stop and reset while it is playing; otherwise the old
     * instance is released and replaced.
     */
    private var player: MediaPlayer? = null
    private var resultJson: JSONObject? = null

    /**
     * Set true on the caller thread before the coroutine starts, so isPlaying reports true at
     * once. Cleared by the completion and error listeners, by a failed start, or by stopPlay.
     */
    private var playing = false

    private var spannedText: SpannableStringBuilder? = null

    // Guards access to the media player from background coroutines
    private val synchronizedObject = ByteArray(0)

    fun isPlaying(): Boolean = playing

    fun hasResult(): Boolean = resultJson != null

    /**
     * Null, empty or malformed input leaves resultJson null. spannedText and charResults are not
     * touched here, so callers rebuild them with buildResultSpans.
     */
    fun parseResultJson(charJson: String?) {
        if (!TextUtils.isEmpty(charJson)) {
            try {
                resultJson = JSONObject(charJson!!)
            } catch (e: JSONException) {
                resultJson = null
                AppLog.d(e.stackTraceToString())
            }
        } else {
            resultJson = null
        }
    }

    /**
     * A missing "result" object or "integrity" key yields false. An integrity of 40 fails and 41
     * passes.
     */
    fun isIntegrityPassed(): Boolean {
        var result = false
        if (resultJson != null) {
            try {
                val resultObj = resultJson!!.getJSONObject("result")
                val integrity = resultObj.getInt("integrity")
                // Passes only when integrity is above 40
                result = integrity > 40
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Returns 0 when there is no result or the "overall" key is missing.
     */
    fun getOverallScore(): Int {
        var result = 0
        if (resultJson != null) {
            try {
                val resultObj = resultJson!!.getJSONObject("result")
                result = resultObj.getInt("overall")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun getSpannedText(): SpannableStringBuilder? = spannedText

    fun getCharResults(): ArrayList<CharResult>? = charResults

    /**
     * Parse details[] and build colored spannable text + char results.
     */
    fun buildResultSpans() {
        // Reset before parsing, so a missing result leaves both empty. A JSON error partway
        // through the array keeps the entries already appended.
        spannedText = SpannableStringBuilder()
        charResults = ArrayList()

        if (resultJson != null) {
            try {
                val resultObj = resultJson!!.getJSONObject("result")
                val detailsArray = resultObj.getJSONArray("details")

                var i = 0
                val len = detailsArray.length()
                while (i < len) {
                    val item = detailsArray.getJSONObject(i)
                    val charKey = item.getString("char")
                    val tone = item.getInt("tone")
                    // The shown text is the tone-marked pinyin, not the raw "char" value, and the
                    // same string goes into CharResult.
                    val pinyinDisplay = PinyinToneMarker.markTone(charKey, tone)
                    val overall = item.getInt("overall")

                    val charResult = CharResult()
                    charResult.setCharacter(pinyinDisplay)
                    charResult.setScore(overall)
                    charResults!!.add(charResult)

                    val fgColor: ForegroundColorSpan
                    val bgColor: BackgroundColorSpan
                    // Score bands: 75 or more is green on white, 41 to 74 is amber on light
                    // orange, and 40 or less is red on light red. For example, 74 is amber and 40
                    // is red.
                    if (overall >= 75) {
                        fgColor = ForegroundColorSpan(Color.parseColor("#2f7445"))
                        bgColor = BackgroundColorSpan(Color.parseColor("#FFFFFF"))
                    } else if (overall >= 41) {
                        fgColor = ForegroundColorSpan(Color.parseColor("#a25910"))
                        bgColor = BackgroundColorSpan(Color.parseColor("#fff1d5"))
                    } else {
                        fgColor = ForegroundColorSpan(Color.parseColor("#cc0300"))
                        bgColor = BackgroundColorSpan(Color.parseColor("#ffe1e1"))
                    }

                    val spanStart = spannedText!!.length
                    // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE for the text color; the background
                    // below uses 17, SPAN_INCLUSIVE_EXCLUSIVE, over the same start and end.
                    spannedText!!.append(pinyinDisplay, fgColor, 18)
                    val spanEnd = spannedText!!.length
                    spannedText!!.setSpan(bgColor, spanStart, spanEnd, 17)
                    // Separates entries; the text keeps a trailing space after the last one.
                    spannedText!!.append(" ")

                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun getSortedResults(): ArrayList<CharResult>? {
        if (charResults != null) {
            // Sorts in place by descending score, so later getCharResults calls see this order
            // too. The sort is stable, so equal scores keep their detail order.
            charResults!!.sortWith { first, second -> -(first.getScore().compareTo(second.getScore())) }
        }
        return charResults
    }

    fun playWithUrl(URL: String?) {
        playing = true

        // Each call launches its own coroutine, and the synchronized block keeps these from using
        // the player at the same time.
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(synchronizedObject) {
                if (player != null && player!!.isPlaying) {
                    try {
                        player!!.stop()
                        player!!.reset()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                } else {
                    player?.release()
                    player = MediaPlayer()
                }

                player!!.setOnCompletionListener {
                    playing = false
                    EventBus.getDefault().post(PlaybackEvent(PlaybackEvent.Type.COMPLETE))
                }

                // Returning false makes MediaPlayer also call the completion listener, so COMPLETE
                // follows ERROR.
                player!!.setOnErrorListener { _: MediaPlayer, _: Int, _: Int ->
                    playing = false
                    EventBus.getDefault().post(PlaybackEvent(PlaybackEvent.Type.ERROR))
                    false
                }
                try {
                    // prepare() is synchronous and blocks this IO thread; any failure here posts
                    // ERROR and clears playing.
                    player!!.setDataSource(activity, Uri.parse(URL))
                    player!!.prepare()
                    player!!.start()
                } catch (e: Exception) {
                    EventBus.getDefault().post(PlaybackEvent(PlaybackEvent.Type.ERROR))
                    e.printStackTrace()
                    playing = false
                }
            }
        }
    }

    fun stopPlay() {
        // Checked on the caller thread, then checked again under the lock, because playback may
        // have finished in between.
        if (player != null && player!!.isPlaying) {
            playing = false

            CoroutineScope(Dispatchers.IO).launch {
                synchronized(synchronizedObject) {
                    if (player != null && player!!.isPlaying) {
                        try {
                            player!!.stop()
                            player!!.reset()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }

                        // A manual stop posts the same COMPLETE event as a natural end.
                        EventBus.getDefault().post(PlaybackEvent(PlaybackEvent.Type.COMPLETE))
                    }
                }
            }
        }
    }

    /**
     * Holds one detail entry's tone-marked text and its overall score.
     */
    class CharResult {
        private var character: String? = null
        private var score = 0

        fun getScore(): Int = score

        fun getCharacter(): String? = character

        fun setScore(value: Int) {
            score = value
        }

        fun setCharacter(value: String?) {
            character = value
        }
    }

}
