/*
 * Keeps the most recently started or resumed activity for each tracker instance, and forwards
 * start and stop events into counters that the whole process shares through the companion object.
 * The companion counts started activities and derives a suspended flag from that count and an
 * enabled switch. It notifies the registered listeners only when that flag changes. Nothing is
 * tracked until register hooks this object into the application's lifecycle callbacks.
 */
package ads.runtime

import ads.inspector.CallbackRegistrar
import ads.inspector.ResultListener
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import visibility.GlobalVisibility

/**
 * Hears the application's activities start and stop (registered by InspectorManager for an
 * Application context), keeps the current activity, and feeds the process-wide visibility state
 * below that [GlobalVisibility] reads.
 */
class ActivityTracker(private val application: Application) : CallbackRegistrar,
    Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so the tracker does not keep an activity from being garbage collected; activity
     * is null before any start or after collection.
     */
    private var weakActivity: WeakReference<Activity>? = null

    val activity: Activity?
        get() = weakActivity?.get()

    /**
     * The listener argument is not used.
     */
    override fun register(result: ResultListener) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        weakActivity = WeakReference(activity)
        Companion.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        Companion.onActivityStopped(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        weakActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Shared by every tracker instance in the process.
         */
        private var activityCount = 0
        private var started = false
        private var suspended = false
        private var enabled = true

        /**
         * Copy-on-write, so listeners can be added or removed while notifyListeners is iterating.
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
            if (!started && activityCount == 1) {
                started = true
                updateSuspended()
            }
        }

        fun onActivityStopped(activity: Activity) {
            if (activityCount > 0) {
                activityCount -= 1
            }
            // Example: starting A and then B gives a count of 2 with started true; stopping A
            // gives 1; stopping B gives 0 and clears started. If B is stopping for a configuration
            // change, started stays true, and the next start changes nothing.
            if (started && activityCount == 0 && !activity.isChangingConfigurations) {
                started = false
                updateSuspended()
            }
        }

        fun updateSuspended() {
            // Listeners are called only on a real change, and they receive the negation of the new
            // suspended value.
            val newSuspended = enabled && started
            if (newSuspended != suspended) {
                suspended = newSuspended
                notifyListeners(!newSuspended)
            }
        }

        fun notifyListeners(suspended: Boolean) {
            listeners.forEach { listener: GlobalVisibility.Listener ->
                listener.onChanged(suspended)
            }
        }
    }
}
