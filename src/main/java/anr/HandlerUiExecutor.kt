package anr

import android.os.Handler
import android.os.Looper
import kotlin.jvm.JvmOverloads

// UI 스레드의 정보를 얻기위한(Handler), 혹은 UI 스레드에 작업을 전달하는 수단으로 사용된다.
// 이 정보를 통해 ANR 이 발생했을때 정확하게 메인 스레드 콜스택의 정보를 얻을 수 있다.
internal class HandlerUiExecutor @JvmOverloads constructor(looper: Looper = Looper.getMainLooper()) :
    UiExecutor {
    /**
     * Posts to the given looper, the main one by default. thread is that looper's thread, whose
     * stack AnrError copies.
     */
    private val handler: Handler = Handler(looper)

    override val thread: Thread
        get() = handler.looper.thread

    override fun post(callback: Runnable) {
        handler.post(callback)
    }
}
