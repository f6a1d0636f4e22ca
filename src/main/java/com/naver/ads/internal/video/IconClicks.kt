package com.naver.ads.internal.video

// Written from its callers: the VAST IconClicks element that IconClicksImpl parses.
interface IconClicks {
    val iconClickThrough: String?
    val iconClickTrackings: List<String>
}
