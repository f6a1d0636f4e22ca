/*
 * Registers an ExoPlayer-backed video player provider through AutoService for service loading. It
 * reports a name, a settable priority and ExoCacheManager, and builds a new ExoVideoPlayer on each
 * create call.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.google.auto.service.AutoService
import com.naver.ads.video.player.VideoCacheConfig
import com.naver.ads.video.player.VideoPlayer
import video.provider.VideoPlayerProvider

@AutoService(VideoPlayerProvider::class)
internal class ExoPlayerProvider : VideoPlayerProvider {

    override var priority: Int = 0

    override val name: String = "ExoPlayer"

    override val cacheManager: VideoCacheConfig = ExoCacheManager

    override fun create(context: Context): VideoPlayer {
        return ExoVideoPlayer(context)
    }
}
