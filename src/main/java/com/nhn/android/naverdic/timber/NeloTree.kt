/*
 * Forwards Timber log calls to AppLogger and keeps the logger's userId in step with the login
 * state. The init block builds the logger first. It then starts a background coroutine that
 * collects the login id flow for as long as this singleton lives. A non-blank id is turned into a
 * generated user UUID, and a null or blank id sets the NOT_LOGIN marker. Each log call maps the
 * Android priority to the matching AppLogger level.
 */
package com.nhn.android.naverdic.timber

import android.util.Log
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.login.LoginManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.logger.AppLogger
import app.logger.SessionMode
import logging.debug
import logging.error
import logging.info
import logging.verbose
import logging.warn
import logging.wtf
import timber.log.Timber

/**
 * [실데이터 수집]
 */
@Singleton
class NeloTree @Inject constructor() : Timber.Tree()  {

    companion object {
        /**
         * Stored as userId whenever the collected login id is null or blank.
         */
        const val NOT_LOGIN = "NOT_LOGIN"
    }

    /**
     * Nothing here cancels this scope, so the login collector below runs for the lifetime of this
     * singleton.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        AppLogger.Builder(
            "https://logs.example/_store",
            BaseLibJni.getNeloToken(),
            "3.1.7",
        ).setSessionMode(SessionMode.SEND_WITH_SAVE).build()

        scope.launch {
            // collectLatest drops the handling of an older id when a newer one arrives, and each
            // emission overwrites userId.
            LoginManager.naverFullIdFlow.collectLatest { naverFullId ->
                if (!naverFullId.isNullOrBlank()) {
                    try {
                        AppLogger.getLogger().userId = BaseUtil.generateUserUuid(naverFullId)
                    } catch (e: Exception) {
                    }
                } else {
                    AppLogger.getLogger().userId = NOT_LOGIN
                }
            }
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Priorities outside the six Log constants match no branch and are dropped, and the tag is
        // never forwarded.
        when (priority) {
            Log.VERBOSE -> AppLogger.getLogger().verbose(message, t)
            Log.DEBUG -> AppLogger.getLogger().debug(message, t)
            Log.INFO -> AppLogger.getLogger().info(message, t)
            Log.WARN -> AppLogger.getLogger().warn(message, t)
            Log.ERROR -> AppLogger.getLogger().error(message, t)
            Log.ASSERT -> AppLogger.getLogger().wtf(message, t)
        }
    }

}
