/*
 * Builds the footer at the bottom of the home screen in Compose. HomeFooter reads the view model's
 * UI state and pulls string keys and a language list out of its nullable gallaNo. It hands these
 * to FooterTools, which holds the language picker and the scroll-to-top button, and to Footer,
 * which holds the login, service, help, claim and corp-info links, the notice and the logo. Link
 * taps call AceSender.sendClick with a tag and then open a target through the optional
 * WebNavigator, so with a null navigator they only send the tag. Footer keeps two local UI flags,
 * and every colour switches on isSystemInDarkTheme, which each composable reads for itself.
 */
package ui.language

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.home.R
import com.nhn.android.naverdic.feature.home.HomeViewModel
import app.web.WebNavigator
import i18n.compose.i18n
import fontsize.compose.scalableSp

// Constants
const val CORPORATE_SITE_URL = "https://www.company.example/"

/**
 * Draws the footer links from three string keys and the login flag, and owns no data beyond two UI
 * flags. A blank key disables its link, which is why the previews pass empty strings. The same
 * onLoginClick runs for login and for a confirmed logout, so the callback gets no sign of which
 * case fired and can tell them apart only by its own login state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Footer(
    modifier: Modifier = Modifier,
    navigator: WebNavigator? = null,
    helpKey: String,
    serviceKey: String,
    claimKey: String,
    isLoggedIn: Boolean,
    onLoginClick: () -> Unit
) {
    val context = LocalContext.current
    val isDark = isSystemInDarkTheme()
    // Both flags use remember, not rememberSaveable, so they go back to false whenever Footer
    // leaves the composition, for instance on a configuration change, and an open logout popup
    // closes then.
    var corpInfoExpanded by remember { mutableStateOf(false) }
    var logoutPopupShown by remember { mutableStateOf(false) }
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Login/Logout clickable text
            val loginText = if (isLoggedIn) {
                // The label is chosen from isLoggedIn on each recomposition, and the tap handler
                // below reads the same flag, so the label and the action always agree.
                i18n("footer.logout")
            } else {
                i18n("footer.login")
            }

            Text(
                text = loginText,
                modifier = Modifier
                    .clickable(
                        onClick = {
                            if (isLoggedIn) {
                                // Log click event for logout
                                AceSender.sendClick("fot.logout")
                                // Logout does not happen here. This only raises the confirmation
                                // popup drawn after the Column, and onLoginClick runs only if the
                                // user presses OK there.
                                logoutPopupShown = true
                            } else {
                                // Log click event for login
                                AceSender.sendClick("fot.login")
                                onLoginClick()
                            }
                        }
                    ),
                style = TextStyle(
                    color = if (isDark) Color(0x80FFFFFF) else Color(0xFF444444),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal
                )
            )

            // This divider needs no align call because the enclosing Row already centres its
            // children vertically.
            FooterVerticalDivider()

            // All service click text
            Text(
                text = i18n("common.allservice"),
                modifier = Modifier
                    .clickable(
                        onClick = {
                            if (serviceKey.isNotBlank()) {
                                // Log click event for sitemap
                                AceSender.sendClick("fot.sitemap")
                                // The key is appended after svc. in the query, so serviceKey "abc"
                                // gives the value svc.abc, and false is passed through to loadUrl
                                // unchanged. The blank check stops the tag when the key is empty,
                                // but a null navigator still lets the tag go out with no page
                                // opened.
                                navigator?.loadUrl(
                                    "https://m.portal.example/services.html?f=svc.$serviceKey", false
                                )
                            }
                        }
                    ),
                style = TextStyle(
                    color = if (isDark) Color(0x80FFFFFF) else Color(0xFF444444),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal
                )
            )
        }
        
        // Help, claim, corp-info links
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalArrangement = Arrangement.spacedBy(13.dp, Alignment.CenterVertically)
        ) {
            // The lookup key is built even when helpKey is empty: "en" gives "en.dic_help_url" and
            // "" gives ".dic_help_url". The guard below tests the looked-up value, not helpKey, so
            // the link goes dead only when that lookup comes back blank.
            val helpUrl = i18n("$helpKey.dic_help_url")

            Text(
                text = i18n("footer.help"),
                modifier = Modifier
                    .clickable(
                        onClick = {
                            if (helpUrl.isNotBlank()) {
                                // Log click event for help
                                AceSender.sendClick("fot.help")
                                // Unlike the service link, help opens through attach with the
                                // Activity context from LocalContext and the text of the resolved
                                // lookup.
                                navigator?.attach(context, helpUrl.text)
                            }
                        }
                    ),
                style = TextStyle(
                    color = if (isDark) Color(0xB3FFFFFF) else Color(0xFF666666),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal
                )
            )

            // Each divider in the FlowRow is aligned on its own so that the 13dp line sits level
            // with the taller text beside it and not at the top of its line.
            FooterVerticalDivider(Modifier.align(Alignment.CenterVertically))

            // Claim link
            Text(
                text = i18n("alldic.footer.report"),
                modifier = Modifier
                    .clickable(
                        onClick = {
                            if (claimKey.isNotBlank()) {
                                // Log click event for claim
                                AceSender.sendClick("fot.claim")
                                // claimKey goes to attach as it is, with no i18n lookup, and
                                // HomeFooter fills it from gallaNo's mobileHost.
                                navigator?.attach(context, claimKey)
                            }
                        }
                    ),
                style = TextStyle(
                    color = if (isDark) Color(0xB3FFFFFF) else Color(0xFF666666),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal
                )
            )

            FooterVerticalDivider(Modifier.align(Alignment.CenterVertically))

            // Corp info link
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = {
                            corpInfoExpanded = !corpInfoExpanded
                        }
                    )
            ) {
                // The Row carries the click, not the Text, so a tap on the arrow also toggles the
                // section. The explicit ripple with a remembered interaction source gives the
                // whole Row one press highlight that survives recomposition.
                Text(
                    text = i18n("platform.footer.corp.info"),
                    style = TextStyle(
                        color = if (isDark) Color(0xB3FFFFFF) else Color(0xFF666666),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal
                    )
                )

                // The arrow points up while the address is shown and down while it is hidden,
                // following corpInfoExpanded on every recomposition.
                Icon(
                    painter = painterResource(
                        if (corpInfoExpanded) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .height(7.dp)
                        .width(11.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color(0xFF999999)
                )
            }
        }

        // Corp address (shown when corp info is expanded)
        AnimatedVisibility(visible = corpInfoExpanded) {
            // The background comes after clip, so the fill takes the 4dp rounded corners. The
            // vertical padding comes before both and stays outside the fill as a gap above and
            // below.
            Box(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        if (isDark) MaterialTheme.colorScheme.surfaceVariant else Color(0xFFEBF1F4)
                    )
            ) {
                // Color is built from a Long literal chosen by the theme. Both branches are ARGB
                // values, and the dark one is white at half alpha.
                Text(
                    text = i18n("platform.footer.corp.addr"),
                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 12.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(if (isDark) 0x80FFFFFF else 0xFF8F8F8F),
                        fontSize = scalableSp(13),
                        fontWeight = FontWeight.Normal,
                        lineHeight = scalableSp(20)
                    )
                )
            }
        }

        // Notice text
        Text(
            i18n("common.warning.notice"),
            modifier = Modifier.padding(top = 15.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (isDark) Color(0x80FFFFFF) else Color(0xFF8F8F8F),
                fontSize = scalableSp(13),
                fontWeight = FontWeight.Normal,
                lineHeight = scalableSp(20)
            )
        )

        // Company logo
        Image(
            painter = painterResource(R.drawable.img_logo_naver),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 34.dp, bottom = 54.dp)
                .clickable(
                    onClick = {
                        // Log click event for the company site
                        AceSender.sendClick("fot.navercorp")
                        navigator?.loadUrl(CORPORATE_SITE_URL, false)
                    }
                )
        )
    }

    // Logout popup
    if (logoutPopupShown) {
        // The popup is composed outside the Column, so it takes no layout space in the footer.
        // Dismissing and both buttons clear logoutPopupShown, and OK calls onLoginClick first.
        CommonPopup(
            title = i18n("footer.logout.msg"),
            onDismissRequest = { logoutPopupShown = false },
            actions = {
                CommonPopupButton(
                    text = stringResource(android.R.string.ok),
                    onClick = {
                        onLoginClick()
                        logoutPopupShown = false
                    }
                )
                CommonPopupButton(
                    text = stringResource(android.R.string.cancel),
                    onClick = { logoutPopupShown = false }
                )
            }
        )
    }
}

// Preview

@Preview
@Composable
fun FooterPreview() {
    // All keys are empty and the navigator is null, so every guarded link does nothing and a logo
    // tap only sends its tag.
    Footer(
        helpKey = "",
        serviceKey = "",
        claimKey = "",
        isLoggedIn = false,
        onLoginClick = { }
    )
}

/**
 * Lays out one 42dp-high row holding the language setting, a spacer, the scroll-to-top button and
 * its label. LanguageSetting has weight 1f, so it is measured last and takes whatever width is
 * left after the 12dp spacer, the 42dp button and the label.
 */
