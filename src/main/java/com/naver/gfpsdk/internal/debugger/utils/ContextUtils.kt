package com.naver.gfpsdk.internal.debugger.utils

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ThemeMode

internal object ContextUtils {

    /**
     * SDK의 테마 설정에 따라 UiMode의 night 값이 적용된 Context를 생성합니다.
     *
     * @param base 원본 Context
     * @return 테마가 적용된 새로운 Context
     */
    fun createNightModeContext(base: Context): Context {
        val themeMode = GfpSdk.getSdkProperties().theme.resolvedTheme
        val uiMode = when (themeMode) {
            ThemeMode.DARK -> Configuration.UI_MODE_NIGHT_YES
            ThemeMode.LIGHT -> Configuration.UI_MODE_NIGHT_NO
            ThemeMode.SYSTEM -> Configuration.UI_MODE_NIGHT_UNDEFINED
        }

        // The configuration is copied so that the base context's own configuration object is never
        // changed.
        val configuration = Configuration(base.resources.configuration)
        // Only the night bits are cleared before the resolved value is OR-ed in, so the other
        // uiMode fields stay as in base. SYSTEM clears them to UNDEFINED.
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode

        return base.createConfigurationContext(configuration)
    }

    /**
     * Context에서 Activity를 찾습니다.
     *
     * @param context 시작 Context
     * @return 찾은 Activity, 없으면 null
     */
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        // Application and Service end the walk with null, as does any context that is not a
        // ContextWrapper.
        while (ctx != null) {
            when (ctx) {
                is Activity -> return ctx
                is Application, is Service -> return null
                is ContextWrapper -> ctx = ctx.baseContext
                else -> return null
            }
        }
        return null
    }

    /**
     * Context에서 Activity가 있는지 확인합니다.
     */
    fun hasActivity(context: Context?): Boolean = findActivity(context) != null

    /**
     * Activity가 없는 Context에서 Activity를 시작할 때 NEW_TASK 플래그를 적용합니다.
     */
    fun startActivitySafely(context: Context, intent: Intent) {
        // Starting from a non-Activity context needs NEW_TASK. The flag is added to the caller's
        // own intent object.
        if (!hasActivity(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
