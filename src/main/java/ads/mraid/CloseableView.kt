/*
 * A frame layout that inflates a content container and a close button, and passes button clicks to
 * a single optional listener. setContent empties the container before adding, so it holds at most
 * one view, sized to fill it. Callers can compute where the button would fall inside any rectangle
 * from its gravity and size.
 */
package ads.mraid

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ads.R

internal class CloseableView(context: Context) : FrameLayout(context) {
    private var closeListener: CloseListener? = null

    private val contentContainer: FrameLayout
    val closeButton: ImageView

    init {
        inflate(context, R.layout.naver__ads__mraid_closeable_view, this)
        // The !! throws if the inflated layout lacks these ids, so construction fails instead of
        // leaving null views.
        contentContainer = findViewById<FrameLayout>(R.id.content_container)!!
        closeButton = findViewById<ImageView>(R.id.close_button)!!
        closeButton.setOnClickListener { onCloseClick(it) }
    }

    /** Where the close button lands inside [outerRect], following its layout gravity and size. */
    fun computeButtonRect(outerRect: Rect): Rect {
        val buttonRect = Rect()
        val layoutParams = closeButton.layoutParams as LayoutParams
        // For a 50x50 button with TOP|RIGHT gravity in (0,0,300,200), this yields (250,0,300,50).
        Gravity.apply(layoutParams.gravity, layoutParams.width, layoutParams.height, outerRect, buttonRect)
        return buttonRect
    }

    fun clearContent() {
        contentContainer.removeAllViews()
    }

    fun setContent(view: View) {
        clearContent()
        contentContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCloseListener(listener: CloseListener?) {
        closeListener = listener
    }

    /**
     * False when the button's box, placed by its gravity, would overflow rect, for example when
     * rect is narrower than the button.
     */
    fun isCloseButtonWithin(rect: Rect): Boolean = rect.contains(computeButtonRect(rect))

    private fun onCloseClick(view: View) {
        // With no listener set, clicks are ignored.
        closeListener?.onClose()
    }

    interface CloseListener {
        fun onClose()
    }
}
