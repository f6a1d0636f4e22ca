/*
 * Implements MenuPreferences by passing each call straight to ThreeLineMenuDataStore: setters are
 * suspend writes, and getters return the store's flows unchanged. The names do not match one to
 * one: learn languages use the selected-menu items, native languages use the hidden-menu items,
 * and the guide flag uses the menu-enabled value.
 */
package app.menu.data

import com.nhn.android.naverdic.core.data.preferences.threelinemenu.ThreeLineMenuDataStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import menudata.MenuPreferences

class MenuPreferencesImpl @Inject constructor(
    private val dataStore: ThreeLineMenuDataStore,
) : MenuPreferences {

    override fun getRecentServices(): Flow<Set<String>> {
        return dataStore.observeMenuItems()
    }

    override suspend fun setRecentServices(items: Set<String>) {
        dataStore.saveMenuItems(items)
    }

    override suspend fun setShouldShowGuide(enabled: Boolean) {
        dataStore.saveMenuEnabled(enabled)
    }

    override fun getShouldShowGuide(): Flow<Boolean> {
        return dataStore.observeMenuEnabled()
    }

    override suspend fun setLearnLanguages(items: Set<String>) {
        return dataStore.saveSelectedMenuItems(items)
    }

    /**
     * Passes the whole set to the store; nothing here merges it with items already stored.
     */
    override suspend fun setNativeLanguages(items: Set<String>) {
        dataStore.saveHiddenMenuItems(items)
    }

    override fun getLearnLanguages(): Flow<Set<String>> {
        return dataStore.observeSelectedMenuItems()
    }

    override fun getNativeLanguages(): Flow<Set<String>> {
        return dataStore.observeHiddenMenuItems()
    }
}
