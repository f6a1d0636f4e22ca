/*
 * An icon shown over a linear creative's video, with its resources, impression tracking,
 * placement, and the offset and duration of its display.
 */
package com.naver.ads.video.vast

import android.os.Parcelable

import render.CreativeBase
import render.ImpressionTrackable

import ads.vast.model.VastResources

/**
 * 비디오 영역에서 표시되는 Icon 정보.
 */
interface ResolvedIcon : CreativeBase, VastResources, ImpressionTrackable, Parcelable {

    val apiFramework: String?

    val offset: Long

    val duration: Long

    val width: Int?

    val height: Int?

    val xPosition: String?

    val yPosition: String?

    val program: String?
}
