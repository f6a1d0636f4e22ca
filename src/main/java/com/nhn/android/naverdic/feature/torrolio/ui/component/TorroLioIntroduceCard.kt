/*
 * Draws a fixed-height introduction card. A cropped background image fills a 154dp box, a centered
 * column stacks a title, an HTML-styled sentence and a link-style "Walkthrough" button over it,
 * and a row in the top end holds a close label and icon button. Both buttons first send an event
 * through AceSender.send and then call the caller's callback. The card holds no state of its own,
 * so opening the walkthrough and hiding the card are left to the caller.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

@Composable
fun TorroLioIntroduceCard(
    onClickIntroduce: () -> Unit,
    onClose: () -> Unit,
) {
    // Padding comes before fillMaxWidth, so the card spans the parent's width minus 36dp and sits
    // 16dp below its top edge, while its height stays fixed at 154dp.
    Box(
        modifier = Modifier
            .padding(
                start = 18.dp,
                top = 16.dp,
                end = 18.dp,
            )
            .fillMaxWidth()
            .height(154.dp)
            .preventDispatchTouch(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image is drawn first, so it lies under the column and the close row; Crop scales it
        // to cover the full width and 154dp height, cutting off what overflows instead of leaving
        // bars.
        Image(
            painterResource(R.drawable.background_hello_card),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(154.dp),
            contentScale = ContentScale.Crop
        )
        // Fixed space in this column is 12 top padding + 8 + 12 + 18 button + 32 + 12 bottom
        // padding = 94dp, which leaves about 60dp of the 154dp card for the two text blocks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier,
                text = "Hello", style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(20),
                    fontWeight = FontWeight.Bold,
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            // fromHtml turns only the strong tag into a bold span; the rest stays plain and is
            // centered within the column width less 10dp on each side.
            Text(
                modifier = Modifier.padding(horizontal = 10.dp),
                text = AnnotatedString.fromHtml("<strong>RECENTS</strong>, always by your side. Saves up to 1,000 words."),
                style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(14),
                    textAlign = TextAlign.Center
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The event is sent before onClickIntroduce runs; zero content padding and an 18dp
            // height make the button look like an inline link rather than a padded button.
            TextButton(
                onClick = {
                    AceSender.send("rnt.tutocardhelp")
                    onClickIntroduce()
                }, modifier = Modifier
                    .height(18.dp),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Text and arrow icon read the same color from TorroLioColor.current, so the link
                // and its arrow always match.
                Text(
                    text = "Walkthrough",
                    style = TextStyle(color = TorroLioColor.current.diffVv01ElementColorSecondary)
                )
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(R.drawable.icon_arr_16),
                    contentDescription = "",
                    tint = TorroLioColor.current.diffVv01ElementColorSecondary
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
        // The close button's art is a placeholder: its word beside it, in the same row.
        // Placed in the box's top end (align(TopEnd)), beside the column, so the column starts with
        // "Hello" and the link keeps its room in the fixed-height card.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label is white at size 11 and sits 4dp left of the close icon, vertically
            // centered with it by the row.
            Text(
                text = i18n("close"),
                modifier = Modifier.padding(end = 4.dp),
                style = TextStyle(color = Color.White, fontSize = scalableSp(11)),
            )
            // The inner Column keeps the button's align(End) as written.
            Column {
                // The button is narrowed to 12dp to match the icon; its click sends
                // "rnt.tutocardx" before calling onClose.
                IconButton(
                    modifier = Modifier
                        .width(12.dp)
                        .align(Alignment.End), onClick = {
                        AceSender.send("rnt.tutocardx")
                        onClose()
                    }) {
                    // A null content description leaves the icon unlabeled, and the text beside it
                    // carries the word.
                    Icon(
                        painterResource(R.drawable.icon_close_16), null,
                        tint = Color.White,
                        modifier = Modifier.size(12.dp)
                    )
                }
            }
        }
    }
}

/**
 * The preview passes empty callbacks, so clicks in it only send the events.
 */
@Preview
@Composable
fun TorroLioIntroduceCardPreview() {
    TorroLioIntroduceCard(
        onClickIntroduce = {},
        onClose = {},
    )
}
