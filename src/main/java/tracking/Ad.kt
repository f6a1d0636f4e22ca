package tracking


// Written from its callers: the VAST element that com.naver.ads.internal.video.AdImpl parses.
interface Ad {
    val id: String?
    val sequence: Int?
    val conditionalAd: Boolean
    val adType: MediaKind
    val inLine: InLine?
    val wrapper: AdWrapper?
}
