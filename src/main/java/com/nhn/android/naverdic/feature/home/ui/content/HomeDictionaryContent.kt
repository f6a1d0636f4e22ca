/*
 * Builds the scrolling dictionary home screen from the first main page structure in the view
 * model's gallaNo config. It renders one section per main component, in list order, and adds a
 * footer when the structure has one. UI state comes from HomeViewModel's flow, and each section
 * reads its data from that state. Clicks go to the injected WebNavigator, to an external
 * ACTION_VIEW intent, or back to the view model. The notice and content banners are HTML: one
 * asset template is read once, its placeholders are filled with the banner markup, and the result
 * is pushed into that banner's web view navigator from a LaunchedEffect.
 */
package com.nhn.android.naverdic.feature.home.ui.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.ui.webview.rememberWebViewCommands
import com.nhn.android.naverdic.core.common.util.ext.currentLocale
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.home.contentBannerHtml
import com.nhn.android.naverdic.feature.home.topNoticeBannerHtml
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeAds
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeDictResources
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeGlobalTalroTra
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeGlobalTodayWordQuiz
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeNoticeAndBanner
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomePromotionBanner
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeQuickMenu
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeTips
import app.home.component.HomeComponent
import app.home.component.PageStructure
import ui.language.HomeFooter
import i18n.compose.LocalI18n
import app.web.WebNavigator
import app.pron.model.CountryCode
import talrotra.GlobalTalroTra

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLEncoder

/**
 * webNavigator defaults to null, as in the preview, and then every URL load and external intent
 * launch below does nothing. onPronClick goes unchanged to the listening section, and
 * onLoginStateChanged goes to the ads section.
 */
