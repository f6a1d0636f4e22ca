/*
 * One pronunciation entry; isCpSource is true only when pronFrom exactly equals "cp".
 */
package app.pron.model

data class PronItem(
    /** 英标ID */
    val pronId: String,
    /** 类型 */
    val pronType: String,
    /** 来源 */
    val pronFrom: String,
    /** 英标url */
    val pronUrl: String,
    val dictCid: String
) {
    /** 是否为cp源 */
    val isCpSource: Boolean
        get() = pronFrom == "cp"
}
