package app.dict

import ocrmodel.DictLanguage

/**
 * 辞書バナー情報
 */
data class DictBanner(
    val locationCode: String,
    val type: DictLanguage
)
