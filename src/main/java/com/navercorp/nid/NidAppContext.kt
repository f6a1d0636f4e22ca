package com.navercorp.nid

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * SDK에서 사용하는 애플리케이션 컨텍스트를 관리합니다.
 * 런타임 동안 Application Context를 제공하며, 이를 통해 Resources 접근, 화면 안내 메시지 출력 등의 작업을 수행합니다.
 */
@Keep
class NidAppContext {

    @Keep
    companion object {

        /**
         * This holds for the whole process whatever context init() receives, so pass the
         * Application context.
         */
        private var context: Context? = null

        private var toast: Toast? = null

        /**
         * 초기 애플리케이션 컨텍스트를 설정합니다.
         * SDK 초기화 시 최초 1회 호출해야 하며 내부적으로 애플리케이션 전역에서 동일한 컨텍스트를 갖습니다.
         *
         * @param appContext 애플리케이션에서 전달하는 Application Context
         */
        @JvmStatic
        fun init(appContext: Context) {
            context = appContext
        }

        /**
         * 애플리케이션 컨텍스트를 반환합니다.
         *
         * 호출 전에 반드시 `init()`이 선행되어야 하며, 초기화되지 않은 경우 `NullPointerException` 로그를 발생시킵니다.
         *
         * @return 초기화된 애플리케이션 컨텍스트
         */
        @JvmStatic
        val ctx: Context
            get() {
            // The error is only logged here, and no exception is thrown at this point. The !!
            // below then throws NullPointerException to the caller.
            context ?: run {
                NidNelo.error("NidAppContext::ctx | Application Context is null", NullPointerException())
            }
            return context!!
        }

        /**
         * 등록된 애플리케이션 컨텍스트에 등록된 문자열 리소스를 반환합니다.
         *
         * 리소스 ID를 이용해 컨텍스트에 등록된 문자열을 반환받습니다.
         *
         * @param stringId 반환받을 문자열의 리소스 ID
         */
        @JvmStatic
        fun getString(stringId: Int): String {
            return ctx.getString(stringId)
        }

        /**
         * 등록된 애플리케이션 컨텍스트에 등록된 리소스를 반환합니다.
         *
         * 호출 전에 반드시 `init()`이 선행되어야 하며, 초기화되지 않은 경우 `NullPointerException` 로그를 발생시킵니다.
         *
         * @return 리소스 접근을 위한 인스턴스
         */

        @JvmStatic
        fun resources(): Resources {
            return ctx.resources
        }

        /**
         * 애플리케이션 컨텍스트를 통해 Toast를 표시합니다.
         *
         * 애플리케이션 컨텍스트를 통해 애플리케이션 화면에 Toast를 띄웁니다.
         * 이전에 Toast가 존재할 경우, 해당 Toast는 즉시 제거됩니다.
         * CoroutineScope를 이용해 메인 스레드에서 실행합니다.
         *
         * @param message 표시할 메시지 문자열
         */
        @JvmStatic
        fun toast(message: String) {
            // A new scope is created on each call and work is dispatched to Main. This makes the
            // method callable from any thread and keeps the toast field touched only on the main
            // thread.
            CoroutineScope(Dispatchers.Main).launch {
                // The previous toast is cancelled first, so rapid calls replace each other instead
                // of queueing.
                toast?.cancel()
                toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT).also {
                    it.show()
                }
            }
        }


        /**
         * 애플리케이션 컨텍스트를 통해 Toast를 표시합니다.
         *
         * 애플리케이션 컨텍스트를 통해 등록된 리소스 ID를 통해 화면에 Toast를 띄웁니다.
         * 이전에 Toast가 존재할 경우, 해당 Toast는 즉시 제거됩니다.
         *
         * @param messageResId 표시할 메시지를 가리키는 리소스 ID
         */
        @JvmStatic
        fun toast(messageResId: Int) = toast(getString(messageResId))


        /**
         * 등록된 리소스 ID에 해당하는 Drawable을 반환합니다.
         *
         * @param resId 등록된 리소스 ID
         * @param context 리소스 접근을 위한 등록된 컨텍스트 (미지정시 애플리케이션 컨텍스트를 사용합니다.)
         * @return 리소스를 가져올 수 없을경우 기본값으로 [resources].getDrawable(resId, null)을 반환합니다.
         */
        @Suppress("DEPRECATION")
        @Deprecated("This method was deprecated.", ReplaceWith("AppCompatResources.getDrawable(context, resourceId)"))
        @JvmStatic
        fun getDrawable(
            @DrawableRes resId: Int,
            context: Context? = null
        ): Drawable {
            // The application resources are used only when context is null. A supplied context
            // does its own lookup with its own theme.
            return context?.getDrawable(resId) ?: resources().getDrawable(resId, null)
        }


        /**
         * This does nothing, so callers get no output.
         */
        @Suppress("unused")
        @JvmStatic
        fun devToast(message: String) {
            // 현재는 아무 동작도 하지 않습니다.
        }

        @Suppress("unused")
        @JvmStatic
        fun devToast(messageResId: Int) {
            // 현재는 아무 동작도 하지 않습니다.
        }
    }
}
