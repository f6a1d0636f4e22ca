package com.naver.gfpsdk

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * Internal implementation of [ImageAsset] with pre-computed dimensions.
 */
internal open class ScaledImage(
  override val drawable: Drawable?,
  override val uri: Uri,
  override val scale: Double,
  override val width: Int,
  override val height: Int,
  override val requiredWidth: Int = width,
  override val requiredHeight: Int = height,
) : ImageAsset
