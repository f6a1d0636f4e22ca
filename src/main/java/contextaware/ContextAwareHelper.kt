package contextaware

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Helper class for implementing [ContextAware].
 */
public class ContextAwareHelper {
    /**
     * Volatile so a context set by dispatch on one thread is seen by peekAvailableContext on
     * another.
     */
    @Volatile
    private var availableContext: Context? = null

    /**
     * Iteration works on a snapshot, so listeners may add or remove themselves during dispatch; a
     * listener added twice is stored once.
     */
    private val listeners = CopyOnWriteArraySet<OnContextAvailableListener>()

    /**
     * Checks whether there is a [Context] currently available.
     *
     * @return The current [Context], or null if there is no context available.
     */
    public fun peekAvailableContext(): Context? = availableContext

    /**
     * Adds a listener for when the [Context] is available.
     *
     *
     * If the [Context] is already available, [OnContextAvailableListener.onContextAvailable]
     * will be called immediately.  Otherwise, it will be called when the [Context] is
     * dispatched with [ContextAwareHelper.dispatchOnContextAvailable].
     *
     * @param listener The listener to call when the context is available.
     */
    public fun addOnContextAvailableListener(listener: OnContextAvailableListener) {
        // Called immediately and still registered, so a later dispatch calls this listener again.
        availableContext?.let { listener.onContextAvailable(it) }
        listeners.add(listener)
    }

    /**
     * Clears the available [Context].
     */
    public fun clearAvailableContext() {
        availableContext = null
    }

    /**
     * Removes a listener waiting for when the [Context] is available.
     *
     * @param listener The listener no longer waiting for the context to be available.
     */
    public fun removeOnContextAvailableListener(
        listener: OnContextAvailableListener
    ) {
        listeners.remove(listener)
    }

    /**
     * Provides all currently waiting [OnContextAvailableListener] with the [Context]
     * that just became available.
     *
     * @param context The now available `Context`.
     */
    public fun dispatchOnContextAvailable(context: Context) {
        // Stored before notifying, so a listener added during dispatch is called at once and is
        // not in the loop's snapshot.
        availableContext = context
        for (listener in listeners) {
            listener.onContextAvailable(context)
        }
    }
}
