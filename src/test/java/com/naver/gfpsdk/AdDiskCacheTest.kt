package com.naver.gfpsdk

import ads.loader.AdException
import ads.loader.AdLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.AdServerRule
import testhost.idleUntil
import java.io.File

/**
 * The SDK's disk cache: a prefetch (AdLoader.prefetch, an ad call for the cache) writes
 * the ad server's answer to disk; a load with autoReload renders the ad from that file.
 */
@RunWith(RobolectricTestRunner::class)
class AdDiskCacheTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server
    private val context get() = RuntimeEnvironment.getApplication()
    private fun cacheDir(adUnitId: String) = File(File(context.cacheDir, AdCacheManager.CACHE_DIR_NAME), adUnitId)

    @After
    fun clearCache() {
        File(context.cacheDir, AdCacheManager.CACHE_DIR_NAME).deleteRecursively()
    }

    /** Prefetches a native ad of [adUnitId] into the disk cache; returns the prefetch's error, if any. */
    private fun prefetch(adUnitId: String): AdException? {
        var done = false
        AdLoader.prefetch(
            context,
            AdParam.Builder().setAdUnitId(adUnitId).build(),
            ads.loader.NativeAdType.Native,
            object : AdLoader.PrefetchCallback {
                override fun onSuccess() { done = true }
                override fun onError(error: AdException) { done = true; this@AdDiskCacheTest.lastError = error }
            },
        )
        idleUntil { done }
        return lastError.also { lastError = null }
    }

    private var lastError: AdException? = null

    private fun adCalls() = server.requests.filter { it.startsWith("GET /gfp/v1") }

    /** Loads a native ad of [adUnitId] with autoReload (the disk cache first), as the SDK's ad manager does. */
    private fun loadWithAutoReload(adUnitId: String, setUp: UnifiedAdApi.() -> Unit = {}): Pair<UnifiedAdApi, NativeAd2?> {
        val api = UnifiedAdApi(context, AdParam.Builder().setAdUnitId(adUnitId).build())
        var loaded: NativeAd2? = null
        api.setNativeOptions(NativeAdOptions.Builder().build()) { loaded = it }
        api.setUp()
        api.setAutoReload(true)
        api.requestLoad(null)
        idleUntil { loaded != null }
        return api to loaded
    }

    @Test
    fun aPrefetchedAdIsRenderedFromDiskWithoutAnotherAdCall() {
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")

        assertNull(prefetch("dictionary_feed"))
        // The answer lands on disk, one file for the ad unit.
        assertEquals(1, cacheDir("dictionary_feed").listFiles()!!.size)

        // From now on the server has no ad for the unit: what is shown comes from the disk.
        server.removeAdUnit("dictionary_feed")
        val (api, loaded) = loadWithAutoReload("dictionary_feed")

        assertEquals("Word of the day", loaded!!.title)
        assertNotNull(api.adCallResponse.cachedTimeMillis)
        // Every ad call was one for the cache (dc=1): the prefetch, and the next prefetch a cache hit
        // starts; the load itself asked the server nothing.
        assertTrue(adCalls().isNotEmpty() && adCalls().all { it.contains("dc=1") })
        api.destroy()
    }

    @Test
    fun withNothingOnDiskTheLoadAsksTheServerAndAnAnswerWithoutAdsIsNotCached() {
        // A cache miss falls back to the ad call (not one for the cache).
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        val (api, loaded) = loadWithAutoReload("dictionary_feed")
        assertEquals("Word of the day", loaded!!.title)
        assertTrue(adCalls().toString(), adCalls().any { it.contains("dc=0") })
        api.destroy()

        // A prefetch the server has no ad for reports an error and leaves nothing on disk.
        assertTrue(prefetch("dictionary_unknown") is AdException.Invalid)
        assertTrue(!cacheDir("dictionary_unknown").exists())
    }

    @Test
    fun aLoadWithNoCacheTypeSkipsTheCacheAndAsksTheServer() {
        // Native and native simple together have no single cache type.
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        val (api, loaded) = loadWithAutoReload("dictionary_feed") {
            setNativeSimpleOptions(GfpNativeSimpleAdOptions.Builder().build()) {}
        }
        assertEquals("Word of the day", loaded?.title)
        assertTrue(adCalls().toString(), adCalls().any { it.contains("dc=0") })
        api.destroy()
    }
}
