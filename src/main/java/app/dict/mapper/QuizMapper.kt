/*
 * Maps listening-quiz responses into domain objects. toSectionList gives at most two sections, an
 * entry section and then an example section, in that order. toQuizResult picks a multi-meaning or
 * a single-meaning result by the quiz level.
 */
package app.dict.mapper

import app.listen.TodayWordQuizDto
import app.listen.GlobalTalroTraResponse
import talrotra.GlobalTalroTra
import talrotra.TalroTra

internal const val LEVEL_SENIOR = "senior"
fun GlobalTalroTraResponse.toSectionList(): List<GlobalTalroTra> {
    val sectionList = mutableListOf<GlobalTalroTra>()

    this.globalTalroTraMap?.let {
        val entryDto = it.globalTalroTraEntry
        if (entryDto != null) {
            // A present entry without a pronId throws IllegalArgumentException, which aborts the
            // whole list; an absent entry is only skipped.
            GlobalTalroTra.Entry(
                pronId = entryDto.pronId ?: throw IllegalArgumentException("Required value was null."),
                pronName = entryDto.pronName.orEmpty(),
                pronMean = entryDto.pronMean.orEmpty(),
            )
        } else {
            null
        }?.let { sectionList.add(it) }

        val exampleDto = it.globalTalroTraExam
        if (exampleDto != null) {
            GlobalTalroTra.Example(
                pronId = exampleDto.pronId ?: throw IllegalArgumentException("Required value was null."),
                pronName = exampleDto.pronName.orEmpty(),
            )
        } else {
            null
        }?.let { sectionList.add(it) }
    }

    return sectionList
}
fun TodayWordQuizDto.toQuizResult(quizLevel: String): TalroTra {
    if (quizLevel == LEVEL_SENIOR) {
        // Only the exact level "senior" takes this path. Meanings are split on "||", so "a||b"
        // gives ["a", "b"], and a null meaning gives an empty list.
        return TalroTra.Multi(this.todayEntry.orEmpty(), this.todayMean?.split("||").orEmpty())
    } else {
        return TalroTra.Single(this.todayEntry.orEmpty(),this.todayMean.orEmpty(),this.todayPron.orEmpty())
    }
}
