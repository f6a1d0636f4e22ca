/*
 * Shows a search suggestion panel that reads the enabled flag and the suggestion list from the
 * view model's suggestion flow and passes them to a stateless list, which draws each suggestion's
 * HTML with a highlight color chosen by theme. The switch under the list never changes the setting
 * directly. It opens a confirmation popup, and only that popup's OK button sends the inverted flag
 * back to the view model. Closing the panel first clears focus and then calls the caller's
 * onClose. A separate history layout is built from fixed texts and a fixed row count.
 */
package com.nhn.android.naverdic.feature.search.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import com.nhn.android.naverdic.feature.search.SearchViewModel

import app.autocomplete.AutoCompleteItem
import i18n.compose.i18n
import fontsize.compose.scalableSp

/**
 * Entry point that owns the view model link. Each new suggestion state recomposes this function
 * and hands the flag and the items down unchanged. The enable toggle reaches setEnableAutoComplete
 * only after the user confirms in the popup inside SearchAutoComplete.
 */
@Composable
fun SearchHistoryAndAutoComplete(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = viewModel(),
    onAutoCompleteItemClick: (AutoCompleteItem) -> Unit,
    onClose: () -> Unit,
) {
    // The focus manager is read here in composable scope because the close lambda runs outside
    // composition, where composition locals can't be read.
    val focusManager = LocalFocusManager.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // panel shows the last state it received until collection resumes.
    val uiState by viewModel.suggestionStateFlow.collectAsStateWithLifecycle()
    val isAutoCompleteEnabled = uiState.enabled
    val autoCompleteItems = uiState.items
    SearchAutoComplete(
        modifier = modifier,
        isAutoCompleteEnabled = isAutoCompleteEnabled,
        autoCompleteItems = autoCompleteItems,
        onAutoCompleteItemClick = onAutoCompleteItemClick,
        onAutoCompleteEnabledChange = { viewModel.setEnableAutoComplete(it) },
        onClose = {
            // Hide the keyboard before closing
            focusManager.clearFocus()
            onClose()
        },
    )
}

/**
 * Header row of 56dp, a list that fills the remaining height, and a 50dp footer row. The list
 * always shows five identical rows, and the footer switch is fixed unchecked with an empty
 * handler.
 */
@Composable
private fun SearchHistory(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier.height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Search History",
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color(0xFF242424),
                    fontSize = scalableSp(15),
                    fontWeight = FontWeight.Bold,
                ),
            )
            TextButton(onClick = onClose) {
                Text("Close")
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE4E4E4))
        // weight(1f) gives the list the space left between the two dividers, which keeps the
        // footer at the bottom; this needs the parent Column to have a bounded height.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(5) {
                SearchHistoryItem()
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE4E4E4))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Switch(
                checked = false,
                onCheckedChange = {},
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color(0xFF009CF6),
                    checkedTrackAlpha = 1f,
                    uncheckedTrackColor = Color(0xFF777777),
                    uncheckedTrackAlpha = 1f,
                ),
            )
            Text(
                "Auto Save",
                modifier = Modifier.weight(1f),
                style = TextStyle(color = Color(0xFF666666), fontSize = scalableSp(14)),
            )
            Text(
                "Save All",
                style = TextStyle(color = Color(0xFF666666), fontSize = scalableSp(14)),
            )
            VerticalDivider(
                modifier = Modifier
                    .height(10.dp)
                    .padding(horizontal = 6.dp),
                thickness = 0.5.dp,
                color = Color(0xFF666666),
            )
            Text(
                "Delete all",
                style = TextStyle(color = Color(0xFF666666), fontSize = scalableSp(14)),
            )
        }
    }
}

/**
 * A 50dp full-width row with a fixed label; it takes no data.
 */
@Composable
internal fun SearchHistoryItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "History",
            style = TextStyle(color = Color(0xFF444444), fontSize = scalableSp(14)),
        )
    }
}

/**
 * Stateless list plus footer; the only local state is whether the confirmation popup is open. The
 * parent supplies the flag, and the switch reflects it only when the parent sends a new value.
 */
