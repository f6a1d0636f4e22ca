package tracking


// Written from its callers: the VAST element that com.naver.ads.internal.video.VastImpl parses.
interface Vast {
    val version: String?
    val errors: List<String>
    val ads: List<Ad>
}
