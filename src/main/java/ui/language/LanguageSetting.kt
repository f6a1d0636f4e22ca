/*
 * Shows a settings row with the current app language, taken from the i18n locale flow, plus a
 * dialog for picking another language. LanguageSetting watches the locale flow and keeps a local
 * showDialog flag. Tapping the value area flips the flag, and LanguageSelectDialog is shown while
 * it is set. The dialog lists the supported languages, marks the one whose code matches the
 * current language, and reports a tapped row through onConfirm. LanguageSetting then closes the
 * dialog and passes the choice to onChangeLanguage only when its code differs. The row shows the
 * new name only after the locale flow emits it.
 */
package ui.language

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.LocalI18n
import i18n.compose.i18n

/**
 * Preview with two sample languages; the default one is current, so its radio button shows as
 * selected.
 */
@Preview
@Composable
fun LanguageSelectDialogPreview() {
    LanguageSelectDialog(
        currentLanguage = Language.DefaultLanguage,
        supportedLanguage = listOf(Language.DefaultLanguage, Language.Vietnamese),
        onConfirm = {},
        onDismiss = {},
    )
}

/**
 * supportedLanguage is only handed to the dialog; the name shown in the row always comes from
 * LocalI18n's locale flow, not from this list.
 */
@Composable
fun LanguageSetting(
    modifier: Modifier = Modifier,
    supportedLanguage: List<Language>,
    onChangeLanguage: (Language) -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    val i18nInstance = LocalI18n.current
    // Collected with lifecycle awareness, so the row recomposes with the new display name once the
    // locale flow emits after a change.
    val selectedLanguage by i18nInstance.localeFlow.collectAsStateWithLifecycle()
    // Kept with remember, not rememberSaveable, so it lasts across recompositions but starts false
    // again if the composition is recreated.
    var showDialog by remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .height(42.dp)
            .clip(RoundedCornerShape(4.dp))
            .then(
                if (isDarkTheme) {
                    Modifier
                } else {
                    Modifier.border(1.dp, Color(0xFFECF0F2), RoundedCornerShape(4.dp))
                },
            )
            .background(if (isDarkTheme) Color(0x0DEDF0F2) else Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            i18n("select.language"),
            style = TextStyle(
                color = if (isDarkTheme) Color(0xB2FFFFFF) else Color(0xFF444444),
                fontSize = scalableSp(14),
                fontWeight = FontWeight.Medium,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A 1dp wide, 13dp tall vertical rule between the label and the value.
        Divider(
            modifier = Modifier.height(13.dp).width(1.dp),
            thickness = 1.dp,
            color = if (isDarkTheme) Color(0x80ECF0F2) else Color(0xFFECF0F2),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Only this inner row, the name plus the arrow, responds to taps; the label on the left
        // does not.
        Row(
            modifier = Modifier.clickable { showDialog = !showDialog },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                selectedLanguage.displayName,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xB2FFFFFF) else Color(0xFF444444),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Bold,
                ),
            )

            Icon(
                painterResource(R.drawable.icon_arrow_down),
                "",
                tint = Color(if (isDarkTheme) 0x80FFFFFF else 0xFF666666),
            )
        }
    }

    // The dialog is composed only while the flag is true; confirm and dismiss both clear it, which
    // removes the dialog from composition.
    if (showDialog) {
        LanguageSelectDialog(
            currentLanguage = selectedLanguage,
            supportedLanguage = supportedLanguage,
            onConfirm = {
                showDialog = false

                if (it.code != selectedLanguage.code) {
                    onChangeLanguage(it)
                }
            },
            onDismiss = { showDialog = false },
        )
    }
}

@Preview
@Composable
fun LanguageSettingPreview() {
    // With an empty list the row still shows the current locale's name, and the dialog opens with
    // no entries.
    LanguageSetting(
        supportedLanguage = emptyList(),
        onChangeLanguage = {},
    )
}

/**
 * Holds no selection state of its own: each tap reports the tapped language through onConfirm
 * right away, and closing is left to the caller.
 */
@Composable
fun LanguageSelectDialog(
    currentLanguage: Language,
    supportedLanguage: List<Language>,
    onConfirm: (Language) -> Unit,
    onDismiss: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()

    // Dismissing from outside the card calls onDismiss without choosing a language.
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(6.dp),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Items are keyed by language code, so codes in supportedLanguage must be unique;
                // LazyColumn rejects duplicate keys.
                items(
                    count = supportedLanguage.size,
                    key = { supportedLanguage[it].code },
                ) {
                    // The whole row and its radio button both call onConfirm with the same entry,
                    // so either one confirms that choice.
                    Row(
                        modifier = Modifier
                            .height(60.dp)
                            .clickable { onConfirm(supportedLanguage[it]) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            supportedLanguage[it].displayName,
                            modifier = Modifier.weight(1f),
                            color = if (isDarkTheme) Color.White else Color.Black,
                        )
                        // Only entries whose code equals currentLanguage's code show as checked.
                        val checked = currentLanguage.code == supportedLanguage[it].code

                        RadioButton(
                            selected = checked,
                            onClick = { onConfirm(supportedLanguage[it]) },
                        )
                    }
                }
            }
        }
    }
}
