/*
 * Builds square vector icons that are 24 dp wide and high, with a 24 by 24 viewport, so one path
 * unit equals one dp. createIcon creates the builder, runs the caller's block on it and builds
 * whatever builder the block returns. addIconPath returns its receiver, so several paths can be
 * chained inside that block. Each path it adds is filled solid black and has no stroke.
 */
package icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.unit.dp

const val defaultIconSize = 24f

/**
 * icon 제작을 위한 유틸을 초기화하는 함수.
 */
fun createIcon(name: String, block: ImageVector.Builder.() -> ImageVector.Builder): ImageVector {
    // build() is called on the builder the block returns, so the block must end by returning this
    // builder (or a chain that yields it).
    return ImageVector.Builder(
        name,
        defaultIconSize.dp,
        defaultIconSize.dp,
        viewportWidth = defaultIconSize,
        viewportHeight = defaultIconSize,
    ).block().build()
}

/**
 * icon 제작을 위해 path 를 받아서 ImageVector.Builder.addPath 해주는 유틸 함수.
 *
 * strokeLineWidth 와 strokeLineMiter 는 1f 로 고정된다.
 */
inline fun ImageVector.Builder.addIconPath(
    fillAlpha: Float = 1f,
    strokeAlpha: Float = 1f,
    pathFillType: PathFillType = DefaultFillType,
    pathBuilder: PathBuilder.() -> Unit,
): ImageVector.Builder {
    // Because stroke is null, the stroke width, cap, join and miter arguments draw nothing. Only
    // the path nodes, fill type and fillAlpha affect the result.
    return this.addPath(
        pathData = PathBuilder().apply(pathBuilder).nodes,
        pathFillType = pathFillType,
        name = "",
        fill = SolidColor(Color.Black),
        fillAlpha = fillAlpha,
        stroke = null,
        strokeAlpha = strokeAlpha,
        strokeLineWidth = 1f,
        strokeLineCap = StrokeCap.Butt,
        strokeLineJoin = StrokeJoin.Bevel,
        strokeLineMiter = 1f,
    )
}
