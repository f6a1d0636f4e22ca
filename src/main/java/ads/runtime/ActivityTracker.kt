package ads.runtime

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import visibility.GlobalVisibility

internal object ActivityTracker {
    private var activityCount = 0
    private var started = false
    private var suspended = false
    private var enabled = true

    /**
     * A copy-on-write list lets listeners be added or removed during notification without
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<GlobalVisibility.Listener>()

    val isActive: Boolean get() = !suspended

    fun addListener(listener: GlobalVisibility.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: GlobalVisibility.Listener) {
        listeners.remove(listener)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        updateSuspended()
    }

    fun onActivityStarted(activity: Activity) {
        activityCount += 1
        // Only the first start flips the state.
        if (!started && activityCount == 1) {
            started = true
            updateSuspended()
        }
    }

    fun onActivityStopped(activity: Activity) {
        // A stop without a matching start never drives the count below zero.
        if (activityCount > 0) {
            activityCount -= 1
        }
        // A stop caused by a configuration change keeps the started state.
        if (started && activityCount == 0 && !activity.isChangingConfigurations) {
            started = false
            updateSuspended()
        }
    }

    fun updateSuspended() {
        val newSuspended = enabled && started
        // Listeners hear only real changes, and receive the negation of the stored value.
        if (newSuspended != suspended) {
            suspended = newSuspended
            notifyListeners(!newSuspended)
        }
    }

    fun notifyListeners(suspended: Boolean) {
        listeners.forEach { listener: GlobalVisibility.Listener ->
            listener.onSuspendedChanged(suspended)
        }
    }
}
