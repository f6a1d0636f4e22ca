/*
 * Checks maskWord on words of one, five and ten letters: each hidden letter becomes "&blank;", a
 * one-letter word is hidden whole, five letters keep the first and ten keep both ends.
 */
package com.nhn.android.naverdic.feature.home

import com.nhn.android.naverdic.feature.home.ui.component.dictionary.maskWord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline home's guess-the-word card hides the recent word by its length. */
@RunWith(RobolectricTestRunner::class)
class HomeOfflineGuessWordTest {
    @Test
    fun shortWordsKeepTheFirstLetterLongOnesBothEnds() {
        val b = "&blank;"
        assertEquals(b, maskWord("a"))
        assertEquals("a" + b.repeat(4), maskWord("apple"))
        assertEquals("d" + b.repeat(8) + "y", maskWord("dictionary"))
    }
}
