package tracking


// Written from its callers: the VAST element that com.naver.ads.internal.video.VideoClicksImpl parses.
interface VideoClickSource {
    val clickThrough: String?
    val clickTrackings: List<String>
    val customClicks: List<String>
}
