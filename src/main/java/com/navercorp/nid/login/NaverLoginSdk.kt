/*
 * Process-wide SDK settings kept in one object: nullable slots for three identity providers,
 * feature flags that start false, a theme mode, and version and service strings that callers may
 * overwrite.
 */
package com.navercorp.nid.login

import androidx.annotation.Keep
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.domain.vo.NidThemeMode

@Keep
internal object NaverLoginSdk {
    const val TAG = "NaverLoginSdk"

    var googleIDProvider: IDProviderAction? = null
    var facebookIDProvider: IDProviderAction? = null
    var lineIDProvider: IDProviderAction? = null

    @JvmStatic
    var isNotInitialized: Boolean = false

    @JvmStatic
    var isEnableAutofill: Boolean = false

    @JvmStatic
    var isEnableModalViewAutofill: Boolean = false

    @JvmStatic
    var isEnableSocialLogin: Boolean = false

    @JvmStatic
    var isEnableSocialLoginTermsPopup: Boolean = false

    /**
     * Starts as DEFAULT; the two enable methods overwrite it, so the last call wins.
     */
    @JvmStatic
    var themeMode: NidThemeMode = NidThemeMode.DEFAULT

    @JvmStatic
    fun enableDarkMode() {
        themeMode = NidThemeMode.DARK
    }

    @JvmStatic
    fun enableLightMode() {
        themeMode = NidThemeMode.LIGHT
    }

    /**
     * True only when all three provider slots are set; any single null slot gives false.
     */
    fun isIDPInitialized(): Boolean {
        return googleIDProvider != null &&
                facebookIDProvider != null &&
                lineIDProvider != null
    }

    @Keep
    interface MigrationCallback {
        fun onFinish()
    }

    var version: String = "8.2.2"
    var serviceCode: String = "defaultsvc"

    @Deprecated("This property is deprecated.")
    val fidoVersion: String = "1.1.0"
}
