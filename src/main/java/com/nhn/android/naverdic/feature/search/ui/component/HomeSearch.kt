/*
 * Builds the home screen's search area: a text field whose content lives in SearchViewModel and,
 * below it, either a row of search tool buttons or a plain spacer. HomeSearch owns the focus flag
 * and passes it to SearchBar. SearchBar reports focus changes back up, so HomeSearch can tell its
 * caller when to hide the tool keyboard. Text edits go into the ViewModel and return through
 * queryStateFlow to redraw the field. Events from queryEventsFlow tell the caller whether to show
 * auto-complete. Running a search or a tool is left to the caller's callbacks.
 */
package com.nhn.android.naverdic.feature.search.ui.component

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import com.nhn.android.naverdic.feature.search.SearchViewModel
import fontsize.compose.scalableSp
import kotlinx.coroutines.flow.collectLatest
import i18n.compose.i18n
import app.dict.SearchMode

/**
 * Composes the search bar and, when enabled is false, the tool row; when enabled is true, a 16dp
 * spacer takes the row's place. The viewModel parameter is passed both to SearchBar and to the
 * query collector below, so both work on the same instance.
 */
@Composable
fun HomeSearch(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = viewModel(),
    enabled: Boolean,
    searchTools: List<SearchMode>,
    onSearchToolClick: (SearchMode) -> Unit,
    onShowKeyboard: (Boolean) -> Unit,
    onShowAutoComplete: (Boolean) -> Unit,
    onSearchClick: (text: String) -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    val focusManager = LocalFocusManager.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Held here rather than in SearchBar so that the back handler and the keyboard logic read one
    // value. It starts false and changes only through the field's focus callback.
    var isFocused by remember { mutableStateOf(false) }
    Column(modifier = modifier.preventDispatchTouch().padding(horizontal = 16.dp)) {
        SearchBar(
            placeholder = i18n("search.writer"),
            viewModel = viewModel,
            isFocused = isFocused,
            onFocusChanged = {
                isFocused = it
                // Focusing the text field hides the tool keyboard
                if (isFocused) {
                    // Losing focus calls nothing, so the tool keyboard state stays as it was until
                    // a tool click or a later focus gain changes it.
                    onShowKeyboard(false)
                }
            },
            onSearchClick = onSearchClick,
        )
        // The tool row is shown only when enabled is false. Each tool in searchTools gets one
        // icon-over-label column, spread evenly across a 60dp-high row.
        if (enabled.not()) {
            Row(
                modifier = Modifier.height(60.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                searchTools.forEach { searchTool ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        IconButton(
                            onClick = {
                                // The keyboard tool takes over input, so the text field gives up focus
                                if (searchTool is SearchMode.KeyboardKrSearch) {
                                    // onShowKeyboard(true) runs before clearFocus. The focus loss
                                    // then reaches onFocusChanged(false), which does not call
                                    // onShowKeyboard, so the keyboard request stands.
                                    // onSearchToolClick still runs afterwards for every tool,
                                    // including this one.
                                    onShowKeyboard(true)
                                    focusManager.clearFocus()
                                }
                                onSearchToolClick(searchTool)
                            },
                        ) {
                            // The icon comes from the tool's own iconRes and takes the same
                            // theme-dependent tint as the label below it.
                            Icon(
                                painter = painterResource(searchTool.iconRes),
                                contentDescription = "",
                                modifier = Modifier.size(28.dp),
                                tint = Color(if (isDarkTheme) 0xB3FFFFFF else 0xFFFFFFFF),
                            )
                        }
                        // The tool's word tells the same-tinted placeholder shapes apart
                        Text(
                            text = i18n(
                                when (searchTool) {
                                    is SearchMode.VcrSearch -> "search.voice"
                                    is SearchMode.OcrSearch -> "search.camera"
                                    // VcrSearch and OcrSearch are matched by type, while
                                    // AdvancedSearch and KeyboardKrSearch are matched by equality.
                                    // Because the when yields a value, it must cover every
                                    // SearchMode case, so a new mode needs its own label key here.
                                    SearchMode.AdvancedSearch -> "search.advanced"
                                    SearchMode.KeyboardKrSearch -> "search.keyboard"
                                },
                            ),
                            style = TextStyle(color = Color(if (isDarkTheme) 0xB3FFFFFF else 0xFFFFFFFF), fontSize = scalableSp(10)),
                        )
                    }
                }
            }
        } else {
            // With the tool row hidden, this keeps a fixed gap under the search bar.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
    // Keyed on Unit, so the collector starts once when HomeSearch enters composition and is
    // cancelled when it leaves. Recomposition does not restart it, so it keeps the callbacks
    // captured at that first start.
    LaunchedEffect(Unit) {
        // Collection runs only while the lifecycle is at least STARTED. It starts again each time
        // the lifecycle returns there.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.queryEventsFlow.collectLatest {
                // A non-empty event asks the caller to show auto-complete, and an empty one asks
                // it to hide it. collectLatest drops an unfinished handler when a newer event
                // arrives.
                onShowAutoComplete(it.isNotEmpty())
            }
        }
    }
}

