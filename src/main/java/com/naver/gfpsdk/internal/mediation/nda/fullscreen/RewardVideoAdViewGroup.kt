/*
 * Drives the close/skip button and the optional leave-confirmation dialog of a fullscreen rewarded
 * video. initializeCloseButton reads the request extras for the skip time, the close-button
 * visibility and whether to build the dialog. It wires clicks so that, while a dialog exists and
 * the reward has not failed, close and skip open the dialog instead of leaving.
 * onAdVerificationEvent records the status this check reads, and onCloseButtonDisappear hides the
 * button and drops the dialog so later clicks act directly.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.Context
import com.naver.gfpsdk.GfpAdChoicesView
import android.widget.ImageView
import android.widget.ImageButton
import android.widget.FrameLayout
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import annotations.ExperimentalMarker
import com.naver.ads.NasLogger
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import com.naver.gfpsdk.internal.mediation.RewardStatus
import com.naver.gfpsdk.mediation.nda.R
import ads.render.FullScreenEvent
import kotlin.math.ceil

internal class RewardVideoAdViewGroup @JvmOverloads constructor(
    context: Context,
) : BaseVideoFullScreenAdViewGroup(context), RewardVideoCallback {
    /**
     * Set only when the prevent_leave extra is true and the context is an Activity;
     * onCloseButtonDisappear clears it.
     */
    @ExperimentalMarker
    internal var preventLeaveDialog: PreventLeaveDialog? = null
    /**
     * True unless the request extras explicitly set show_close_button to false; it is also passed
     * along with every verification event.
     */
    @ExperimentalMarker
    internal var showCloseButton = true
    /**
     * Holds the latest status from onAdVerificationEvent. It is null until the first event, and
     * null does not count as FAIL, so the dialog can appear before any verification.
     */
    private var lastRewardStatus: RewardStatus? = null
    private lateinit var closeButton: RewardVideoCloseButton

    /**
     * Every lookup is forced non-null, so a layout that lacks any of these ids throws here.
     */
    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__reward_video_overlay, this)
        muteControlButton = findViewById<ImageButton>(R.id.gfp__ad__reward_video_mute_control_button)!!
        closeButton = findViewById<RewardVideoCloseButton>(R.id.gfp__ad__reward_video_close_button)!!
        timeBar = findViewById<FullScreenVideoTimeBar>(R.id.gfp__ad__reward_video_time_bar)!!
        ctaButton = findViewById<FrameLayout>(R.id.gfp__ad__reward_video_cta_button)!!
        adChoice = findViewById<GfpAdChoicesView>(R.id.gfp__ad__reward_video_privacy_icon)!!
        dimmedLayer = findViewById<ImageView>(R.id.gfp__ad__reward_video_dimmed_layer)!!
    }

    override fun initializeCloseButton(trackingProvider: ResolvedAd, adsRequest: VideoAdsRequest) {
        // Unless the reward has failed, leaving goes through the confirmation dialog when one exists
        closeButton.setCloseClickListener {
            val dialog = preventLeaveDialog
            if (lastRewardStatus != RewardStatus.FAIL && dialog != null) {
                dialog.show()
            } else {
                dispatchEvent(FullScreenEvent.CloseEvent)
            }
        }
        closeButton.setSkipClickListener {
            val dialog = preventLeaveDialog
            if (lastRewardStatus != RewardStatus.FAIL && dialog != null) {
                dialog.show()
            } else {
                // With a companion ad ready, skipping animates the video components out and emits
                // SkipEvent instead of closing.
                if (isCompanionAdReady()) {
                    runDisappearComponentsAnimation(FullScreenEvent.SkipEvent)
                } else {
                    dispatchEvent(FullScreenEvent.CloseEvent)
                }
            }
        }

        // Skip time in milliseconds from reward_grant; it is 0 when the request has no extras.
        skipTimeInMillis = adsRequest.extra?.getLong("reward_grant") ?: 0L
        showCloseButton = adsRequest.extra?.getBoolean("show_close_button", true) != false
        val preventLeave = adsRequest.extra?.getBoolean("prevent_leave") == true

        val contentDurationInMillis = getContentDurationFromVast(trackingProvider) ?: 0L
        // A skip time that falls inside the video is used; otherwise the full duration is used.
        // For example, a skip of 30000 with a duration of 60000 gives 30000, while a skip of 0
        // with a duration of 15500 gives 15500.
        val showCloseTimeInMillis = if (1 <= skipTimeInMillis && skipTimeInMillis < contentDurationInMillis) {
            skipTimeInMillis
        } else {
            contentDurationInMillis
        }
        // Milliseconds are rounded up to whole seconds, so 15500 becomes 16.
        closeButton.showCloseButtonOnInitialize(
            showCloseButton,
            ceil(showCloseTimeInMillis / 1_000.0).toLong()
        )

        if (preventLeave) {
            // The dialog needs an Activity context; any other context only logs a warning and
            // leaves close and skip acting directly.
            val activity = context as? Activity
            if (activity != null) {
                val dialog = PreventLeaveDialog(activity)
                dialog.setPositiveButtonClickListener {
                    // The dialog is dismissed before CloseEvent is dispatched, so it is not left
                    // showing over the closing ad.
                    dialog.dismiss()
                    dispatchEvent(FullScreenEvent.CloseEvent)
                }
                preventLeaveDialog = dialog
            } else {
                NasLogger.warn("RewardVideoAdViewGroup", "Could not create dialog due to empty activity")
            }
        }
    }

    /**
     * The status is stored before the button is updated, so the next close or skip click sees it.
     */
    override fun onAdVerificationEvent(rewardStatus: RewardStatus, rewardedExposureChange: Boolean) {
        lastRewardStatus = rewardStatus

        closeButton.onAdVerificationEvent(
            rewardStatus,
            rewardedExposureChange,
            showCloseButton
        )
    }

    override fun onCloseButtonDisappear() {
        closeButton.visibility = GONE
        preventLeaveDialog = null
    }

    override fun updateCloseButton(currentTimeMs: Long, durationMs: Long) {
        closeButton.updateCloseButtonWithVideoProgress(
            currentTimeMs,
            durationMs,
            skipTimeInMillis
        )
    }

    /**
     * Margins are reread from dimension resources so the values for the new configuration apply.
     * If any layout params are not margin params, the cast throws, runCatching swallows the error
     * and no relayout is requested.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        runCatching {
            val cta = ctaButton.layoutParams as ViewGroup.MarginLayoutParams
            cta.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_cta_button_left_margin),
                cta.topMargin,
                cta.rightMargin,
                cta.bottomMargin
            )

            val muteButton = muteControlButton.layoutParams as ViewGroup.MarginLayoutParams
            muteButton.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_button_horizontal_margin),
                muteButton.topMargin,
                muteButton.rightMargin,
                muteButton.bottomMargin
            )

            val close = closeButton.layoutParams as ViewGroup.MarginLayoutParams
            close.setMargins(
                close.leftMargin,
                close.topMargin,
                context.resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_button_horizontal_margin),
                close.bottomMargin
            )
        }.onSuccess {
            requestLayout()
        }
    }

    override fun onInitializeAccessibilityNodeInfo(nodeInfo: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(nodeInfo)
        nodeInfo ?: return
        // Announces the rewarded-ad description followed by the close button's current text,
        // separated by a space.
        nodeInfo.contentDescription = resources.getString(R.string.gfp__ad__reward_video_reward_ad_desc) +
                " " + closeButton.getCloseButtonText()
    }
}
