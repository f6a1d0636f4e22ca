/*
 * Holds one usage tip: a title key with a fallback title, an image resource id, general and Korean
 * URLs, and an nclick code.
 */
package app.dict

import androidx.annotation.IdRes

data class UsingTips(
        val titleKey: String,
        val defaultTitle: String,
        @IdRes
        val imageId: Int,
        val url: String,
        val koUrl: String,
        val nclick: String
) {
    override fun toString(): String {
        return "UsingTips(titleKey=$titleKey, defaultTitle=$defaultTitle, imageId=$imageId, url=$url, koUrl=$koUrl, nclick=$nclick)"
    }
}
