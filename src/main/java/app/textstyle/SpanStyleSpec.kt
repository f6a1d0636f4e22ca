/*
 * Collects span style attributes as mutable properties that callers adjust before calling
 * toSpanStyle. toSpanStyle builds a new e3_2 from the current values.
 */
package app.textstyle

import androidx.compose.ui.graphics.m7_2
import androidx.compose.ui.graphics.n2_2
import androidx.compose.ui.text.font.s0_2
import androidx.compose.ui.text.font.t0_2
import androidx.compose.ui.text.font.x0_2
import androidx.compose.ui.text.font.z_2

import g4.e3_2

import l4.h_2

import app.compose.style.a_2
import app.compose.style.k_2
import app.compose.style.r_2

import s4.c0_2

/**
 * Mutable set of span style attributes; [toSpanStyle] builds the style from the current values.
 */
class SpanStyleSpec(
    var background: Long = n2_2.b.u(),
    var fontSize: Long = c0_2.b.b(),
    var fontWeight: x0_2? = null,
    var fontStyle: s0_2? = null,
    var fontSynthesis: t0_2? = null,
    var fontFamily: z_2? = null,
    var fontFeatureSettings: String? = null,
    var letterSpacing: Long = c0_2.b.b(),
    var baselineShift: a_2? = null,
    var textGeometricTransform: r_2? = null,
    var localeList: h_2? = null,
    var backgroundAlpha: Long = n2_2.b.u(),
    var textDecoration: k_2? = null,
    var shadow: m7_2? = null,
) {
    /**
     * Arguments are passed positionally in declaration order, so reordering the properties or the
     * e3_2 parameters silently mismatches them. Later changes to this spec do not reassign values
     * already passed.
     */
    fun toSpanStyle(): e3_2 {
        return e3_2(
            background,
            fontSize,
            fontWeight,
            fontStyle,
            fontSynthesis,
            fontFamily,
            fontFeatureSettings,
            letterSpacing,
            baselineShift,
            textGeometricTransform,
            localeList,
            backgroundAlpha,
            textDecoration,
            shadow,
        )
    }
}
