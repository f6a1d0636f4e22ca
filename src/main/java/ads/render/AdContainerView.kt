/*
 * Base FrameLayout for ad UI that mirrors its children into a lazily built UiElementViewManager,
 * which attaches, detaches or resets views as they are added, removed or cleared. Each update
 * passes playback state to the manager, then to the subclass's internalUpdate, then stores it as
 * lastState. Events from the manager go to the current eventListener.
 */
package ads.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.naver.ads.internal.video.UiElementViewManager
import ads.video.PlaybackState
import ads.video.VideoProgressUpdate

abstract class AdContainerView<TTrackingProvider : TrackingProvider>(
    context: Context
) : FrameLayout(context), UiElementViewManagerHolder<TTrackingProvider> {

    fun interface ViewFactory<TTrackingProvider : TrackingProvider> {
        fun create(context: Context): AdContainerView<TTrackingProvider>
    }

    fun interface EventListener {
        fun onEvent(eventProvider: UiEventProvider)
    }

    var eventListener: EventListener? = null
        private set
    var lastState: PlaybackState = PlaybackState.STATE_NONE
        private set

    /**
     * Android's other addView overloads funnel into this one, so each child reaches the manager
     * only after the layout has inserted it.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        uiElementViewManager.attachView(child)
    }

    override fun dispatchEvent(eventProvider: UiEventProvider) {
        uiElementViewManager.dispatchEvent(eventProvider)
    }

    override fun removeAllViews() {
        super.removeAllViews()
        uiElementViewManager.reset()
    }

    override fun removeView(child: View?) {
        super.removeView(child)
        uiElementViewManager.detachView(child)
    }

    /**
     * The callback reads eventListener when an event fires, so a listener set later still gets
     * events; with none set, events are dropped.
     */
    override val uiElementViewManager: UiElementViewManager by lazy {
        UiElementViewManager(this) { eventListener?.onEvent(it) }
    }

    open fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    override fun update(state: PlaybackState, progressUpdate: VideoProgressUpdate, force: Boolean) {
        uiElementViewManager.updateState(state, progressUpdate, force)
        internalUpdate(state, progressUpdate, force)
        // Written last, so during internalUpdate lastState still holds the previous state.
        lastState = state
    }

    abstract fun internalUpdate(state: PlaybackState, progressUpdate: VideoProgressUpdate, force: Boolean)
}
