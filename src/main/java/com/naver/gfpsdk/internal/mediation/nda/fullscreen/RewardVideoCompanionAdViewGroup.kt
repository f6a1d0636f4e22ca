/*
 * Shows a reward video's companion screen whose close button also carries the reward message.
 * Setup takes the close button from the layout inflated into this view. When the ad is exposed,
 * initCloseButtonOnExpose reads the request extras to decide whether the button shows and which
 * reward text it gets, using the last stored rewardStatus. Verification events update that status
 * at any time, but they reach the button directly only once the view is exposed, so events that
 * arrive earlier take effect through the expose step.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.gfpsdk.internal.mediation.RewardStatus
import com.naver.gfpsdk.mediation.nda.R
import ads.render.AdSlot

/**
 * reward 가 노출되는 Companion Image 가 노출되는 RewardVideoCompanionAdView
 */
@SuppressLint("ViewConstructor")
internal class RewardVideoCompanionAdViewGroup @JvmOverloads constructor(
    context: Context,
    companionAdSlot: AdSlot,
    companion: ResolvedCompanion? = null,
    companionCreatives: List<ResolvedCompanion> = listOf()
) : BaseCompanionAdViewGroup<RewardVideoCloseButton>(
    context,
    companionAdSlot,
    companion,
    companionCreatives
), RewardVideoCallback {
    /**
     * Set on expose from the show_close_button extra, and passed along with each later wait text
     * or verification update.
     */
    private var showCloseButton: Boolean = false

    @VisibleForTesting
    internal var rewardStatus: RewardStatus = RewardStatus.IDLE

    @VisibleForTesting
    internal var rewardGrantTime: Long = 0

    override fun inflateLayoutAndGetCloseButton(): RewardVideoCloseButton {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__reward_video_companion, this)
        // The !! throws if the inflated layout lacks this button id.
        return findViewById<RewardVideoCloseButton>(R.id.gfp__ad__reward_video_close_button)!!
    }

    /**
     * Joins the companion description, a space and the button's current text, so the spoken text
     * follows whatever reward message the button shows.
     */
    override val accessibilityDescription: String?
        get() = StringBuilder()
            .append(resources?.getString(R.string.gfp__ad__fullscreen_companion_ad_desc))
            .append(' ')
            .append(closeButton.getCloseButtonText())
            .toString()

    override fun setCloseButtonClickListener(listener: () -> Unit) {
        closeButton.setCloseClickListener {
            listener.invoke()
        }
    }

    /**
     * Reward를 받는 콜백이 존재하는 경우 reward를 받는 텍스트가 출력되어야 할 수 있다.
     */
    override fun initCloseButtonOnExpose() {
        val existRewardCallback: Boolean =
            videoAdsRequest?.extra?.getBoolean("exist_reward_callback") == true
        // A missing extra or a missing bundle gives 0, which turns off the paused-text check
        // below.
        rewardGrantTime =
            videoAdsRequest?.extra?.getLong("reward_grant") ?: 0
        // True when a grant time is set and lies less than 50 ahead of lastCurrentTimeMills, or is
        // already behind it. For example, a grant of 15000 and a last time of 14970 give 30, so
        // each text call below gets false.
        val shouldPausedRewardAlertText: Boolean =
            rewardGrantTime > 0 && (rewardGrantTime - lastCurrentTimeMills) < 50
        val shouldHideCloseButton: Boolean =
            videoAdsRequest?.extra?.getBoolean("show_close_button", true) == false
        showCloseButton = (shouldHideCloseButton == false)

        // 닫기 버튼 노출 처리
        if (!shouldHideCloseButton) {
            closeButton.showCloseButtonOnInitialize(true, 1)
        }

        // reward 받는다는 텍스트 내용 및 노출 여부 처리
        when (rewardStatus) {
            RewardStatus.SUCCESS -> {
                closeButton.showSuccessText(!shouldPausedRewardAlertText, existRewardCallback)
            }
            RewardStatus.FAIL -> {
                closeButton.showRejectedText(!shouldPausedRewardAlertText)
            }
            else -> {
                if (existRewardCallback) {
                    closeButton.showWaitText(!shouldPausedRewardAlertText, showCloseButton)
                } else {
                    // reward 콜백이 없으면 success 타입으로 처리
                    closeButton.showSuccessText(!shouldPausedRewardAlertText, false)
                }
            }
        }
    }

    override fun onAdVerificationEvent(rewardStatus: RewardStatus, verified: Boolean) {
        // Stored first so that a later expose reflects it even when the view is not yet exposed.
        this.rewardStatus = rewardStatus

        if (this.isExposed) {
            closeButton.onAdVerificationEvent(rewardStatus, verified, showCloseButton)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        runCatching {
            // If the params are not FrameLayout params, the cast fails inside runCatching and no
            // relayout is requested.
            val closeButtonParams = closeButton.layoutParams as FrameLayout.LayoutParams
            // Only the right margin is reloaded from the dimension resource, so it picks up the
            // new configuration's value while the other margins are kept.
            closeButtonParams.setMargins(
                closeButtonParams.leftMargin,
                closeButtonParams.topMargin,
                context.resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_button_horizontal_margin),
                closeButtonParams.bottomMargin
            )
        }.onSuccess {
            requestLayout()
        }
    }
}
