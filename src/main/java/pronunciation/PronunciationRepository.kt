package pronunciation

import app.pron.model.PronGroupData

/** Pronunciations of an entry or an example ([type] "example") of one dictionary, grouped by accent. */
interface PronunciationRepository {
    suspend fun getPronData(dictId: String, type: String, entryId: String): PronGroupData
}
