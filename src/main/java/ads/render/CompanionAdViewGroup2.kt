/*
 * Hosts a VAST companion creative inside an ad slot's container, with subclasses supplying how
 * image and web resources are rendered. The nested factory uses the slot's size to choose which
 * creative or creatives a new group receives. initialize stores the request and companion, picks
 * the best resource and passes it to resolveImageViewResource or resolveWebViewResource.
 * setChildView swaps in a rendered view and shows it at once or, for an end card, keeps it hidden
 * until showEndCardIfHasEndCard. destroy releases the listener, the web controller and this view's
 * place in the slot.
 */
package ads.render

import android.content.Context
import android.view.View
import com.naver.ads.internal.video.CompanionAdSlotImpl
import com.naver.ads.internal.video.computeScore
import com.naver.ads.internal.video.selectBestResource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedCompanion
import ads.video.AdErrorType
import ads.video.PlayException
import ads.video.VideoAdsRenderingOptions
import ads.vast.model.VastResources
import kotlin.jvm.JvmOverloads
import webview.AdWebViewController

abstract class CompanionAdViewGroup2 @JvmOverloads constructor(context: Context,
                                                               private val companionAdSlot: AdSlot,
                                                               companion: ResolvedCompanion? = null,
                                                               private val companionCreatives: List<ResolvedCompanion> = emptyList()) : AdContainerView<ResolvedCompanion>(context) {
    abstract class CompanionAdViewGroupFactory {
        /**
         * Creates the view group for the companion creatives that fit the given slot.
         */
        @Throws(PlayException::class)
        fun create(context: Context,
                   adSlot: AdSlot,
                   companionCreatives2: List<ResolvedCompanion>): CompanionAdViewGroup2 {
            val width = adSlot.width
            val height = adSlot.height
            // Both dimensions must be -2 for the sizeless path. A slot of -2 by 250 takes the
            // exact branch and can then match only creatives whose width is also -2.
            val noExactSize = height == -2 && width == -2
            return if (noExactSize) { // use default or sizeless
                if (companionCreatives2.size == 1) { // just one, so use it
                    getResolvedCompanionAdViewGroup(context, adSlot, companionCreatives2[0])
                } else { // otherwise, use sizeless
                    // With zero or several creatives, none is chosen here. The whole list is
                    // passed, so the group can choose later, for example through
                    // selectResolvedCompanion.
                    getResolvedCompanionAdViewGroup(context, adSlot, null, companionCreatives2)
                }
            } else { // exact size which needs to match one of the companions
                var resolvedCompanion: ResolvedCompanion? = null
                // just take the last matching creative
                for (creative in companionCreatives2) {
                    // For a 300 by 250 slot holding creatives of 300x250, 728x90 and 300x250, the
                    // loop ends holding the third one.
                    if (creative.width == width && creative.height == height) {
                        resolvedCompanion = creative
                    }
                }
                val companionAdViewGroup = if (resolvedCompanion != null) {
                    getResolvedCompanionAdViewGroup(context, adSlot, resolvedCompanion)
                } else {
                    null
                }
                // The factory method returns a non-null group, so this branch throws only when no
                // creative matched the slot size.
                if (companionAdViewGroup != null) {
                    companionAdViewGroup
                } else {
                    throw PlayException(AdErrorType.COMPANION_ASSET_MISMATCH, "Unable to display Companion because creative dimensions do not fit within Companion display area")
                }
            }
        }

        abstract fun getResolvedCompanionAdViewGroup(
                context: Context,
                adSlot: AdSlot,
                companion: ResolvedCompanion? = null,
                companionCreatives2: List<ResolvedCompanion> = emptyList()
        ): CompanionAdViewGroup2
    }

    /**
     * Set in initialize and carried by the error events from initialize and
     * showEndCardIfHasEndCard, so those events hold null if initialize has not run.
     */
    private var resolvedCompanion: ResolvedCompanion? = null
    var adWebViewController: AdWebViewController? = null
    var endCard = false
    var videoAdsRequest: VideoAdsRequest? = null
        private set
    var childView: View? = null
        private set

    /**
     * Clears the listener before destroying the web controller, then detaches this view from the
     * slot's container.
     */
    internal fun destroy() {
        setEventListener(null)
        adWebViewController?.destroy()
        adWebViewController = null
        companionAdSlot.container.removeView(this)
    }

    fun selectResolvedCompanion(width: Int, height: Int): ResolvedCompanion? {
        // A zero or negative height gives null without scoring. Otherwise the creative with the
        // highest computeScore for this size wins, and an empty list also gives null. Width alone
        // is never checked.
        return if (height > 0) {
            companionCreatives
                    .sortedByDescending { it.computeScore(
                                width,
                                height
                            ) }
                    .getOrNull(0)
        } else {
            null
        }
    }

    abstract fun hasEndCard(): Boolean

    fun setChildView(childView: View, resolvedCompanion: ResolvedCompanion) {
        // End cards are added hidden and become visible only through showEndCardIfHasEndCard.
        // Concurrent companions are visible at once.
        if (endCard) {
            setEndCardChildView(resolvedCompanion)
            visibility = INVISIBLE
        } else {
            setConcurrentChildView(resolvedCompanion)
            visibility = VISIBLE
        }
        // The tag is copied from the slot only when the slot is a CompanionAdSlotImpl; otherwise
        // it is set to null.
        childView.tag = (companionAdSlot as? CompanionAdSlotImpl)?.tag
        // Removing the previous child before adding the new one keeps a single rendered child,
        // which is remembered for the next swap.
        removeView(this.childView)
        addView(childView)
        this.childView = childView
    }

    /**
     * Called from [setChildView] when this companion is shown as an end card.
     */
    abstract fun setEndCardChildView(resolvedCompanion: ResolvedCompanion)

    /**
     * Called from [setChildView] when this companion is shown alongside the playing video ad.
     */
    abstract fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion)

    /**
     * The callback receives null when this companion is not an end card. It receives a
     * fetching-failed error when this is an end card with nothing to show. Only a present end card
     * is made visible, and then the callback is not called.
     */
    internal fun showEndCardIfHasEndCard(onFailure: (CompanionAdEvent.CompanionError?) -> Unit) {
        if (endCard) {
            if (hasEndCard()) {
                visibility = VISIBLE
            } else {
                onFailure(CompanionAdEvent.CompanionError(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED))
            }
        } else {
            onFailure(null)
        }
    }

    abstract fun resolveImageViewResource(resolvedCompanion: ResolvedCompanion,
                                          imageResource: VastResources.Resource,
                                          adsRenderingOptions: VideoAdsRenderingOptions)

    abstract fun resolveWebViewResource(resolvedCompanion: ResolvedCompanion,
                                        resource: VastResources.Resource,
                                        adsRenderingOptions: VideoAdsRenderingOptions)

    override fun initialize(trackingProvider: ResolvedCompanion,
                            adsRequest: VideoAdsRequest,
                            adsRenderingOptions: VideoAdsRenderingOptions) {
        videoAdsRequest = adsRequest
        resolvedCompanion = trackingProvider
        val bestResource = trackingProvider.selectBestResource()
        // Exceptions from web rendering become a rendering-failed event. Image rendering is not
        // wrapped in a try, so its exceptions reach the caller.
        if (bestResource is VastResources.Resource.Html || bestResource is VastResources.Resource.IFrame) {
            try {
                resolveWebViewResource(trackingProvider, bestResource, adsRenderingOptions)
            } catch (e: Exception) {
                if (eventListener != null) {
                    eventListener!!.onEvent(CompanionAdEvent.CompanionError(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED))
                }
            }
        } else if (bestResource is VastResources.Resource.Image) {
            resolveImageViewResource(trackingProvider, bestResource, adsRenderingOptions)
        } else if (eventListener != null) {
            eventListener!!.onEvent(CompanionAdEvent.CompanionError(resolvedCompanion, AdErrorType.VAST_PARSING_ERROR))
        }
    }

}
