/*
 * An ImageView whose image matrix first stretches the drawable to fill the view, then applies the
 * optional transform's matrix on top. The matrix is rebuilt on every transform assignment, in
 * setFrame and after layout, so it follows size changes.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import ads.render.TransformOption

class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr) {

    var transform: TransformOption? = null
        set(value) {
            field = value
            updateImageMatrix()
        }

    /**
     * Recomputes the image matrix from the [drawable]'s intrinsic size, the [View]'s size
     * and the current [transform].
     */
    @VisibleForTesting
    fun updateImageMatrix() {
        // Example: a 400x400 drawable in a 200x100 view gives a scale of 0.5 by 0.25. With no
        // drawable, only the transform matrix is used.
        val imageOriginalMatrix = drawable?.let { createScaleMatrix(drawable = it, view = this) }

        imageMatrix = concatMatrices(
            imageOriginalMatrix,
            transform?.createScaleMatrix(width, height)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // This runs before super.setFrame, so width and height are still the old frame. The
        // onLayout call recomputes the matrix with the new size.
        updateImageMatrix()
        return super.setFrame(l, t, r, b)
    }

    companion object {
        private fun createScaleMatrix(drawable: Drawable, view: View): Matrix {
            return Matrix().apply {
                setScale(
                    view.width.toFloat() / drawable.intrinsicWidth,
                    view.height.toFloat() / drawable.intrinsicHeight,
                )
            }
        }

        private fun concatMatrices(vararg matrices: Matrix?): Matrix {
            return Matrix().apply {
                // Missing matrices are skipped
                val iterator = matrices.filterNotNull().iterator()
                while (iterator.hasNext()) {
                    val matrix = iterator.next()
                    // postConcat applies each matrix after the ones before it, so the fill scale
                    // comes first and the transform second.
                    postConcat(matrix)
                }
            }
        }
    }
}
