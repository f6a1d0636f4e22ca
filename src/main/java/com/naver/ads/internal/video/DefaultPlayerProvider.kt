package com.naver.ads.internal.video

import android.content.Context
import com.google.auto.service.AutoService
import com.naver.ads.video.player.VideoCacheConfig
import com.naver.ads.video.player.VideoPlayer
import video.provider.VideoPlayerProvider

/**
 * Generates the service registration so ServiceLoader can discover this provider.
 */
@AutoService(VideoPlayerProvider::class)
class DefaultPlayerProvider : VideoPlayerProvider {

    override fun getName(): String = "DefaultPlayer"

    /**
     * This is the largest Int, so no provider can report a higher priority.
     */
    override fun getPriority(): Int = Integer.MAX_VALUE

    override fun create(context: Context): VideoPlayer {
        return DefaultVideoPlayer(context)
    }

    /**
     * No cache configuration is offered.
     */
    override fun getCacheManager(): VideoCacheConfig? {
        return null
    }
}
