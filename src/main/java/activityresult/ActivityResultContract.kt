package activityresult

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    class ContractResult<T>(
        val value: T,
    )

    abstract fun createIntent(
        context: Context,
        input: I,
    ): Intent

    abstract fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): O

    /**
     * Returns null by default; subclasses may override it to build a result from context and
     * input.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I,
    ): ContractResult<O>? = null
}
