/*
 * An image of an ad, given by URI or drawable, with its size, its required size and its scale.
 */
package com.naver.gfpsdk

import android.graphics.drawable.Drawable
import android.net.Uri

interface ImageAsset {

    val uri: Uri?

    val drawable: Drawable?

    val width: Int

    val height: Int

    val requiredWidth: Int

    val requiredHeight: Int

    val scale: Double

}
