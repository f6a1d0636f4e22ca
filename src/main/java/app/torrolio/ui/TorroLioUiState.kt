package app.torrolio.ui

import torrolio.TorroLioMode

/**
 * The defaults are the state before anything loads: logged out, terms not agreed, all switches
 * off. Both auto-save prompt flags start true, so the prompts show until the loaded state clears
 * them.
 */
data class TorroLioUiState(
    val isLoggedIn: Boolean = false,                 // 로그인 상태
    val isOfflineEnabled: Boolean = false,           // 오프라인 지원 여부
    val shouldShowRedPoint: Boolean = false,         // 레드 포인트 노출 여부
    val shouldShowIntroduceCard: Boolean = false,    // 소개 카드 노출 여부
    val shouldShowAutoSaveNonLogin: Boolean = true,  // 비로그인 시 '단어장 용어 자동 저장' 유도 UI 노출 여부
    val shouldShowAutoSaveNonAgree: Boolean = true,  // '단어장 용어 자동 저장' 동의 유도 UI 노출 여부
    val isTorroLioUsed: Boolean = false,
    val torroLioEnabled: Boolean = true,           // 최근 검색어 사용 여부
    val isUserAgreedWordbookTerm: Boolean = false,   // 단어장 용어 자동 저장 약관 동의 여부
    val autoSavedRecentEnabled: Boolean = false,     // 최근본용어 단어장 자동 저장 스위치
    val autoSaveFavoriteEnabled: Boolean = false,    // 즐겨찾기 단어장 자동 저장 스위치
    val isAutoSaveRecentTooltipClosed: Boolean = false, // [툴팁 UI 상태] 자동 저장 툴팁 닫기 여부
    val isAutoSaveFavoriteTooltipClosed: Boolean = false, // [툴팁 UI 상태] 즐겨찾기 저장 툴팁 닫기 여부
    val isLoginTooltipClosed: Boolean = false,       // [툴팁 UI 상태] 로그인 유도 툴팁 닫기 여부
    val torroLioUiMode: TorroLioMode = TorroLioMode.Default, // 노출되는 모드 정보
    val isAppDictFavoriteMode: Boolean = false,      // the page drives this dictionary's lists
    val placeholderResId: Int = 0,                   // hint of the drawer's search field
    val isConfigChanged: Boolean = false,            // a setting changed since the drawer opened
    val hideRecentTab: Boolean = false,              // both lists are empty
)
