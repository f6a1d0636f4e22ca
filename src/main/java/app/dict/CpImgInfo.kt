package app.dict

/**
 * CP のイメージ画像情報
 */
data class CpImgInfo (
    /** cpId */
    val cid: String,
    val nameKey: String? = null,
    val name: String,
    val imgUrl: String
)