/**
 * Draws a single-line text field bound to the ViewModel's query, with a placeholder, a clear
 * button and a search button inside a rounded background. Both the IME search action and the
 * search button pass the current searchText to onSearchClick.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    placeholder: AnnotatedString,
    viewModel: SearchViewModel,
    isFocused: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    onSearchClick: (text: String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val isDarkTheme = isSystemInDarkTheme()
    val searchText by viewModel.queryStateFlow.collectAsStateWithLifecycle()
    // While the field is focused, Back only clears focus. Through onFocusChanged, that sets the
    // caller's isFocused to false, which disables this handler. When the field is unfocused, Back
    // passes to other handlers.
    BackHandler(enabled = isFocused) {
        focusManager.clearFocus()
    }
    // The text is owned by the ViewModel: typed input goes to onSearchValueChanged and is shown
    // only when queryStateFlow emits it back.
    BasicTextField(
        value = searchText,
        onValueChange = { value -> viewModel.onSearchValueChanged(value) },
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .onFocusChanged { onFocusChanged(it.isFocused) },
        textStyle = TextStyle(
            color = if (isDarkTheme) Color.White else Color.Black,
            fontSize = scalableSp(18),
            fontWeight = FontWeight.Bold,
        ),
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearchClick(searchText) }),
        singleLine = true,
        cursorBrush = SolidColor(Color(0xFF3560F1)),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.background(
                    if (isDarkTheme) Color(0x1AFFFFFF) else Color(0xFFFFFFFF),
                    RoundedCornerShape(50),
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // RoundedCornerShape(50) sets a 50 percent corner, so the 48dp-high bar gets fully
                // round ends. After this 20dp inset, non-empty text is followed by 8 + 20 + 8 dp,
                // the 0.5dp divider and then 8 + 20 + 14 dp. Empty text is followed by only 8 + 20
                // + 14 dp.
                Spacer(modifier = Modifier.width(20.dp))
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder is drawn over the inner field in the same Box, so both start
                    // at the left edge and the cursor sits where the placeholder text begins.
                    innerTextField()
                    if (searchText.isEmpty()) {
                        Text(
                            text = placeholder,
                            style = TextStyle(
                                color = Color(if (isDarkTheme) 0xB3FFFFFF else 0xFF666666),
                                fontSize = scalableSp(14),
                                fontWeight = FontWeight.Normal,
                            ),
                        )
                    }
                }
                // The clear button and divider exist only for non-empty text. Clearing goes
                // through onSearchValueChanged(""), which brings the placeholder back.
                if (searchText.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    IconButton(
                        onClick = { viewModel.onSearchValueChanged("") },
                        modifier = Modifier.size(20.dp),
                    ) {
                        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    VerticalDivider(
                        modifier = Modifier.height(18.dp),
                        thickness = 0.5.dp,
                        color = Color(0x338F8F8F),
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Sends the searchText from the latest composition, the same value the IME search
                // action sends.
                IconButton(
                    onClick = { onSearchClick(searchText) },
                    modifier = Modifier.size(20.dp),
                ) {
                    Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                }
                Spacer(modifier = Modifier.width(14.dp))
            }
        },
    )
}

/**
 * Previews with an empty tool list and enabled false, so the tool row renders at its 60dp height
 * with no buttons. The ViewModel comes from the default viewModel() parameter.
 */
@Preview
@Composable
fun HomeSearchPreview() {
    HomeSearch(
        modifier = Modifier,
        enabled = false,
        searchTools = emptyList(),
        onSearchToolClick = {},
        onShowKeyboard = {},
        onShowAutoComplete = {},
        onSearchClick = {},
    )
}

/**
 * Previews the bar alone with an empty placeholder and isFocused false, so the back handler stays
 * disabled.
 */
@Preview
@Composable
fun SearchBarPreview() {
    SearchBar(
        placeholder = AnnotatedString(""),
        viewModel = viewModel(),
        isFocused = false,
        onFocusChanged = {},
        onSearchClick = {},
    )
}
