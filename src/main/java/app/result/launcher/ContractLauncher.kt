/*
 * Turns a launcher that needs an input into one launched with Unit, always replaying the input
 * given at construction. Its Unit contract is built once, on first use, and hands intent creation
 * and result parsing to callerContract. Unregister goes straight to the wrapped launcher.
 */
package app.result.launcher

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

/**
 * Launcher without input that always launches [launcher] with the fixed [input].
 */
class ContractLauncher<I, O>(
        private val launcher: ActivityResultLauncher<I>,
        val callerContract: ActivityResultContract<I, O>,
        val input: I
) : ActivityResultLauncher<Unit>() {
    private val lazyContract: Lazy<ActivityResultContract<Unit, O>> = lazy {
        object : ActivityResultContract<Unit, O>() {
            override fun createIntent(
                    context: Context,
                    input: Unit
            ): Intent = callerContract.createIntent(context, this@ContractLauncher.input)

            override fun parseResult(resultCode: Int, intent: Intent?): O =
                    callerContract.parseResult(resultCode, intent)
        }
    }
    /**
     * This runs during construction, so lazyContract must be declared above it, or it would still
     * be null here.
     */
    override val contract: ActivityResultContract<Unit, O> = resolveOutputContract()

    override fun unregister() = launcher.unregister()

    /**
     * The Unit argument is ignored.
     */
    override fun launch(
            input: Unit,
            options: ActivityOptionsCompat?
    ) = launcher.launch(this.input, options)

    fun resolveOutputContract(): ActivityResultContract<Unit, O> = lazyContract.value
}
