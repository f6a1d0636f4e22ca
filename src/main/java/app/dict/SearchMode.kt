/*
 * Defines the search modes, each giving its icon's drawable id to the base class; OCR and voice
 * modes also carry a service code and version, and voice adds a language and an auto-close flag.
 * Every variant overrides toString with its own label.
 */
package app.dict

import androidx.annotation.IdRes
import com.nhn.android.naverdic.R

sealed class SearchMode(@IdRes val iconRes: Int) {
    data object AdvancedSearch : SearchMode(R.drawable.icon_search_advanced) {
        override fun toString(): String = "AdvancedSearch"
    }

    data class OcrSearch(
            val serviceCode: String,
            val version: String
    ) : SearchMode(R.drawable.icon_search_camera) {
        /**
         * The label begins with OCR rather than the class name and lists both fields.
         */
        override fun toString(): String = "OCR(serviceCode=$serviceCode, version=$version)"
    }

    data class VcrSearch(
            val langCode: String,
            val serviceCode: String,
            val isAutoClose: Boolean,
            val version: String
    ) : SearchMode(R.drawable.icon_search_mic) {
        override fun toString(): String =
                "VCR(langCode=$langCode, serviceCode=$serviceCode, isAutoClose=$isAutoClose, version=$version)"
    }

    data object KeyboardKrSearch : SearchMode(R.drawable.icon_search_keyboard_kr) {
        override fun toString(): String = "KeyboardKR"
    }
}
