/*
 * Process-wide holder that starts loading the shared preferences file in the background and hands
 * out typed preferences by key. init must run before createPreference, which otherwise throws; it
 * keeps the context and the pending Future that every created preference shares.
 */
package app.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.concurrent.Future

@SuppressLint("StaticFieldLeak")
object PersistentLoader {
    interface Keys {
        companion object {
            const val PREFS_NAME = "Nelo_prefs"
            const val LOGS_CACHE_SIZE_KEY = "logs_cache_size"
        }
    }

    private var appContext: Context? = null
    private lateinit var storedPreferences: Future<SharedPreferences>

    fun init(context: Context){
        appContext = context
        val preferenceLoader = PreferenceLoader()
        storedPreferences = preferenceLoader.loadPreferences(context, Keys.PREFS_NAME)
    }

    /**
     * Returns null for a null, empty or unknown key, and each matching call builds a new
     * preference object.
     */
    fun createPreference(prefKey: String?): Preference<*>? {
        if (appContext != null) {
            if (TextUtils.isEmpty(prefKey)) {
                return null
            }
            when (prefKey) {
                Keys.LOGS_CACHE_SIZE_KEY -> return LogsCacheSizePreference(storedPreferences)
            }
            return null
        } else {
            throw RuntimeException("you should call 'PersistentLoader.init()' first")
        }
    }
}
