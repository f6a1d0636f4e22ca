/*
 * Turns fragment lifecycle callbacks into navigation breadcrumbs for the listener given to
 * register. register keeps that listener and hooks the application's activity callbacks. Each
 * FragmentActivity created after that gets one shared set of fragment callbacks, which are removed
 * again when it is destroyed. Every fragment callback goes through add, which drops the states in
 * the current ignored set and hands one breadcrumb per remaining callback to the listener.
 */
package ads.runtime

import ads.inspector.CallbackRegistrar
import ads.inspector.EventBreadcrumb
import ads.inspector.ResultListener
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import lifecycle.FragmentLifecycleState

/**
 * Adds a breadcrumb for each fragment lifecycle callback of the application's activities
 * (registered by InspectorManager when the fragment library is present), except the states the
 * SDK's plugin asks to ignore ([updateIgnoredStates]).
 */
class FragmentObserver(private val application: Application) : CallbackRegistrar,
    Application.ActivityLifecycleCallbacks {

    /**
     * Volatile, so a set swapped in by updateIgnoredStates is seen by the thread running the
     * fragment callbacks. It starts empty, so every state is recorded until a set is given.
     */
    @Volatile
    private var ignoredStates: Set<FragmentLifecycleState> = emptySet()
    /**
     * Null until register runs; until then add builds no breadcrumb and the callback is dropped.
     */
    private var hub: ResultListener? = null

    /**
     * One instance serves every activity, so unregistering it from one activity's fragment manager
     * leaves the other activities hooked.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = add(f, FragmentLifecycleState.ATTACHED)
        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) = add(f, FragmentLifecycleState.SAVE_INSTANCE_STATE)
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) = add(f, FragmentLifecycleState.VIEW_CREATED)
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = add(f, FragmentLifecycleState.STARTED)
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = add(f, FragmentLifecycleState.RESUMED)
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = add(f, FragmentLifecycleState.PAUSED)
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = add(f, FragmentLifecycleState.STOPPED)
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = add(f, FragmentLifecycleState.VIEW_DESTROYED)
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = add(f, FragmentLifecycleState.DETACHED)
    }

    fun updateIgnoredStates(states: Set<FragmentLifecycleState>) {
        // toSet copies the caller's set, so later changes to that set do not alter which states
        // are ignored.
        ignoredStates = states.toSet()
    }

    override fun register(result: ResultListener) {
        hub = result
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun add(fragment: Fragment, state: FragmentLifecycleState) {
        if (state in ignoredStates) return
        // For example, a fragment of class SearchFragment reaching VIEW_CREATED gives the data
        // screen=SearchFragment and state=view_created.
        hub?.onResult(
            EventBreadcrumb(
                type = "navigation",
                category = "ui.fragment.lifecycle",
                data = mapOf("screen" to fragment.javaClass.simpleName, "state" to state.name.lowercase()),
            )
        )
    }

    /**
     * The true flag also hooks fragments nested in child fragment managers. Activities that are
     * not a FragmentActivity get no fragment callbacks.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onActivityDestroyed(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
