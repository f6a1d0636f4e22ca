/*
 * Registers, through AutoService, a VideoPlayerProvider named "DefaultPlayer" that builds a new
 * DefaultVideoPlayer for each context it is given, reports Integer.MAX_VALUE as its priority and
 * supplies no cache configuration.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.google.auto.service.AutoService
import com.naver.ads.video.player.VideoCacheConfig
import com.naver.ads.video.player.VideoPlayer
import video.provider.VideoPlayerProvider

@AutoService(VideoPlayerProvider::class)
class DefaultPlayerProvider : VideoPlayerProvider {

    override val name: String = "DefaultPlayer"

    override val priority: Int = Integer.MAX_VALUE

    override fun create(context: Context): VideoPlayer {
        return DefaultVideoPlayer(context)
    }

    override val cacheManager: VideoCacheConfig?
        get() {
            return null
        }
}
