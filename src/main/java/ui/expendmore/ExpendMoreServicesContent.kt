/*
 * Shows a screen where the user picks native and learning languages from two dropdowns, above a
 * list of related services that can be opened. The top-level composable collects language maps,
 * current selections and the service list from the view model as lifecycle-aware state. It also
 * keeps local flags for which dropdown is open and a string for an error key. A language choice
 * goes to the view model along with a callback that stores an error key, and a non-empty key shows
 * a popup that clears the key when closed. Each dropdown draws its entries as rows that show a
 * check state, and the preview wires the screen to a view model from viewModel().
 */
package ui.expendmore

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil3.compose.AsyncImage
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import com.nhn.android.naverdic.core.common.util.DicUrls
import com.nhn.android.naverdic.feature.threelinemenu.R
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import fontsize.fixedSp
import i18n.compose.i18n
import app.menu.RecentService

/**
 * Builds the whole screen from the view model's flows. navController is used only by the back
 * button. Each service row first sends its nclick value to AceSender, then reports its code and
 * name through onServiceClick.
 */
@Composable
fun ExpendMoreServicesContent(
    navController: NavController,
    viewModel: ThreeLineMenuViewModel,
    onServiceClick: (String, String) -> Unit
) {

    // Chooses between the dark and light colour values used throughout this composable.
    val selfIsDarkMode = isSystemInDarkTheme()

    // Each flow is collected with the lifecycle-aware collector, so values stop updating while the
    // lifecycle is below STARTED and resume afterwards.
    val nativeLanguagesMap by viewModel.nativeLanguagesMapFlow.collectAsStateWithLifecycle()
    val selectedNativeLanguages by viewModel.selectedNativeLanguagesFlow.collectAsStateWithLifecycle()
    val learnLanguages by viewModel.learnLanguagesFlow.collectAsStateWithLifecycle()
    val selectedLearnLanguages by viewModel.selectedLearnLanguagesFlow.collectAsStateWithLifecycle()
    val relatedServices by viewModel.relatedServicesFlow.collectAsStateWithLifecycle()


    // The open flags belong to this composition. Each onExpandedChange handler toggles its own
    // flag and closes the other one when opening, so opening the native menu while the learn menu
    // is open leaves only the native menu open.
    var isNativeExpanded by remember { mutableStateOf(false) }
    var isLearnExpanded by remember { mutableStateOf(false) }
    // Holds an i18n key passed back by the view model's failure callback. The popup at the bottom
    // is shown only while this string is non-empty.
    var errorMessage by remember { mutableStateOf("") }


    Column(modifier = Modifier.fillMaxSize()) {

        Spacer(Modifier.height(21.dp))

        IconButton(
            onClick = {
                navController.popBackStack()
            },
            modifier = Modifier
                .padding(start = 16.dp)
                .size(14.dp)
        ) {
            Icon(
                painter = painterResource(
                    id = R.drawable.icon_go_back
                ),
                contentDescription = "",
                tint = if (selfIsDarkMode) Color(0xFFFFFFFF) else Color(0xFF000000)
            )
        }

        Spacer(Modifier.height(16.dp))

        // The two dropdowns share the row equally, each with weight(1f), separated by a 4dp
        // spacer.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (selfIsDarkMode) Color(0x0DFFFFFF) else Color(0xFFF9F9F9))
                .padding(horizontal = 16.dp, vertical = 24.dp)
        ) {
            LanguageDropdownMenu(
                modifier = Modifier.weight(1f),
                expanded = isNativeExpanded,
                text = i18n("ham_my_tongue").text,
                selectedSet = selectedNativeLanguages,
                map = nativeLanguagesMap,
                onItemSelected = { code ->
                    viewModel.selectNativeLanguage(code) { errorMessage = it }
                },
                onExpandedChange = {
                    isNativeExpanded = !isNativeExpanded
                    // Only one of the two menus stays open
                    if (isNativeExpanded) isLearnExpanded = false
                }
            )

            Spacer(modifier = Modifier.width(4.dp))

            LanguageDropdownMenu(
                modifier = Modifier.weight(1f),
                expanded = isLearnExpanded,
                text = i18n("ham_to_learn").text,
                selectedSet = selectedLearnLanguages,
                map = learnLanguages,
                onItemSelected = { code ->
                    viewModel.selectLearnLanguage(code) { errorMessage = it }
                },
                onExpandedChange = {
                    isLearnExpanded = !isLearnExpanded
                    if (isLearnExpanded) isNativeExpanded = false
                })
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // Rows are keyed by service.code, so a row keeps its state when the list reorders.
            // LazyColumn throws on duplicate keys, so codes in relatedServices must be unique.
            items(
                count = relatedServices.size,
                key = { index -> relatedServices[index].code }) { index ->
                val service: RecentService = relatedServices[index]
                Row(
                    modifier = Modifier
                        .clickable {
                            // Tracking is sent before the callback, so it happens even when
                            // onServiceClick navigates away.
                            AceSender.trackClick(service.nclick)
                            onServiceClick(service.code, service.name)
                        }
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The favicon URL is built from service.icon and loaded asynchronously by
                    // Coil.
                    AsyncImage(
                        model = DicUrls.getFavIconUrl(service.icon),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = service.name,
                        style = TextStyle(
                            color = Color(if (selfIsDarkMode) 0xCCFFFFFF else 0xFF444444),
                            fontSize = fixedSp(16),
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // Dividers go only between rows. With three services, indices 0 and 1 get a
                // divider and index 2, the lastIndex, does not.
                if (index != relatedServices.lastIndex) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = if (selfIsDarkMode) Color(0x1AFFFFFF) else Color(0xFFF2F4F6)
                    )
                }
            }
        }

    }

    // The popup sits outside the Column and is drawn after it. i18n turns the stored key into
    // text, and both dismissing and pressing OK clear the key, which removes the popup on the next
    // recomposition.
    if (errorMessage.isNotEmpty()) {
        CommonPopup(
            text = i18n(errorMessage),
            onDismissRequest = {
                errorMessage = ""
            }) {
            CommonPopupButton(
                text = stringResource(android.R.string.ok),
                onClick = {
                    errorMessage = ""
                })
        }
    }
}

