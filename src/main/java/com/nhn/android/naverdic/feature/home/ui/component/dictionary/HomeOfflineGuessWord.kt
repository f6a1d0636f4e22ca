/*
 * Renders a home-screen card that quizzes the user on a saved word. The entry name is masked by
 * maskWord and passed to WordQuiz together with the word's meaning. Tapping the quiz entry and
 * tapping the bottom row both hand the same TorroLio back through onReviewClick, but only the
 * bottom row also sends an analytics event. Pronunciation is left empty and listening is disabled,
 * so the listen callback has nothing to do.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import recent.TorroLio
import recent.TorroLioStatus

/**
 * Appended once for each hidden character, so the masked string holds one token per letter that is
 * not shown.
 */
private const val blankToken = "&blank;"

@Composable
fun HomeOfflineGuessWord(
    modifier: Modifier = Modifier,
    word: TorroLio,
    onReviewClick: (TorroLio) -> Unit
) {
    val isDark = isSystemInDarkTheme()
    // Keyed on word, so a different TorroLio produces a fresh mask, while recompositions with the
    // same word reuse the cached string.
    val quizWord = remember(word) {
        mutableStateOf(maskWord(word.entryName))
    }
    val bgShape = RoundedCornerShape(6.dp)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(elevation = 2.dp, shape = bgShape, clip = true)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Text(text = i18n("main.torrolio.menu.title"),
            modifier = Modifier.padding(16.dp),
            style = TextStyle(
                color = if (isDark) Color(0xE5D9D9D9) else Color(0xFF000000),
                fontSize = scalableSp(17),
                fontWeight = FontWeight.Normal))
        Divider(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = if (isDark) Color(0x0DEDF0F2) else Color(0xFFEDF0F2))
        // The meaning stays visible while the entry is masked, which gives the user the clue for
        // guessing the word.
        WordQuiz(hiddenEntry = quizWord.value,
            mean = word.mean,
            pron = "",
            listenEnabled = false,
            onEntryClick = {
                onReviewClick.invoke(word) // 복습
            }, onListenClick = {

            })

        Row(modifier = Modifier
            .clickable {
                // Only this row reports the event; the entry tap above goes straight to the
                // callback.
                AceSender.sendEvent("tdq.word")
                onReviewClick.invoke(word) // 더 학습하러 가기

            }
            .fillMaxWidth()
            .height(54.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = i18n("main.torrolio.more.title"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = TextStyle(
                    fontSize = scalableSp(16),
                    fontWeight = FontWeight.Bold))
            Spacer(modifier = Modifier.width(4.dp))
            Icon(painter = painterResource(id = R.drawable.icon_arrow_right),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Preview
@Composable
fun HomeOfflineGuessWordPreview() {
    // With an empty entry name, maskWord returns a single blank token, so the preview still shows
    // a quiz line.
    HomeOfflineGuessWord(word = TorroLio("", "", "", "", TorroLioStatus.RECENT, "", "", "", 1L, "", "")) {

    }
}

/**
 * Hides part of the word by length, counted in UTF-16 chars. For example, "cat" (3) becomes "c"
 * followed by two tokens. "dictionary" (10) becomes "d", then eight tokens, then "y". The number
 * of shown characters plus tokens equals the word length, except for an empty word, which still
 * yields one token.
 */
fun maskWord(word: String): String {
    val wordLen = word.length
    val sb = StringBuilder()

    when (wordLen) {
        // 2글자 미만은 빈칸(&blank;) 처리
        in 0..1 -> sb.append(blankToken)
        // 2-5글자는 첫글자를 보여주고 나머지는 빈칸(&blank;) 처리
        in 2..5 -> {
            sb.append(word.first())
            repeat(word.length - 1) {
                sb.append(blankToken)
            }
        }
        // 6글자 이상은 첫글자, 마지막글자를 보여주고 그 사이는 빈칸(&blank;) 처리
        else -> {
            sb.append(word.first())
            // Subtracting two leaves room for the first and last characters; the else branch only
            // runs from length 6, so this count is at least 4.
            repeat(word.length - 2) {
                sb.append(blankToken)
            }
            sb.append(word.last())
        }
    }
    return sb.toString()
}
