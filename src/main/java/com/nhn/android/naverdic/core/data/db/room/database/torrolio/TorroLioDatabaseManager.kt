/*
 * Keeps one Room database per signed-in user and per mode (online or offline), opening each only
 * when first asked for it. A background coroutine collects LoginManager's id flow. When the id
 * changes, it closes and forgets every cached database, stores a new key and bumps version so
 * observers can fetch databases again. getDatabase builds a name from the current key and caches
 * what it builds. Both paths lock on the manager instance, so a reset and a lookup never run at
 * the same time.
 */
package com.nhn.android.naverdic.core.data.db.room.database.torrolio

import android.content.Context
import androidx.room.Room
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.login.LoginManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Singleton
class TorroLioDatabaseManager @Inject constructor(
    @ApplicationContext private val context: Context,
){

    /**
     * Key used in database names; while it is null or blank, getDatabase returns null.
     */
    private var userId: String? = null

    /**
     * The scope is not cancelled anywhere in this class, so the collector runs as long as the
     * singleton.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Cache keyed by full database name, such as "<key>_recent_word_db"; it is emptied on each
     * user change.
     */
    private val databases = hashMapOf<String, TorroLioDatabase>()

    /**
     * Starts at 0 and rises by one on each reset, for example from 2 to 3, after the cache has
     * been emptied.
     */
    private val versionState = MutableStateFlow(0L)
    val version: StateFlow<Long> = versionState.asStateFlow()

    init {
        coroutineScope.launch {
            LoginManager.naverFullIdFlow
                .collectLatest {
                    synchronized(this@TorroLioDatabaseManager) {
                        if (it == userId) {
                            return@collectLatest
                        }
                        // Closing before clearing means no open handle is dropped from the cache
                        // while still open.
                        databases.values.forEach { db -> db.close() }
                        databases.clear()

                        // Non-blank ids are stored as a derived uuid, blank ones as they are
                        userId = if (it.isNullOrBlank()) {
                            it
                        } else {
                            BaseUtil.generateUserUuid(it)
                        }
                        versionState.value += 1
                    }
                }
        }
    }

    companion object {
        const val DB_NAME = "recent_word_db"
        const val OFFLINE_DB_NAME = "offline_recent_word_db"
    }


    private fun buildDatabase(name: String): TorroLioDatabase {
        return Room.databaseBuilder(
            this@TorroLioDatabaseManager.context,
            TorroLioDatabase::class.java,
            name,
        ).build()
    }

    /**
     * The name is the key, an underscore, then the suffix: key "abc" with isOffline true gives
     * "abc_offline_recent_word_db".
     */
    private fun toDatabaseName(userId: String?, isOffline: Boolean): String {
        return "$userId${'_'}${if (isOffline) {
            OFFLINE_DB_NAME
        } else {
            DB_NAME
        }}"
    }

    /**
     * Within one login, repeated calls with the same mode return the same instance; after a reset
     * a fresh one is built.
     */
    fun getDatabase(isOffline: Boolean): TorroLioDatabase? {
        synchronized(this) {
            if (userId.isNullOrBlank()) {
                return null
            }
            val dbName = toDatabaseName(userId, isOffline)
            var result = databases[dbName]
            if (result == null) {
                result = buildDatabase(dbName)
                databases[dbName] = result
            }
            return result
        }
    }
}
