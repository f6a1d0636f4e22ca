/*
 * Hosts an out-stream video player and an auto-play notice label, inflated from one of two layouts
 * depending on whether the view is meant to be clickable. The init block looks up both children
 * with non-null assertions, so both ids must exist in whichever layout is chosen.
 * setAutoPlayNotice uses the current network type and the given limits to decide whether the
 * notice is shown, and sets its text.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.mediation.nda.R
import request.NetworkMonitor
import network.NetworkType
import java.text.MessageFormat

internal class OutStreamVideoView @JvmOverloads constructor(
    context: Context,
    clickable: Boolean = false
) : FrameLayout(context) {

    @Suppress("MemberVisibilityCanBePrivate")
    internal val videoAdPlayback: OutStreamVideoAdPlayback
    internal var aspectRatio: Float = 1.0F

    internal val autoPlayNoticeView: TextView

    init {
        val layoutRes = if (clickable) {
            R.layout.gfp__ad__out_stream_video_view_for_clickable
        } else {
            R.layout.gfp__ad__out_stream_video_view
        }

        View.inflate(context, layoutRes, this).apply {
            isFocusable = true
        }

        videoAdPlayback = findViewById<OutStreamVideoAdPlayback>(R.id.gfp__ad__video_ad_playback)!!
        autoPlayNoticeView = findViewById<TextView>(R.id.auto_play_notice)!!
    }

    internal fun setAutoPlayNotice(
        autoPlayNoticeTimeSeconds: Int,
        mobileNetTimeoutSeconds: Long,
        isTimeRestrictionNetworkWarnEnabled: Boolean
    ) {
        // The notice is shown only when the device is off Wi-Fi, the time is positive, not
        // Int.MAX_VALUE and greater than the mobile timeout, and the warning is enabled. Otherwise
        // it is hidden and its text is cleared.
        if (NetworkMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_WIFI &&
            autoPlayNoticeTimeSeconds > 0 &&
            autoPlayNoticeTimeSeconds != Int.MAX_VALUE &&
            autoPlayNoticeTimeSeconds > mobileNetTimeoutSeconds &&
            isTimeRestrictionNetworkWarnEnabled
        ) {
            autoPlayNoticeView.visibility = View.VISIBLE
            // The time is divided by 1000 using integer division before formatting, so 5000
            // becomes 5 and any value under 1000 becomes 0. The comparison above uses the
            // undivided value.
            autoPlayNoticeView.text = MessageFormat.format(
                resources.getString(R.string.gfp__ad__out_stream_video_auto_play_with_time_restriction),
                autoPlayNoticeTimeSeconds / 1000
            )
        } else {
            autoPlayNoticeView.visibility = View.GONE
            autoPlayNoticeView.text = ""
        }
    }
}
