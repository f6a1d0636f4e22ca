package debuggerui

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.utils.ContextUtils

/**
 * Base of the ad debugger's screens: they follow the SDK's light or dark theme and show their
 * content in one fragment container, which [setupContent] fills.
 */
internal abstract class BaseActivity : FragmentActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextUtils.createNightModeContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.gfp__ad__debugger_fragment_container })
        setupContent(savedInstanceState)
    }

    protected abstract fun setupContent(savedInstanceState: Bundle?)
}
