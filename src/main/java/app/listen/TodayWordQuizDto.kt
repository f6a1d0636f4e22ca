/*
 * Serializable record of one word quiz item, holding headword, meaning, pronunciation, audio and
 * date text.
 */
package app.listen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is a nullable String, so readers must handle null for any of them, the date
 * included.
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.home.TodayWordQuizDto")
data class TodayWordQuizDto(
    val entryName: String?,
    val todayEntry: String?,
    val todayMean: String?,
    val todayPron: String?,
    val mp3: String?,
    val vcode: String?,
    val encode: String?,
    val entryDirType: String?,
    val todayDate: String?,
)
