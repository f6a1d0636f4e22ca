package com.naver.ads.internal

import ads.inspector.CallbackRegistrar

/**
 * Written from its caller (DefaultVideoPlayer, through InspectorManager): an inspector observer
 * that reports the device's audio volume.
 */
interface AudioVolumeChangeEventCrawler : CallbackRegistrar {
    fun getAudioVolume(): Float
}