@Composable
fun FooterTools(
    modifier: Modifier = Modifier,
    languages: List<Language>,
    onLanguageSelected: (Language) -> Unit,
    onScrollToTop: () -> Unit
) {
    val isDark = isSystemInDarkTheme()

    // Row with language setting and scroll to top button
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
    ) {
        // Language setting
        LanguageSetting(
            modifier = Modifier.weight(1f),
            supportedLanguage = languages,
            onChangeLanguage = onLanguageSelected
        )

        // Spacer
        Spacer(
            modifier = Modifier.width(12.dp)
        )

        // Scroll to top button
        OutlinedIconButton(
            onClick = onScrollToTop,
            modifier = Modifier.size(42.dp),
            shape = RoundedCornerShape(4.dp),
            colors = IconButtonDefaults.outlinedIconButtonColors(
                containerColor = if (isDark) Color(0x0DEDF0F2) else Color(0xFFFFFFFF)
            ),
            border = if (isDark) null else BorderStroke(1.dp, Color(0xFFECF0F2)),
            interactionSource = remember { MutableInteractionSource() }
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_scroll_to_top),
                contentDescription = "",
                tint = Color(if (isDark) 0x80FFFFFF else 0xFF666666)
            )
        }
        // The scroll-to-top button's art is a placeholder: its word beside it.
        Text(
            text = i18n("top"),
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 4.dp),
            style = TextStyle(color = Color(if (isDark) 0x80FFFFFF else 0xFF666666), fontSize = scalableSp(12)),
        )
    }
}

