package fontsize

import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSize

/** The app's font size setting as the composables read it (LocalFontSizeConfig). */
interface FontSizeConfig {
    fun getFontSize(): FontSize
}

/** Used where no screen provides a setting: the normal size. */
class DefaultFontSizeConfig : FontSizeConfig {
    override fun getFontSize(): FontSize = FontSize.Normal
}
