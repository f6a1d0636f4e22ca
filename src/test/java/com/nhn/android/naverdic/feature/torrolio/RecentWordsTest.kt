package com.nhn.android.naverdic.feature.torrolio

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager
import com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore
import com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioSignatureUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.InsertTorroLioUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioHistoryUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.PopulateRecentWordsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The recent-words drawer's store for a signed-in reader: words the page reports, favourites, page sync. */
@RunWith(RobolectricTestRunner::class)
class RecentWordsTest {
    private fun word(id: String, name: String) =
        """{"id":"$id","callbackURL":"https://dict.example/entry/$id","dictType":"enendict","entryDirType":"word",
           "entryName":"$name","mean":"m-$name","sortMark":0,"status":"RECENT","type":"word","updateTime":"2026-01-01"}"""

    @Test
    fun lookedUpWordsAreRecentAndAFavouriteIsMarkedAndSynced() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        NidAppContext.init(app)
        NidLoginPreferenceManager.accountInfoNaverFullId = "reader"
        // Stored before the app reads it, as when the app starts with the reader signed in.
        com.nhn.android.naverdic.TestDictApplication.loginManagerAsAtStart()
        val manager = TorroLioDatabaseManager(app)
        withTimeout(30000) { manager.version.first { it > 0 } }
        val repository = TorroLioRepositoryImpl(manager, TorroLioStore(app))
        val recent = { runBlocking { LoadTorroLioHistoryUseCase(repository).loadTorroLioHistory(false, "enendict").getOrThrow().first() } }

        val insert = InsertTorroLioUseCase(Dispatchers.IO, repository)
        insert(false, "enendict", word("e1", "apple")).getOrThrow()
        insert(false, "enendict", word("e2", "banana")).getOrThrow()
        assertEquals(listOf("banana", "apple"), recent().map { it.entryName })

        assertTrue(ChangeFavoriteStatusUseCase(Dispatchers.IO, repository)(false, "enendict", "e1").getOrThrow())
        val favourites = LoadRecentWordsUseCase(repository).loadRecentWords(false, "enendict").getOrThrow().first()
        assertEquals(listOf("apple"), favourites.map { it.entryName })
        assertTrue(recent().first { it.id == "e1" }.isFavorite)

        // Looked up again, the favourite keeps its mark and moves to the top.
        insert(false, "enendict", word("e1", "apple")).getOrThrow()
        assertEquals(listOf("apple", "banana"), recent().map { it.entryName })
        assertTrue(recent()[0].isFavorite)

        val signature = GetTorroLioSignatureUseCase(Dispatchers.IO, repository)(false, "enendict")
        assertEquals(2, signature.count)
        assertEquals(3 + 1, signature.statusSum)

        // The page's own list replaces the stored one when their signatures differ.
        PopulateRecentWordsUseCase(Dispatchers.IO, repository)(false, "enendict", "[" + word("e3", "cherry") + "]").getOrThrow()
        assertEquals(listOf("cherry"), recent().map { it.entryName })
        assertFalse(recent()[0].isFavorite)
    }
}