/**
 * Stateless dropdown: the caller owns expanded and flips it in onExpandedChange. The callback
 * takes no argument, so the caller toggles rather than applying a requested value. Selected codes
 * in selectedSet are turned into names through map.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageDropdownMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    text: String,
    selectedSet: Set<String>,
    map: Map<String, String>,
    onItemSelected: (String) -> Unit,
    onExpandedChange: () -> Unit
) {
    val isDarkMode = isSystemInDarkTheme()

    // Names of the selected languages, joined for display
    val selectedText by remember(selectedSet, map) {
        // remember is keyed by selectedSet and map, so the derived text is rebuilt when either one
        // changes. Names follow the set's iteration order, and a code missing from map adds an
        // empty name. For example, the set {"en","xx"} with the map {en→English} gives "English,
        // ", because joinToString separates items with ", ".
        derivedStateOf { selectedSet.joinToString { code -> map[code] ?: "" } }
    }

    Column(modifier = modifier) {
        Text(
            text = text,
            style = TextStyle(
                color = Color(if (isDarkMode) 0xCCFFFFFF else 0xFF666666),
                fontSize = fixedSp(14),
                fontWeight = FontWeight.Medium
            )
        )

        Spacer(Modifier.height(8.dp))

        // The boolean the box requests is ignored, and every request becomes a toggle through the
        // caller.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { onExpandedChange() }
        ) {
            // The PrimaryNotEditable anchor makes this row the click target that opens the menu
            // and the point the menu is placed against.
            Row(
                modifier = Modifier
                    .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        if (isDarkMode) Color(0xFF666666) else Color(0xFFECF0F2),
                        RoundedCornerShape(4.dp)
                    )
                    .background(if (isDarkMode) Color(0xFF4A4D53) else Color(0xFFFFFFFF))
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One line with an ellipsis keeps a long list of selected names from growing the
                // row.
                Text(
                    text = selectedText,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = if (isDarkMode) Color(0xCCFFFFFF) else Color(0xFF666666),
                        fontSize = fixedSp(15),
                        fontWeight = FontWeight.Normal
                    )
                )
                Spacer(Modifier.width(8.dp))
                // The arrow icon tracks expanded, so it changes only when the caller flips the
                // flag.
                val arrowIcon = if (expanded) {
                    painterResource(R.drawable.icon_collapse)
                } else {
                    painterResource(R.drawable.icon_expand)
                }
                Icon(
                    painter = arrowIcon,
                    contentDescription = "",
                    tint = if (isDarkMode) Color(0x99FFFFFF) else Color(0xFF666666)
                )
            }

            // The menu's height is capped at 450dp. Dismissing it calls the same toggle, and
            // because the menu is open at that moment, the toggle closes it.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = onExpandedChange,
                modifier = Modifier.heightIn(0.dp, 450.dp),
                shape = RoundedCornerShape(4.dp),
                containerColor = if (isDarkMode) Color(0xFF4A4D53) else Color(0xFFF9F9F9),
                border = if (isDarkMode) BorderStroke(1.dp, Color(0xFF666666)) else null
            ) {
                // Entries appear in the map's iteration order. A click only passes the code to
                // onItemSelected and does not close the menu, so several items can be toggled
                // while it stays open.
                map.entries.forEachIndexed { index, (code, name) ->
                    DropdownServiceItem(
                        isSelected = selectedSet.contains(code),
                        text = name,
                        onClick = { onItemSelected(code) }
                    )
                    // map.keys.size - 1 is the last index, so no divider follows the final entry.
                    // An empty map draws nothing.
                    if (index != map.keys.size - 1) {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = Color(if (isDarkMode) 0xFF666666 else 0xFFECF0F2)
                        )
                    }
                }
            }
        }
    }
}

/**
 * One menu row. Selection is shown by the check icon, a bold weight and a distinct colour in both
 * themes.
 */
@Composable
fun DropdownServiceItem(
    isSelected: Boolean,
    text: String,
    onClick: () -> Unit
) {
    val isDarkMode = isSystemInDarkTheme()
    // This is the material, not material3, DropdownMenuItem. Its content lambda runs in a
    // RowScope, so the icon, spacer and text line up horizontally within a fixed 42dp height.
    DropdownMenuItem(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp),
        contentPadding = PaddingValues(horizontal = 12.dp)
    ) {
        val checkIcon = if (isSelected) {
            painterResource(R.drawable.icon_check)
        } else {
            painterResource(R.drawable.icon_uncheck)
        }
        Image(painter = checkIcon, contentDescription = "")
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            style = TextStyle(
                color = if (isDarkMode) {
                    // In dark mode a selected item is drawn in a light accent colour. Unselected
                    // items use translucent white.
                    Color(if (isSelected) 0xFF51D5FF else 0xCCFFFFFF)
                } else {
                    Color(if (isSelected) 0xFF202A43 else 0xFF444444)
                },
                fontSize = fixedSp(14),
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        )
    }
}

@Preview
@Composable
fun ExpendMoreServicesContentPreview() {
    // The preview uses a real NavController and the ViewModel that viewModel() supplies, with a
    // click callback that does nothing.
    val navController = rememberNavController()
    ExpendMoreServicesContent(navController, viewModel(), onServiceClick = { _, _ -> })
}
