package ads.video

/**
 * Written from its callers (the video ads loader and manager, the out-stream renderer): hears a
 * video ad's load or play error.
 */
fun interface AdErrorListener {
    fun onAdError(error: VideoAdException)
}
