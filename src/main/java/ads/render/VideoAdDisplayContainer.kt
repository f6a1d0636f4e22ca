/*
 * Bundles the view group that hosts video ads, the player, and an optional companion slot.
 */
package ads.render

import android.view.ViewGroup
import com.naver.ads.video.player.AdVideoPlayer2
import kotlin.jvm.JvmOverloads

public data class VideoAdDisplayContainer @JvmOverloads constructor(
    public val adContainer: ViewGroup,
    public val adPlayer: AdVideoPlayer2,
    public val companionAdSlot: AdSlot? = null
)
