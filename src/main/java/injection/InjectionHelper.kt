package injection

import com.nhn.android.naverdic.InjectableAppCompatActivity

/**
 * Injects an activity's members from its activity component. The activity's own flag makes a
 * second injection (from its context-available listener) a no-op.
 */
object InjectionHelper {
    fun inject(activity: InjectableAppCompatActivity) {
        activity.inject()
    }
}
