package ads.runtime

import android.os.Handler
import android.os.Looper
import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import visibility.GlobalVisibility
import visibility.ViewObserver
import visibility.ViewObserver.Companion.dispatchEntry
import visibility.ViewObserverContext
import visibility.ViewObserverEntry

/**
 * The [ViewObserver] engine: while observing, it computes the view's entry on the main thread
 * every [CHECK_INTERVAL_MILLIS] and when the app goes to or comes from the background, and hands
 * it to every attached context that is not yet invalidated. It stops by itself once every context
 * is invalidated or the view is gone.
 *
 * @param currentObserverEntry the entry of a view; when it gives null, the view's own
 * [dispatchEntry] is used.
 */
internal class ViewObserverImpl(
    view: View,
    private val currentObserverEntry: (View, Boolean) -> ViewObserverEntry?
) : ViewObserver(), GlobalVisibility.Listener {

    private var weakView = WeakReference(view)
    private val contexts = CopyOnWriteArrayList<ViewObserverContext<ViewObserverEntry>>()
    private val handler = Handler(Looper.getMainLooper())
    private var ignoreGlobalVisibility = false
    private var observing = false

    private val checkTask = object : Runnable {
        override fun run() {
            check()
            if (observing) {
                handler.postDelayed(this, CHECK_INTERVAL_MILLIS)
            }
        }
    }

    fun onAttach(observerContext: ViewObserverContext<ViewObserverEntry>) {
        contexts.add(observerContext)
    }

    override fun observe(view: View, ignoreGlobalVisibility: Boolean) {
        weakView = WeakReference(view)
        observe(ignoreGlobalVisibility)
    }

    override fun observe(ignoreGlobalVisibility: Boolean) {
        this.ignoreGlobalVisibility = ignoreGlobalVisibility
        if (!observing) {
            observing = true
            GlobalVisibility.registerListener(this)
        }
        handler.removeCallbacks(checkTask)
        checkTask.run()
    }

    /**
     * Stops observing; the contexts stay and start their timing over at the next [observe].
     */
    override fun onDetach() {
        stopChecks()
        contexts.forEach { it.reset(false) }
    }

    override fun onStop() {
        stopChecks()
        contexts.clear()
    }

    override fun onChanged(background: Boolean) {
        check()
    }

    private fun stopChecks() {
        observing = false
        handler.removeCallbacks(checkTask)
        GlobalVisibility.unregisterListener(this)
    }

    private fun check() {
        val view = weakView.get()
        if (view == null) {
            stopChecks()
            return
        }
        val entry = currentObserverEntry(view, ignoreGlobalVisibility)
            ?: view.dispatchEntry(ignoreGlobalVisibility)
        contexts.forEach { it.check(entry) }
        contexts.removeAll { it.isInvalidated() }
        if (contexts.isEmpty()) {
            stopChecks()
        }
    }

    companion object {
        private const val CHECK_INTERVAL_MILLIS = 100L
    }
}
