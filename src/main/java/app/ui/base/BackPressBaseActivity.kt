package app.ui.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

/**
 * shouldInterceptBackPress 가
 *
 * true 일때 : 자체 backPress 로직 사용
 * false 일때 : 시스템 backPress 로직 사용
 * **/
open class BackPressBaseActivity : AppCompatActivity() {

    private lateinit var backPressedCallback: OnBackPressedCallback

    /** false -> 가로채지 않는다**/
    open fun shouldInterceptBackPress() = false

    /**
     * install back press callback
     */
    fun installBackPressCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When interception is on, the press is consumed here and nothing else runs, so
                // the subclass must act on it itself.
                if (!shouldInterceptBackPress()) {
                    // 콜백을 잠시 끄고 시스템 백 동작을 실행한 뒤 다시 활성화
                    isEnabled = false
                    // Disabled first so the dispatcher skips this callback and reaches the next
                    // one or the system default instead of re-entering it.
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * register backPressedCallback
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle and removed on destroy. A second call to
        // installBackPressCallback adds another callback.
        installBackPressCallback()
    }
}
