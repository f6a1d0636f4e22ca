/*
 * Holds the home screen's state as one immutable value; every property has a default, so
 * HomeUiState() starts with flags false, collections empty, nullable objects null and refreshCount
 * at zero.
 */
package app.home

import banner.model.DstBanner
import gallano.config.GallaNo
import app.dict.DictNavigation
import talrotra.GlobalTalroTra
import talrotra.TalroTra
import service.settings.ServiceSettingData
import recent.TorroLio
import com.nhn.android.naverdic.feature.home.HomeStrings

/**
 * As a data class, instances compare by value across every property, and copy() yields a changed
 * state while leaving the original untouched.
 */
data class HomeUiState(
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isOfflineModeEnable: Boolean = false,
    val isShowKeyboard: Boolean = false,
    val isNoticeClosed: Boolean = false,
    val gallaNo: GallaNo? = null,
    val dstBannerBgCss: String = "",
    val bannerContents: Map<String, String> = emptyMap(),
    val bannerData: DstBanner? = null,
    val isShowSubtitle: Boolean = false,
    val isShowThesaurusTooltip: Boolean = false,
    val isShowOfflineTooltip: Boolean = false,
    val isWordQuizPronPlaying: Boolean = false,
    val globalTodayListens: List<GlobalTalroTra> = emptyList(),
    val globalTodayWordQuizList: List<TalroTra> = emptyList(),
    val floatingButtons: List<DictNavigation> = emptyList(),
    val serviceSetting: ServiceSettingData? = null,
    val latestTorroLio: TorroLio? = null,
    val refreshCount: Int = 0,
    val strings: HomeStrings = HomeStrings(),
)
