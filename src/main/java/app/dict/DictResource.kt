package app.dict

/**
 * 辞書リソースを表すクラス
 */
data class DictResource(
    val cid: String,
    val name: String,
    val organization: String,
    val url: String,
    val nclick: String,
)
