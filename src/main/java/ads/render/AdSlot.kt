/*
 * Describes a companion ad slot: a host container with a requested size, a rendering mode and
 * click listeners. The factory returns CompanionAdSlotImpl and stamps it with the uptime clock.
 */
package ads.render

import android.os.SystemClock
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import com.naver.ads.internal.video.CompanionAdSlotImpl
import kotlin.jvm.JvmStatic

public interface AdSlot {
    public interface ClickListener {
        public fun onClick()
    }

    public val container: ViewGroup
    public val height: Int
    public val width: Int
    public val renderingType: RenderingType

    public fun addClickListener(listener: ClickListener)
    public fun removeClickListener(listener: ClickListener)
    public fun isFilled(): Boolean

    public companion object AdSlotFactory {
        /**
         * Callers can pass this as width or height to request the layout's wrap-content sizing.
         */
        public const val WRAP_CONTENT: Int = LayoutParams.WRAP_CONTENT

        @JvmStatic
        public fun create(
            width: Int,
            height: Int,
            container: ViewGroup,
            renderingType: RenderingType = RenderingType.ALLOW_ONLY_END_CARD
        ): AdSlot {
            // uptimeMillis never goes backwards, so the creation time is monotonic even if the
            // wall clock changes.
            return CompanionAdSlotImpl(width, height, container, renderingType, SystemClock.uptimeMillis())
        }
    }

    public enum class RenderingType {
        ALLOW_ONLY_CONCURRENT,
        ALLOW_ONLY_END_CARD
    }
}
