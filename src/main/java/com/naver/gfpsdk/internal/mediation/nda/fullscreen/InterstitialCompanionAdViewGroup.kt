package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.gfpsdk.mediation.nda.R
import ads.render.AdSlot
import ads.render.FullScreenEvent

@SuppressLint("ViewConstructor")
internal class InterstitialCompanionAdViewGroup @JvmOverloads constructor(
    context: Context,
    companionAdSlot: AdSlot,
    companion: ResolvedCompanion? = null,
    companionCreatives: List<ResolvedCompanion> = emptyList()
) : BaseCompanionAdViewGroup<InterstitialCloseButton>(
    context,
    companionAdSlot,
    companion,
    companionCreatives
) {

    private var topGradient: ImageView? = null

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Keeps the top gradient above every newly added child. Because it is moved to the front
        // after each add, a child's final index can differ from the index passed in.
        topGradient?.let {
            super.bringChildToFront(it)
        }
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // super.bringChildToFront does not re-enter this override. This return only skips a
        // second, redundant move when the gradient itself was brought forward.
        if (topGradient == child) return
        topGradient?.let {
            super.bringChildToFront(it)
        }
    }

    override val accessibilityDescription: String?
        get() = resources?.getString(
            R.string.gfp__ad__fullscreen_companion_ad_desc
        )

    override fun initCloseButtonOnExpose() {
        closeButton.showCloseButtonOnCompanionAd()
        closeButton.setCloseClickListener {
            dispatchEvent(FullScreenEvent.CloseEvent)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Clearing the children always puts the gradient back, so it survives a full reset.
        topGradient?.let { super.addView(it) }
    }

    override fun removeView(child: View?) {
        // The gradient can never be removed through removeView; the call is ignored for it.
        if (topGradient == child) return
        super.removeView(child)
    }

    override fun setCloseButtonClickListener(listener: () -> Unit) {
        closeButton.setCloseClickListener {
            listener()
        }
    }

    override fun inflateLayoutAndGetCloseButton(): InterstitialCloseButton {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__interstitial_companion, this)
        val button: InterstitialCloseButton = findViewById(R.id.gfp__ad__interstitial_close_button)
        // This is assigned only after inflation. During inflation the add hooks see null, so the
        // layout's own child order is kept.
        topGradient = findViewById<ImageView>(R.id.gfp__ad__interstitial_top_gradient)
        return button
    }
}
