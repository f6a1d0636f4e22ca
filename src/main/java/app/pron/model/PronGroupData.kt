/*
 * Holds one pronunciation group: an id, a name and a separate list of items for each of five
 * regions.
 */
package app.pron.model

/**
 * 英标组数据
 */
data class PronGroupData(
    val groupId: String,
    val pronName: String,
    val us: List<PronItem>,
    val gb: List<PronItem>,
    val au: List<PronItem>,
    val id: List<PronItem>,
    val others: List<PronItem>
) {
    companion object {
        /**
         * Blank id and name with all five lists empty.
         */
        val EMPTY = PronGroupData("", "", emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    }
}