@Composable
private fun SearchAutoComplete(
    modifier: Modifier = Modifier,
    isAutoCompleteEnabled: Boolean,
    autoCompleteItems: List<AutoCompleteItem>,
    onAutoCompleteItemClick: (AutoCompleteItem) -> Unit,
    onAutoCompleteEnabledChange: (Boolean) -> Unit,
    onClose: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // Kept with remember rather than rememberSaveable, so an open popup is lost on a configuration
    // change.
    var showPopup by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(if (isDarkTheme) Color.Black else Color.White)
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Keys rows by entryId so row state follows an entry when the list changes; LazyColumn
            // rejects duplicate keys, so two items with the same entryId would fail at layout.
            items(autoCompleteItems.size, key = { autoCompleteItems[it].entryId }) { index ->
                SearchAutoCompleteItem(autoCompleteItems[index], onAutoCompleteItemClick)
                // A divider follows every row except the last, so n items give n-1 inner dividers;
                // for 3 items they sit after the first and second rows, and the divider below the
                // list closes the bottom.
                if (index != autoCompleteItems.lastIndex) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = if (isDarkTheme) Color(0x12F3F6F7) else Color(0xFFEDF0F2),
                    )
                }
            }
        }
        HorizontalDivider(
            thickness = 1.dp,
            color = if (isDarkTheme) Color(0x12EDF0F2) else Color(0xFFEDF0F2),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Because onCheckedChange only opens the popup, the switch stays where it is until the
            // parent passes a new isAutoCompleteEnabled.
            Switch(
                checked = isAutoCompleteEnabled,
                // The change is only applied after confirming in the popup
                onCheckedChange = { showPopup = true },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color(if (isDarkTheme) 0xFF009CF6 else 0xFF0092E5),
                    checkedTrackAlpha = 1f,
                    uncheckedTrackColor = Color(0xFF777777),
                    uncheckedTrackAlpha = 1f,
                ),
            )
            // The label key follows the current state: when enabled it uses the stop key,
            // otherwise the open key.
            Text(
                text = i18n(if (isAutoCompleteEnabled) "autocomplete.stop" else "autocomplete.open2"),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = if (isDarkTheme) Color(0x99FFFFFF) else Color.Black,
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Medium,
                ),
            )
            TextButton(onClick = onClose) {
                Text(
                    text = i18n("close.tn.title"),
                    style = TextStyle(
                        color = Color(if (isDarkTheme) 0x99FFFFFF else 0xFF666666),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
        }
    }
    // Drawn after the Column so it is not laid out inside it. Its message key is chosen by the
    // current state, in the same way as the switch label.
    if (showPopup) {
        CommonPopup(
            text = i18n(if (isAutoCompleteEnabled) "autocomplete.stop.real" else "autocomplete.usage.open"),
            onDismissRequest = { showPopup = false },
        ) {
            CommonPopupButton(
                text = stringResource(android.R.string.ok),
                onClick = {
                    onAutoCompleteEnabledChange(!isAutoCompleteEnabled)
                    showPopup = false
                },
            )
            // Cancel, like a dismiss request, only hides the popup and leaves the setting
            // unchanged.
            CommonPopupButton(
                text = stringResource(android.R.string.cancel),
                onClick = { showPopup = false },
            )
        }
    }
}

/**
 * One 72dp row where the whole row is clickable and returns the item. It shows the word and then
 * the meaning, and each is cut to one line with an ellipsis.
 */
@Composable
private fun SearchAutoCompleteItem(
    autoCompleteItem: AutoCompleteItem,
    onAutoCompleteItemClick: (AutoCompleteItem) -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // These are CSS-style hex strings inserted into HTML text, so they keep the leading '#'.
    val highlightColor = if (isDarkTheme) "#51D5FF" else "#0092E5"
    // The HTML from the server carries a color placeholder for the matched part
    val wordHtml = remember(autoCompleteItem, isDarkTheme) {
        autoCompleteItem.highlightWord.replace("#HighlightColor", highlightColor)
    }
    // Keyed on highlightColor, which changes exactly when isDarkTheme changes, so this reruns
    // under the same conditions as the word.
    val meaningHtml = remember(autoCompleteItem, highlightColor) {
        autoCompleteItem.highlightMean.replace("#HighlightColor", highlightColor)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable { onAutoCompleteItemClick(autoCompleteItem) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            // fromHtml turns the substituted markup into styled spans; the TextStyle color applies
            // wherever the markup sets no color of its own.
            Text(
                text = AnnotatedString.fromHtml(wordHtml),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = Color(if (isDarkTheme) 0xCCFFFFFF else 0xFF444444),
                    fontSize = scalableSp(15),
                    fontWeight = FontWeight.Medium,
                ),
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = AnnotatedString.fromHtml(meaningHtml),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = Color(if (isDarkTheme) 0xB3FFFFFF else 0xFF666666),
                    fontSize = scalableSp(13),
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
    }
}

/**
 * Renders the history layout with a no-op close action.
 */
@Preview
@Composable
private fun SearchHistoryPreview() {
    SearchHistory(onClose = {})
}

@Preview
@Composable
private fun SearchAutoCompletePreview() {
    // One sample item with entryId "1" and the flag on, so the label and popup show their
    // enabled-state texts.
    SearchAutoComplete(
        isAutoCompleteEnabled = true,
        autoCompleteItems = listOf(AutoCompleteItem("1", "hello", "", "", "this is hello", "", "", "")),
        onAutoCompleteItemClick = {},
        onAutoCompleteEnabledChange = {},
        onClose = {},
    )
}

@Preview
@Composable
private fun SearchHistoryAndAutoCompletePreview() {
    // Uses the default viewModel() parameter, so the preview depends on SearchViewModel being
    // creatable without arguments.
    SearchHistoryAndAutoComplete(
        onAutoCompleteItemClick = {},
        onClose = {},
    )
}
