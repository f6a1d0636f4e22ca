/*
 * Builds a reusable Compose dialog: a rounded card with an optional centered title and body, a
 * divider, and a bottom row of caller-supplied actions, all colored by whether the system is in
 * dark theme. The public CommonPopup turns title and text into AnnotatedString and hands off to a
 * private overload. That overload reads the dark-theme flag once, opens a Dialog, and passes the
 * flag down through the card to its content. Callers fill the action row with CommonPopupButton,
 * which takes weight 1 in the row, so several buttons split its width evenly.
 */
package com.nhn.android.naverdic.core.common.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The public overload's call resolves here rather than to itself, because AnnotatedString?
 * parameters are more specific than Any?. The title or text may be null, and a null one is left
 * out of the layout.
 */
@Composable
private fun CommonPopup(
    modifier: Modifier = Modifier,
    title: AnnotatedString? = null,
    text: AnnotatedString? = null,
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    actions: @Composable RowScope.() -> Unit
) {
    // The theme is read once, outside the Dialog, and passed down, so the card and its content
    // always use the same dark-mode value.
    val isDarkMode = isSystemInDarkTheme()

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        CommonPopupCard(
            modifier = modifier,
            isDarkMode = isDarkMode,
            title = title,
            text = text,
            actions = actions
        )
    }
}

/**
 * Accepts any title or text value: for example, title = 42 is shown as "42" via toString, and null
 * omits that section.
 */
@Composable
fun CommonPopup(
    modifier: Modifier = Modifier,
    title: Any? = null,
    text: Any? = null,
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    actions: @Composable RowScope.() -> Unit
) {
    // Strings and other values are wrapped; annotated strings are passed through unchanged
    CommonPopup(
        modifier = modifier,
        title = when (title) {
            is String -> AnnotatedString(title)
            is AnnotatedString -> title
            // Null is kept as null rather than wrapped, so the content's let blocks skip the title
            // and its spacer.
            null -> null
            else -> AnnotatedString(title.toString())
        },
        text = when (text) {
            is String -> AnnotatedString(text)
            is AnnotatedString -> text
            null -> null
            else -> AnnotatedString(text.toString())
        },
        onDismissRequest = onDismissRequest,
        properties = properties,
        actions = actions
    )
}

@Composable
private fun CommonPopupCard(
    modifier: Modifier,
    isDarkMode: Boolean,
    title: AnnotatedString?,
    text: AnnotatedString?,
    actions: @Composable RowScope.() -> Unit
) {
    // The caller's modifier gets fillMaxWidth appended, so the card spans the width the Dialog
    // window allows.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(if (isDarkMode) 0xFF363A41 else 0xFFFFFFFF)
        )
    ) {
        // The content function has a ColumnScope receiver, which is why it can only be called
        // inside the Card's content lambda.
        CommonPopupCardContent(
            isDarkMode = isDarkMode,
            title = title,
            text = text,
            actions = actions
        )
    }
}

/**
 * Emits three children into the card's column in a fixed order: the padded title/body column, a
 * divider, then the action row. Moving the divider or row changes what sits between text and
 * buttons.
 */
@Composable
private fun ColumnScope.CommonPopupCardContent(
    isDarkMode: Boolean,
    title: AnnotatedString?,
    text: AnnotatedString?,
    actions: @Composable RowScope.() -> Unit
) {
    val titleColor = if (isDarkMode) Color(0xFFFFFFFF) else Color(0xFF333333)
    val textColor = if (isDarkMode) Color(0xCCFFFFFF) else Color(0xFF333333)

    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is limited to one line, so longer titles are cut off. The 16 dp spacer sits
        // inside this block, so a popup with only body text has no extra gap above it.
        title?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                )
            )
            Spacer(Modifier.height(16.dp))
        }
        // The body has no maxLines and wraps to as many centered lines as it needs.
        text?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
    // Dark mode uses the same RGB as light mode with a lower alpha, so the line blends into the
    // dark card.
    HorizontalDivider(
        thickness = 1.dp,
        color = if (isDarkMode) Color(0x0DECF0F2) else Color(0xFFECF0F2)
    )
    // Actions are centered, but weighted buttons stretch to fill the row, so centering only
    // affects unweighted children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(
                    if (isDarkMode) 0xFF272D33 else 0xFFF9FAFB
                )
            ),
        horizontalArrangement = Arrangement.Center
    ) {
        actions()
    }
}

/**
 * The weight(1f) needs the RowScope receiver, so the button can only be used inside the popup's
 * action lambda or another Row.
 */
@Composable
fun RowScope.CommonPopupButton(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color = Color.Unspecified,
    style: FontWeight? = FontWeight.Normal,
    onClick: () -> Unit
) {
    val isDarkMode = isSystemInDarkTheme()
    val shape = RoundedCornerShape(6.dp)

    TextButton(
        onClick = onClick,
        modifier = modifier.weight(1f),
        shape = shape
    ) {
        CommonPopupButtonLabel(
            text = text,
            color = color,
            isDarkMode = isDarkMode,
            style = style
        )
    }
}

/**
 * Takes a plain String instead of an AnnotatedString and renders it through its own label
 * function. Apart from that it matches the overload above.
 */
@Composable
fun RowScope.CommonPopupButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    style: FontWeight? = FontWeight.Normal,
    onClick: () -> Unit
) {
    val isDarkMode = isSystemInDarkTheme()
    val shape = RoundedCornerShape(6.dp)

    TextButton(
        onClick = onClick,
        modifier = modifier.weight(1f),
        shape = shape
    ) {
        CommonPopupButtonTextLabel(
            text = text,
            color = color,
            isDarkMode = isDarkMode,
            style = style
        )
    }
}

@Composable
private fun RowScope.CommonPopupButtonLabel(
    text: AnnotatedString,
    color: Color,
    isDarkMode: Boolean,
    style: FontWeight?
) {
    // An unspecified color falls back to the theme-dependent default
    val resolvedColor = if (color == Color.Unspecified) {
        Color(if (isDarkMode) 0x80FFFFFF else 0xFF666666)
    } else {
        color
    }

    // When style is null, fontWeight is left unspecified in this TextStyle.
    Text(
        text = text,
        style = TextStyle(
            color = resolvedColor,
            fontWeight = style
        )
    )
}

@Composable
private fun RowScope.CommonPopupButtonTextLabel(
    text: String,
    color: Color,
    isDarkMode: Boolean,
    style: FontWeight?
) {
    // An unspecified color falls back to the theme-dependent default
    val resolvedColor = if (color == Color.Unspecified) {
        Color(if (isDarkMode) 0x80FFFFFF else 0xFF666666)
    } else {
        color
    }

    Text(
        text = text,
        style = TextStyle(
            color = resolvedColor,
            fontWeight = style
        )
    )
}

/**
 * The preview passes Strings, so it uses the wrapping path of the public overload and the String
 * button overload.
 */
@Preview
@Composable
private fun CommonPopupPreview() {
    CommonPopup(
        title = "Common popup title",
        text = "Common popup content",
        onDismissRequest = {},
        actions = {
            CommonPopupButton(text = "OK", onClick = {})
        }
    )
}