@Composable
fun HomeDictionaryContent(
    modifier: Modifier = Modifier,
    webNavigator: WebNavigator? = null,
    viewModel: HomeViewModel = viewModel(),
    scrollState: ScrollState,
    onScrollToTop: () -> Unit,
    onLoginClick: () -> Unit,
    onPronClick: (GlobalTalroTra, CountryCode?) -> Unit,
    onLoginStateChanged: (Boolean) -> Unit = {},
) {

    val context = LocalContext.current
    // Kept so the tips click handler can read the current value of localeFlow when the click
    // happens, not when the screen is composed.
    val I = LocalI18n.current

    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // whole column, including the per-section remember blocks that are keyed on state fields.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Only the first Dictionary page structure is used, and it is re-derived only when gallaNo
    // changes. While the config is null nothing below renders, not even the footer.
    val pageStructure by remember(state.gallaNo) {
        mutableStateOf(
            state.gallaNo?.appInfos?.filterIsInstance<PageStructure.MainPageStructure>()?.firstOrNull()
        )
    }

    // Pointing the base URL at the asset root lets relative paths inside the banner HTML resolve
    // against bundled app assets.
    val baseUrl = remember { "file:///android_asset/" }
    // rememberSaveable reads the template once and keeps it across configuration changes, so the
    // asset is not reopened on every recomposition.
    val bannerMainHtml = rememberSaveable { loadAssetText(context, "banner/html/banner.html") }

    // 헤더 공지 / 컨텐츠 배너용 웹뷰 navigator
    val topNoticeNavigator = rememberWebViewCommands()
    // Every NoticeBannerComponent in the list shares topNoticeNavigator, and every
    // ContentBannerComponent shares this one, so two components of the same kind would load into
    // the same web view.
    val contentBannerNavigator = rememberWebViewCommands()

    Column(
        modifier =
            modifier
                .verticalScroll(scrollState)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The list order decides the vertical order of the sections, with 8dp between each pair.
        pageStructure?.mainComponents?.forEach { component ->
            when (component) {
                is HomeComponent.NoticeBannerComponent -> {
                    // 헤더 공지/배너
                    val topNoticeContent by remember(state.bannerContents) {
                        // The remember is keyed only on bannerContents, so a missing locationCode
                        // yields an empty string and the banner stays hidden.
                        mutableStateOf(state.bannerContents[component.locationCode] ?: "")
                    }
                    // Dismissing sets the closed flag through the view model. The next state
                    // emission then fails this check and removes the banner.
                    if (topNoticeContent.isNotBlank() && !state.isNoticeClosed) {
                        state.gallaNo?.let { config ->
                            HomeNoticeAndBanner(
                                modifier = Modifier.fillMaxWidth().height(55.dp),
                                navigator = topNoticeNavigator,
                                gallaNo = config,
                                onBannerClick = { url, isExternal ->
                                    if (isExternal) {
                                        // Banners flagged as external open in another app through
                                        // ACTION_VIEW. Other banners load in the in-app web view.
                                        webNavigator?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                                    } else {
                                        webNavigator?.loadUrl(url, false)
                                    }
                                },
                                onDismiss = {
                                    AceSender.sendClick("ann.close")
                                    viewModel.setNoticeClosed(true)
                                },
                            )
                        }
                    }

                    // This effect is keyed on the content alone, so it still loads the HTML while
                    // the notice is closed. A change to dstBannerBgCss alone does not reload it.
                    LaunchedEffect(topNoticeContent) {
                        // 템플릿 치환: 배경 URL, 컨텐츠
                        if (topNoticeContent.isNotBlank()) {
                            val replacedHtml = bannerMainHtml
                                .replace("%BG_CSS_URL%", state.dstBannerBgCss)
                                .replace("%BANNER_CONTENT%", topNoticeBannerHtml(topNoticeContent))
                            topNoticeNavigator.loadHtml(replacedHtml, baseUrl)
                        }
                    }
                }
                is HomeComponent.AdsComponent -> {
                    // Ad links always leave the app through ACTION_VIEW. refreshCount is the same
                    // counter that re-picks the promotion banner.
                    HomeAds(
                        component.adUnitId,
                        state.refreshCount,
                        { url -> webNavigator?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } },
                        onLoginStateChanged,
                    )
                }
                is HomeComponent.QuickMenuComponent -> {
                    // Menu links are chosen by the device locale's language code. The list is
                    // empty until gallaNo loads.
                    HomeQuickMenu(
                        Modifier.padding(horizontal = 8.dp),
                        state.gallaNo?.getMenuLinks(context.currentLocale().language) ?: emptyList(),
                        { quickMenu ->
                            AceSender.sendClick(quickMenu.nclick)
                            webNavigator?.loadUrl(quickMenu.url, false)
                        },
                    )
                }
                is HomeComponent.PromoBannerComponent -> {
                    // 프로모션 배너는 목록 중 하나를 무작위로 노출
                    val promotionBanner by remember(component, state.refreshCount) {
                        // randomOrNull gives null for an empty list, so no banner is shown. A new
                        // pick is made whenever refreshCount or the component changes.
                        mutableStateOf(component.banners.randomOrNull())
                    }
                    promotionBanner?.let { banner ->
                        HomePromotionBanner(Modifier.padding(horizontal = 8.dp), banner)
                    }
                }
                is HomeComponent.GlobalTalroTraComponent -> {
                    // The section is skipped entirely while the listening list is empty.
                    if (state.globalTodayListens.isNotEmpty()) {
                        HomeGlobalTalroTra(
                            Modifier.padding(horizontal = 8.dp),
                            state.globalTodayListens,
                            { url ->
                                val config = state.gallaNo
                                // Clicks are ignored while gallaNo is null.
                                if (config != null) {
                                    // removeSuffix drops a trailing slash from the base, so a base
                                    // ending in "/" plus a path starting with "/" joins with a
                                    // single slash.
                                    webNavigator?.loadUrl(config.englishBase.removeSuffix("/") + url, false)
                                }
                            },
                            onPronClick,
                            { item ->
                                val config = state.gallaNo
                                if (config != null) {
                                    // URLEncoder uses form encoding, so "good morning" becomes
                                    // "good+morning".
                                    val query = URLEncoder.encode(item.pronName, "UTF-8")
                                    // The query is appended directly, so searchUrl must already
                                    // end with its "?" or "&" separator.
                                    webNavigator?.loadUrl("${config.searchUrl}query=$query", false)
                                }
                            },
                        )
                    }
                }
                is HomeComponent.GlobalTodayWordQuizComponent -> {
                    // The section is skipped entirely while the quiz list is empty.
                    if (state.globalTodayWordQuizList.isNotEmpty()) {
                        HomeGlobalTodayWordQuiz(
                            Modifier.padding(horizontal = 8.dp),
                            state.globalTodayWordQuizList,
                            state.isWordQuizPronPlaying,
                            {
                                val config = state.gallaNo
                                if (config != null) {
                                    // NO_WRAP keeps the Base64 output on one line, so no newline
                                    // ends up inside the query parameter.
                                    val referUrl = Base64.encodeToString(config.mainUrl.toByteArray(), Base64.NO_WRAP)
                                    webNavigator?.loadUrl(
                                        "${config.quizBase}dict/setting/push.dict?referUrl=$referUrl", false
                                    )
                                }
                            },
                            {
                                val config = state.gallaNo
                                if (config != null) {
                                    // This handler and the one below open the same quiz page on
                                    // tab 1.
                                    webNavigator?.loadUrl("${config.quizBase}dict/today/quiz.dict#tab=1", false)
                                }
                            },
                            { pron -> viewModel.playPron(pron) },
                            {
                                val config = state.gallaNo
                                if (config != null) {
                                    webNavigator?.loadUrl("${config.quizBase}dict/today/quiz.dict#tab=1", false)
                                }
                            },
                        )
                    }
                }
                is HomeComponent.ContentBannerComponent -> {
                    // Resolved the same way as the notice banner: an unknown locationCode gives an
                    // empty string, which hides the section and skips the HTML load.
                    val contentBanner by remember(state.bannerContents) {
                        mutableStateOf(state.bannerContents[component.locationCode] ?: "")
                    }
                    if (contentBanner.isNotBlank()) {
                        state.gallaNo?.let { config ->
                            HomeNoticeAndBanner(
                                modifier = Modifier.fillMaxWidth(),
                                navigator = contentBannerNavigator,
                                gallaNo = config,
                                onBannerClick = { url, isExternal ->
                                    if (isExternal) {
                                        webNavigator?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                                    } else {
                                        webNavigator?.loadUrl(url, false)
                                    }
                                },
                            )
                        }
                    }

                    // The HTML is rebuilt only when the banner markup changes. The background CSS
                    // is read from state at launch time.
                    LaunchedEffect(contentBanner) {
                        // 템플릿 치환: 배경 URL, 컨텐츠
                        if (contentBanner.isNotBlank()) {
                            val replacedHtml = bannerMainHtml
                                .replace("%BG_CSS_URL%", state.dstBannerBgCss)
                                .replace("%BANNER_CONTENT%", contentBannerHtml(contentBanner))
                            contentBannerNavigator.loadHtml(replacedHtml, baseUrl)
                        }
                    }
                }
                is HomeComponent.DictionaryTipsComponent -> {
                    // Every tip click is logged before navigation, even when webNavigator is null.
                    HomeTips(
                        Modifier.padding(horizontal = 8.dp),
                        component.tips,
                        { tips ->
                            AceSender.sendClick(tips.nclick)
                            // Only Korean selects koUrl. Every other language uses url.
                            webNavigator?.loadUrl(
                                if (I.localeFlow.value == Language.DefaultLanguage) tips.koUrl else tips.url, false
                            )
                        },
                    )
                }
                is HomeComponent.ResourcesComponent -> {
                    // Bottom padding is applied before horizontal padding, so 14dp is added below
                    // the last list section.
                    HomeDictResources(
                        Modifier.padding(bottom = 14.dp).padding(horizontal = 8.dp),
                        component.resources,
                        { resource ->
                            if (resource.url.isNotBlank()) {
                                AceSender.sendClick(resource.nclick)
                                webNavigator?.loadUrl(resource.url, false)
                            }
                        },
                    )
                }
                else -> {}
            }
        }

        // Only whether footer is present matters; its value is not passed on to HomeFooter.
        pageStructure?.footer?.let {
            HomeFooter(
                viewModel = viewModel,
                navigator = webNavigator,
                onScrollToTop = onScrollToTop,
                onLoginClick = onLoginClick
            )
        }
    }
}

@Preview
@Composable
fun HomeDictionaryContentPreview() {
    // Uses the default viewModel() and a null webNavigator, so links in the preview do nothing.
    HomeDictionaryContent(
        scrollState = rememberScrollState(),
        onScrollToTop = {},
        onLoginClick = {},
        onPronClick = { _, _ -> },
    )
}

fun loadAssetText(context: Context, fileName: String): String {
    // assets.open throws IOException when the file does not exist in the APK.
    val stream = context.assets.open(fileName)
    // use closes the reader and the stream under it. InputStreamReader decodes with the platform
    // default charset, which is UTF-8 on Android, and the read blocks the calling thread until the
    // whole file is read.
    return BufferedReader(InputStreamReader(stream)).use { it.readText() }
}
