package ads.runtime

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

/**
 * Manages flag preferences for the application.
 *
 */
object FlagPreferences {

    /** Common SharedPreferences file name */
    const val FLAGS_PREFERENCE_NAME = "com.naver.ads.flags"

    /**
     * Get SharedPreferences based on the given [preferenceName].
     *
     * @param context The application context.
     * @param preferenceName Preferences name
     *
     * @Return SharedPreferences
     */
    @JvmStatic
    fun getPreferences(context: Context, preferenceName: String = FLAGS_PREFERENCE_NAME): SharedPreferences {
        // MODE_PRIVATE limits the file to this app. Android caches instances per name, so repeated
        // calls share one.
        val preferences: SharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        return preferences
    }

    /**
     * Retrieves the common SharedPreferences file.
     *
     * @param context The application context.
     */
    @JvmStatic
    fun getFlagsPreferences(context: Context): SharedPreferences {
        // Java callers get no default arguments from @JvmStatic alone, so this fixes the name
        // explicitly.
        return getPreferences(context, FLAGS_PREFERENCE_NAME)
    }
}