@Preview
@Composable
fun FooterToolsPreview() {
    // The empty list draws LanguageSetting with nothing to choose, and both callbacks do nothing.
    FooterTools(
        languages = emptyList(),
        onLanguageSelected = { },
        onScrollToTop = { }
    )
}

/**
 * The caller's modifier comes first, then a 13dp height and 10dp of horizontal padding. Each
 * divider therefore takes 21dp of width: a 1dp line with 10dp on either side.
 */
@Composable
fun FooterVerticalDivider(
    modifier: Modifier = Modifier,
) {
    val isDark = isSystemInDarkTheme()
    VerticalDivider(
        modifier = modifier
            .height(13.dp)
            .padding(horizontal = 10.dp),
        thickness = 1.dp,
        color = Color(if (isDark) 0x80FFFFFF else 0xFFD8DADB)
    )
}

/**
 * Connects HomeViewModel to the footer. It reads uiStateFlow, maps gallaNo's fields to Footer's
 * keys, and sends language choices back to saveLanguageSetting, while scrolling and login go to
 * the caller's callbacks.
 */
@Composable
fun HomeFooter(
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel,
    navigator: WebNavigator? = null,
    onScrollToTop: () -> Unit,
    onLoginClick: () -> Unit
) {
    val isDark = isSystemInDarkTheme()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state recomposes the footer with fresh keys and the login flag.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Only the light theme paints its own footer background
    val backgroundModifier = if (isDark) {
        Modifier
    } else {
        Modifier.background(MaterialTheme.colorScheme.surfaceVariant)
    }

    // backgroundModifier is chained before the padding, so in the light theme the fill also covers
    // the 16dp side margins. In the dark theme the plain Modifier adds nothing and the parent's
    // background shows through.
    Column(
        modifier = modifier
            .then(backgroundModifier)
            .padding(horizontal = 16.dp)
    ) {
        // gallaNo can be null. Then every key below becomes an empty string and the
        // language list is empty, so the footer still draws but the guarded links do nothing.
        val gallaNo = uiState.gallaNo
        val languages = gallaNo?.languages.orEmpty()

        // Footer tools row with language setting and scroll to top button
        FooterTools(
            modifier = Modifier.padding(vertical = 12.dp),
            languages = languages,
            onLanguageSelected = { selectedLanguage ->
                viewModel.saveLanguageSetting(selectedLanguage)
            },
            onScrollToTop = onScrollToTop
        )
        // Footer content
        Footer(
            navigator = navigator,
            helpKey = gallaNo?.shortName.orEmpty(),
            serviceKey = gallaNo?.dictId.orEmpty(),
            claimKey = gallaNo?.mobileHost.orEmpty(),
            isLoggedIn = uiState.isLoggedIn,
            onLoginClick = onLoginClick
        )
    }
}


@Preview
@Composable
fun HomeFooterPreview() {
    // Gets the HomeViewModel from the current ViewModelStoreOwner with the default factory, so the
    // preview shows whatever initial state that view model exposes.
    val viewModel = viewModel<HomeViewModel>()
    HomeFooter(
        viewModel = viewModel,
        onScrollToTop = {},
        onLoginClick = {}
    )
}
