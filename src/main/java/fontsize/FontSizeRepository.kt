/*
 * Adapts FontSizeManager to the FontSizeConfig interface.
 */
package fontsize

import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSize
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager

class FontSizeRepository(
    private val fontSizeManager: FontSizeManager
): FontSizeConfig{
    override fun getFontSize(): FontSize {
        // Reads the manager's property on every call, so no value is cached here.
        return fontSizeManager.fontSize
    }
}
