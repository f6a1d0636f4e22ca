package tracking


// Written from its callers: the VAST element that com.naver.ads.internal.video.AdParametersImpl parses.
interface AdParameters {
    val xmlEncoded: Boolean?
    val metaData: String?
}
