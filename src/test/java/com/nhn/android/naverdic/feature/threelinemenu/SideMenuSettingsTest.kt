package com.nhn.android.naverdic.feature.threelinemenu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import app.menu.data.MenuPreferencesImpl
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.data.preferences.threelinemenu.ThreeLineMenuDataStore
import java.time.Duration
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The side menu's settings page, opened from the home of the main screen as a reader opens it. */
@RunWith(RobolectricTestRunner::class)
class SideMenuSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<DicWebviewActivity>

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /** Every node of the home's Compose tree (the side menu is drawn over the home, in the same tree). */
    private fun roots(v: View = controller.get().findViewById<View>(R.id.home_fragment_container)!!): List<ViewRootForTest> =
        (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

    /** The Compose roots of the windows opened over the screen (a drop-down menu, a popup). */
    private fun windowRoots(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>().filter { it !== controller.get().window.decorView }.flatMap { roots(it) }
    }

    private fun nodes(roots: List<ViewRootForTest> = roots()): List<SemanticsNode> {
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
        return roots.flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun find(text: String, roots: List<ViewRootForTest> = roots()) =
        nodes(roots).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** A text shown in a window over the screen. */
    private fun findOver(text: String) = find(text, windowRoots())

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            (roots() + windowRoots()).forEach { it.measureAndLayoutForTest() }
            Thread.sleep(50)
        }
        assertTrue(texts().toString(), check())
    }

    /** Taps the clickable node around [node]. */
    private fun tap(node: SemanticsNode) {
        var n = node
        while (SemanticsActions.OnClick !in n.config) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun fontSize(text: String): Float {
        val layout = mutableListOf<TextLayoutResult>()
        find(text)!!.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        return layout.first().layoutInput.style.fontSize.value
    }

    /** From the launcher's main screen (a later run: the page has listed the dictionary among the recent
     * services): the home's menu button. */
    private fun openMenu() {
        runBlocking { MenuPreferencesImpl(ThreeLineMenuDataStore(app)).setRecentServices(setOf("enendict")) }
        controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        waitFor { find("Offline") != null && find("Sources") != null }
        // The menu button is the nearest button left of the header's offline button, on its line.
        val offline = find("Offline")!!.boundsInRoot
        tap(nodes().filter { SemanticsActions.OnClick in it.config && abs(it.boundsInRoot.center.y - offline.center.y) < offline.height && it.boundsInRoot.right <= offline.left }
            .maxBy { it.boundsInRoot.right })
        waitFor { find("Language settings") != null }
    }

    /** The side menu, then the settings of the recent service. */
    private fun openSettings() {
        openMenu()
        tap(find("Language settings")!!)
        waitFor { find("Font size") != null }
    }

    @Test
    fun aLargerFontFromTheSideMenuReachesTheHome() {
        openSettings()
        assertEquals(14f, fontSize("Sources"))
        tap(find("+")!!)
        // The home's texts follow the stored setting (one level up: 2 sp larger), as does the sample.
        waitFor { fontSize("Sources") == 16f }
        assertEquals(20f, fontSize("Aa"))
    }

    @Test
    fun theSideMenuAndTheHomeShowTheirLabelsInTheAppsLanguage() {
        openSettings()
        val labels = listOf("All services", "English Dictionary", "Font size", "Language settings", "Floating buttons",
            "Offline mode", "Dictionaries to download", "Favourite dictionary", "Voice", "Speed", "Sources", "Today's Quiz")
        assertTrue(texts().toString(), texts().containsAll(labels) && texts().none { it.matches(Regex("[a-zA-Z]+[._][\\w.]+")) })
        // Korean from the menu's language setting: the home and the menu read the Korean texts.
        tap(find("한국어")!!)
        waitFor { find("출처") != null && find("글자 크기") != null && find("Font size") == null }
        // Every other language the menu offers has its strings file: the home's and the menu's app texts follow it.
        var previous = "출처"
        for ((language, labels) in listOf(
            "简体中文" to listOf("出处", "悬浮按钮", "字号"), "Español" to listOf("Fuentes", "Botones flotantes"),
            "русский язык" to listOf("Источники", "Плавающие кнопки"), "Português" to listOf("Fontes", "Botões flutuantes"),
            "日本語" to listOf("出典", "フローティングボタン", "文字サイズ"), "Tiếng Việt" to listOf("Nguồn", "Nút nổi"),
            "Bahasa Indonesia" to listOf("Sumber", "Tombol mengambang"), "ภาษาไทย" to listOf("แหล่งที่มา", "ปุ่มลอย"),
        )) {
            tap(find(language)!!)
            waitFor { labels.all { find(it) != null } && find(previous) == null }
            previous = labels.first()
        }
    }

    @Test
    fun myLanguagesOffersTheBundledLanguagesAndTakesAtMostThree() {
        openMenu()
        tap(find("More services")!!)
        waitFor { find("My languages") != null }
        // The drop-down under "My languages" (the left one; empty until the page or the reader chooses) opens the languages offered.
        tap(nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.DropdownList }.minBy { it.boundsInRoot.left })
        waitFor { listOf("English", "Korean", "Japanese", "Chinese").all { findOver(it) != null } }
        val menu = MenuPreferencesImpl(ThreeLineMenuDataStore(app))
        val stored = { runBlocking { menu.getNativeLanguages().first() } }
        tap(findOver("English")!!)
        waitFor { stored() == setOf("en") }
        tap(findOver("Korean")!!)
        waitFor { stored() == setOf("en", "ko") }
        tap(findOver("Japanese")!!)
        waitFor { stored() == setOf("en", "ko", "ja") }
        // A fourth is refused with the menu's message.
        tap(findOver("Chinese")!!)
        waitFor { findOver("You can select up to three languages.") != null }
        assertEquals(setOf("en", "ko", "ja"), stored())
    }
}
