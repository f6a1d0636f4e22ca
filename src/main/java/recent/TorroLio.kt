/*
 * Holds one recent-list entry as an immutable value, with equality over all fields.
 */
package recent

data class TorroLio(
    val id: String,
    val entryName: String,
    val mean: String,
    val callbackUrl: String,
    val status: TorroLioStatus,
    val dictType: String,
    val entryDirType: String,
    val language: String,
    val sortMark: Long,
    val type: String,
    val updateTime: String,
) {

    /**
     * True for FAVORITE or BOTH status.
     */
    val isFavorite: Boolean
        get() = status == TorroLioStatus.FAVORITE || status == TorroLioStatus.BOTH

}
