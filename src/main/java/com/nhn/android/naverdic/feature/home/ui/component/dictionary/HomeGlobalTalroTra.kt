/*
 * Shows a home-screen card that pages through a list of GlobalTalroTra items in a horizontal
 * pager. Each page shows a title, an HTML meaning for Entry items only, and a row of buttons that
 * play all accents or one of four country accents. HomeGlobalTalroTra owns the paging state: an
 * effect copies the pager's current page into currentPage, and remembered keys derive listIndex
 * and currentItem from it, which drive the counter and the listen-more row. GlobalTalroTraItem
 * draws one item and reports taps through its callbacks, logging each tap through AceSender first.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import kotlinx.coroutines.flow.distinctUntilChanged
import app.pron.model.CountryCode
import talrotra.GlobalTalroTra

/**
 * Draws one item: the pronName title, then the meaning for an Entry only, then a centred row of an
 * All button and four flag buttons, each flag with a label under it. Every button first logs an
 * event whose code contains word for an Entry and exm for any other subtype, then calls
 * onPronClick. All passes null and each flag passes its CountryCode, so null here stands for the
 * All button.
 */
@Composable
fun GlobalTalroTraItem(
    globalTalroTra: GlobalTalroTra,
    onMeanClick: (String) -> Unit,
    onPronClick: (CountryCode?) -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()

    Column {
        // Titles longer than two lines are cut in the middle rather than at the end, so both ends
        // of the name stay visible.
        Text(
            text = globalTalroTra.pronName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.MiddleEllipsis,
            maxLines = 2,
            style = TextStyle(
                fontSize = scalableSp(19),
                fontWeight = FontWeight.Bold,
                lineHeight = scalableSp(28)
            )
        )
        // The smart cast makes pronMean reachable only inside this branch; other subtypes show no
        // meaning and go straight from the title to the 18 dp gap.
        if (globalTalroTra is GlobalTalroTra.Entry) {
            Spacer(modifier = Modifier.height(4.dp))
            // The meaning is HTML; a tapped link hands its URL to onMeanClick
            Text(
                text = AnnotatedString.fromHtml(
                    globalTalroTra.pronMean,
                    linkStyles = TextLinkStyles(
                        style = SpanStyle(
                            color = if (isDarkTheme) Color(0xb2ffffff) else Color(0xff444444),
                            fontSize = scalableSp(15),
                            fontWeight = FontWeight.Medium
                        )
                    ),
                    linkInteractionListener = { link ->
                        if (link is LinkAnnotation.Url) {
                            // Only Url annotations reach onMeanClick; any other kind of link
                            // annotation in the HTML is ignored on tap.
                            onMeanClick(link.url)
                        }
                    }
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.MiddleEllipsis,
                maxLines = 1,
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xb2ffffff) else Color(0xff444444),
                    fontSize = scalableSp(15),
                    fontWeight = FontWeight.Medium,
                    lineHeight = scalableSp(22)
                )
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            ListenAllButton {
                // The code is built on every tap from the item's subtype, e.g. an Entry logs
                // oye.wordlistenall and any other subtype logs oye.exmlistenall.
                val code = if(globalTalroTra is GlobalTalroTra.Entry) "wordlistenall" else "exmlistenall"
                AceSender.logEvent("oye.$code")
                onPronClick(null)
            }
            Spacer(modifier = Modifier.width(4.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ListenButton(
                    icon = R.drawable.icon_pron_us
                ) {
                    val code = if(globalTalroTra is GlobalTalroTra.Entry) "wordlistenus" else "exmlistenus"
                    AceSender.logEvent("oye.$code")
                    // The four flag buttons differ only in drawable, event suffix, CountryCode and
                    // label key; a new accent needs all four kept in step.
                    onPronClick(CountryCode.CountryUs)
                }
                // The label key goes through i18n inside ListenButtonWord; the enclosing column
                // centres it under the 32 dp button.
                ListenButtonWord("pronlist.type.menu.us")
            }
            Spacer(modifier = Modifier.width(4.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ListenButton(
                    icon = R.drawable.icon_pron_gb
                ) {
                    val code = if(globalTalroTra is GlobalTalroTra.Entry) "wordlistengb" else "exmlistengb"
                    AceSender.logEvent("oye.$code")
                    onPronClick(CountryCode.CountryGb)
                }
                ListenButtonWord("pronlist.type.menu.gb")
            }
            Spacer(modifier = Modifier.width(4.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ListenButton(
                    icon = R.drawable.icon_flag_in
                ) {
                    val code = if(globalTalroTra is GlobalTalroTra.Entry) "wordlistenin" else "exmlistenin"
                    AceSender.logEvent("oye.$code")
                    onPronClick(CountryCode.CountryIn)
                }
                ListenButtonWord("pronlist.type.menu.in")
            }
            Spacer(modifier = Modifier.width(4.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ListenButton(
                    icon = R.drawable.icon_pron_au
                ) {
                    val code = if(globalTalroTra is GlobalTalroTra.Entry) "wordlistenau" else "exmlistenau"
                    AceSender.logEvent("oye.$code")
                    onPronClick(CountryCode.CountryAu)
                }
                ListenButtonWord("pronlist.type.menu.au")
            }
        }
    }
}

@Preview
@Composable
fun GlobalTalroTraItemPreview() {
    GlobalTalroTraItem(
        globalTalroTra = GlobalTalroTra.Entry(
            "",
            "coward",
            "someone who is too afraid to do what is right or expected; someone who is not at all brave or courageous"
        ),
        onMeanClick = {},
        onPronClick = {},
    )
}

/**
 * Fixed-height card that shows the list through a HorizontalPager of INITIAL_PAGE pages mapped
 * onto the list with page % size, so swiping loops over the items until the page range runs out.
 * The page the pager reports as current flows into currentPage, then listIndex, then currentItem,
 * which set the counter and what the listen-more row logs and reports. onPronClick receives the
 * item of the page that was drawn, not currentItem.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeGlobalTalroTra(
    modifier: Modifier = Modifier,
    globalTodayListens: List<GlobalTalroTra>,
    onMeanClick: (String) -> Unit,
    onPronClick: (GlobalTalroTra, CountryCode?) -> Unit,
    onListenMoreClick: (GlobalTalroTra) -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()

    // Keyed on the list, so a new list recomputes it; with a single item both the counter and
    // swiping are off.
    val isCounterShown = remember(globalTodayListens) {
        mutableStateOf(globalTodayListens.size > 1)
    }

    // Holds the absolute pager page, not a list index; only the two effects at the end write it.
    val currentPage = remember { mutableIntStateOf(0) }
    // Maps the pager page onto the list, e.g. with 3 items page 48 gives index 0 and page 49 gives
    // 1. The empty branch only avoids a division by zero, since an empty list returns on the next
    // line.
    val listIndex = remember(currentPage.intValue, globalTodayListens) {
        mutableIntStateOf(if (globalTodayListens.isNotEmpty()) {
            currentPage.intValue % globalTodayListens.size
        } else {
            0
        })
    }
    // With an empty list nothing is drawn and neither effect is started; the preview below shows
    // this case.
    if (globalTodayListens.isEmpty()) return
    // Recomputed whenever listIndex or the list changes, so it follows the pager's current page
    // for the header and footer.
    val currentItem = remember(listIndex.intValue, globalTodayListens) {
        mutableStateOf(globalTodayListens[listIndex.intValue])
    }

    // pageCount returns the constant INITIAL_PAGE whatever the list size; initialPage reads
    // currentPage, which is 0 on first composition until the effect at the end moves the pager.
    val pagerState = rememberPagerState(
        initialPage = currentPage.intValue,
        pageCount = { INITIAL_PAGE }
    )

    // Of the 252 dp height, the 53 dp header, 1 dp divider and 54 dp footer leave 144 dp for the
    // pager through its weight.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(252.dp)
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(6.dp), clip = true)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(53.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = i18n("main.listencard"),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = TextStyle(
                    fontSize = scalableSp(17),
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = scalableSp(20)
                )
            )
            // Shows e.g. 2 / 5: listIndex plus one, a slash icon, then the list size.
            if (isCounterShown.value) {
                Text(
                    text = (listIndex.intValue + 1).toString(),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xb3ffffff) else Color(0xff202a43),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Bold,
                        lineHeight = scalableSp(17)
                    )
                )
                Icon(
                    painter = painterResource(R.drawable.icon_division_slash),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    tint = if (isDarkTheme) Color(0xb3ffffff) else Color(0xff8f8f8f)
                )
                Text(
                    text = globalTodayListens.size.toString(),
                    color = Color(0xff666666),
                    style = TextStyle(
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                        lineHeight = scalableSp(17)
                    )
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }

        Divider(
            Modifier.padding(horizontal = 16.dp),
            1.dp,
            if (isDarkTheme) Color(0x0dedf0f2) else Color(0xffedf0f2)
        )

        // userScrollEnabled follows isCounterShown, so a one-item list cannot be swiped.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            userScrollEnabled = isCounterShown.value
        ) { page ->
            // Each page renders the item derived from its own page index, so the content shown
            // tracks the page being drawn.
            val pageItem = globalTodayListens[page % globalTodayListens.size]
            GlobalTalroTraItem(
                globalTalroTra = pageItem,
                onMeanClick = onMeanClick,
                onPronClick = { onPronClick(pageItem, it) }
            )
        }

        Row(
            modifier = Modifier
                .clickable {
                    // Both the event code and the callback use currentItem, the item of the
                    // pager's current page, not the page the user touched.
                    val code = if (currentItem.value is GlobalTalroTra.Entry) "wordlistenmore" else "exmlistenmore"
                    AceSender.logEvent("oye.$code")
                    onListenMoreClick(currentItem.value)
                }
                .fillMaxWidth()
                .height(54.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (currentItem.value is GlobalTalroTra.Entry) {
                    i18n("main.listenmorewords")
                } else {
                    i18n("main.listenmoreexamples")
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = TextStyle(
                    fontSize = scalableSp(16),
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.icon_arrow_right),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    // Keyed on pagerState, so the collection runs as long as this composable stays in composition.
    // distinctUntilChanged drops repeated pages, so currentPage is written only on a real change,
    // which then re-keys listIndex and currentItem.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect { page ->
            currentPage.intValue = page
        }
    }

    // Start near the middle of the page range, on a page that maps to the first item
    LaunchedEffect(globalTodayListens) {
        // The currentPage == 0 check keeps a later list change from jumping the pager once the
        // user has moved; e.g. with 3 items, 100 / 2 = 50, 50 % 3 = 2, so the pager starts at page
        // 48, which is index 0.
        if (globalTodayListens.isNotEmpty() && currentPage.intValue == 0) {
            val middleOfList = pagerState.pageCount / 2
            val remainder = middleOfList % globalTodayListens.size
            currentPage.intValue = middleOfList - remainder
            // currentPage is set before scrolling, so the header and footer already show the first
            // item; the collector then reports page 48 and writes the same value.
            pagerState.scrollToPage(currentPage.intValue)
        }
    }
}

/**
 * Passes an empty list, so the early return leaves this preview blank.
 */
@Preview
@Composable
fun HomeGlobalTalroTraPreview() {
    HomeGlobalTalroTra(
        globalTodayListens = emptyList(),
        onMeanClick = {},
        onPronClick = { _, _ -> },
        onListenMoreClick = {}
    )
}

/**
 * A 55 by 32 dp outlined button holding an icon and the fixed text All; contentPadding is zero so
 * both fit in that width.
 */
@Composable
fun ListenAllButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    // In the light theme the container colour is Color.Unspecified and only the dark theme sets a
    // fill; the border colour also switches with the theme.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .width(55.dp)
            .height(32.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (isDarkTheme) Color(0xff35383d) else Color.Unspecified
        ),
        border = BorderStroke(
            0.5.dp, if (isDarkTheme) Color(0xff3f4248) else Color(0xffedf0f2)
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_listen_voice),
            contentDescription = "",
            tint = if (isDarkTheme) Color(0xffffffff) else Color(0xff081b51)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "All",
            color = if (isDarkTheme) Color(0xffffffff) else Color(0xff081b51),
            style = TextStyle(
                fontSize = scalableSp(13),
                fontWeight = FontWeight.Bold,
                lineHeight = scalableSp(20)
            )
        )
    }
}

@Preview
@Composable
fun ListenAllButtonPreview() {
    ListenAllButton {

    }
}

/**
 * A 32 dp outlined icon button that shows the given drawable at 24 dp clipped to a circle. It has
 * no text, so the caller places a ListenButtonWord under it.
 */
@Composable
fun ListenButton(
    @DrawableRes icon: Int,
    onClick: () -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    OutlinedIconButton(
        onClick = onClick,
        modifier = Modifier.size(32.dp),
        colors = IconButtonDefaults.outlinedIconButtonColors(
            containerColor = if (isDarkTheme) Color(0xff35383d) else Color.Unspecified
        ),
        border = BorderStroke(
            0.5.dp, if (isDarkTheme) Color(0xff3f4248) else Color(0xffedf0f2)
        )
    ) {
        // The image has an empty content description, so the button's meaning comes only from the
        // label composed next to it.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape),
        )
    }
}

// The accent's word under its button, whose art is a placeholder.
@Composable
private fun ListenButtonWord(key: String) {
    // The key is resolved through i18n on each composition, and the theme is read inline rather
    // than passed in.
    Text(
        text = i18n(key),
        color = if (isSystemInDarkTheme()) Color(0xB3FFFFFF) else Color(0xff666666),
        style = TextStyle(fontSize = scalableSp(10)),
    )
}

@Preview
@Composable
fun ListenButtonPreview() {
    ListenButton(
        icon = R.drawable.icon_pron_us
    ) {
    }
}

/**
 * Used as the pager's page count, not as its first page: with 100 pages the list wraps up to page
 * 99, and the start page sits at or just below 50.
 */
const val INITIAL_PAGE = 100
