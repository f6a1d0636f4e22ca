package com.nhn.android.naverdic.module.lanrarex.model

import android.content.Context
import com.nhn.android.naverdic.baselibrary.util.BaseUtil

object PinyinToneMarker {
    const val MODULE_NAME = "zh_proneval"

    // Puts the tone mark on the last vowel with the highest priority
    fun markTone(
        orgPinyin: String,
        tone: Int,
    ): String {
        val chars = orgPinyin.toCharArray()
        var maxIndex = 0
        var maxVal = 0
        for (index in chars.indices) {
            val number = VOWEL_PRIORITY[chars[index]] ?: 0
            if (number >= maxVal) {
                maxVal = number
                maxIndex = index
            }
        }

        val maxVowel = chars[maxIndex]
        val str: String = TONE_MARKS[maxVowel] ?: return orgPinyin
        if (tone in 1..4) {
            // Every occurrence of the chosen vowel is replaced, not only the one at maxIndex. 'v'
            // takes the marks of 'ü'.
            return orgPinyin.replace(maxVowel, str[tone - 1], false)
        }
        return orgPinyin
    }

    /**
     * 발음 콘텐츠의 본문 사이즈
     *
     * @param orgContent 본문 텍스트
     * @return textSize
     */
    fun getFontSizeForLengthPx(
        orgContent: String,
        context: Context,
    ): Int {
        val length = orgContent.length

        // Lengths 5 to 7 get the largest size, and anything over 14 drops to 17 dp.
        return when {
            length <= 4 -> BaseUtil.dpToPx(context, 45f)
            length in 5..7 -> BaseUtil.dpToPx(context, 57f)
            length in 8..14 -> BaseUtil.dpToPx(context, 41f)
            else -> BaseUtil.dpToPx(context, 17f)
        }
    }

    fun getFontSizeForLength(orgContent: String): Float {
        val length = orgContent.length

        return when {
            length <= 4 -> 36F
            length in 5..14 -> 30F
            length in 15..23 -> 24F
            else -> 20F
        }
    }

    val TONE_MARKS: HashMap<Char, String> =
        hashMapOf(
            'a' to "āáǎà",
            'o' to "ōóǒò",
            'e' to "ēéěè",
            'i' to "īíǐì",
            'u' to "ūúǔù",
            'v' to "ǖǘǚǜ"
        )
    val VOWEL_PRIORITY: HashMap<Char, Int> =
        hashMapOf(
            'a' to 5,
            'o' to 4,
            'e' to 3,
            'i' to 2,
            'u' to 2,
            'v' to 1
        )
}
