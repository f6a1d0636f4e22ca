package com.naver.ads.internal.video

import android.content.Context

/**
 * Adds a [DevicePlugin] for the media source factory created from [context], if there is one.
 *
 * @param context Context.
 * @return This builder.
 */
fun Player.Builder.addDevicePlugin(context: Context): Player.Builder = apply {
    // With no media source factory, the builder is returned unchanged and no plugin is added.
    MediaSourceFactoryProvider.createMediaSourceFactory(context)?.let { addPlugin(DevicePlugin(it)) }
}
