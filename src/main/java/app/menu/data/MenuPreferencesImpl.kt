package app.menu.data

import com.nhn.android.naverdic.core.data.preferences.threelinemenu.ThreeLineMenuDataStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import menu.MenuPreferences

/**
 * Each method passes straight through to ThreeLineMenuDataStore, with no filtering, merging or
 * validation added here.
 */
class MenuPreferencesImpl @Inject constructor(
    private val dataStore: ThreeLineMenuDataStore,
) : MenuPreferences {

    override fun observeMenuItems(): Flow<Set<String>> {
        return dataStore.observeMenuItems()
    }

    override suspend fun saveMenuItems(items: Set<String>) {
        dataStore.saveMenuItems(items)
    }

    override suspend fun saveMenuEnabled(enabled: Boolean) {
        dataStore.saveMenuEnabled(enabled)
    }

    override fun observeMenuEnabled(): Flow<Boolean> {
        return dataStore.observeMenuEnabled()
    }

    /**
     * The selected and hidden sets are saved separately, and nothing here keeps them disjoint.
     */
    override suspend fun saveSelectedMenuItems(items: Set<String>) {
        return dataStore.saveSelectedMenuItems(items)
    }

    override suspend fun saveHiddenMenuItems(items: Set<String>) {
        dataStore.saveHiddenMenuItems(items)
    }

    override fun observeSelectedMenuItems(): Flow<Set<String>> {
        return dataStore.observeSelectedMenuItems()
    }

    override fun observeHiddenMenuItems(): Flow<Set<String>> {
        return dataStore.observeHiddenMenuItems()
    }
}
