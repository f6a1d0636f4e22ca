/*
 * Reads a named private SharedPreferences file on a background thread and returns a Future for it,
 * so callers need not block on disk while it loads.
 */
package app.preference

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class PreferenceLoader {
    /**
     * Each loader owns one worker thread, so the loads it submits run one at a time in order.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    fun loadPreferences(
        context: Context, name: String?
    ): Future<SharedPreferences> {
        val task = LoadPreferencesTask(context, name)
        val future = FutureTask(task)
        executor.execute(future)
        return future
    }

    class LoadPreferencesTask(
        private val mContext: Context,
        private val prefsName: String?
    ) : Callable<SharedPreferences> {

        override fun call(): SharedPreferences {
            return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }
    }


}
