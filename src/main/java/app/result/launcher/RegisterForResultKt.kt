/*
 * Registers a contract on the caller, forwards each parsed result to the callback, and wraps the
 * launcher in a ContractLauncher holding the fixed input, so callers only launch with Unit.
 */
package app.result.launcher

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract

fun <I, O> ActivityResultCaller.registerForResult(
        contract: ActivityResultContract<I, O>,
        input: I,
        callback: (result: O) -> Unit
): ActivityResultLauncher<Unit> {
    val launcher = registerForActivityResult(contract) { result: O ->
        callback(result)
    }
    return ContractLauncher(launcher, contract, input)
}

/**
 * Same as registerForResult, but registers against the given registry instead of the caller's own.
 */
fun <I, O> ActivityResultCaller.registerForResultWithRegistry(
        contract: ActivityResultContract<I, O>,
        input: I,
        registry: ActivityResultRegistry,
        callback: (result: O) -> Unit
): ActivityResultLauncher<Unit> {
    val launcher = registerForActivityResult(contract, registry) { result: O ->
        callback(result)
    }
    return ContractLauncher(launcher, contract, input)
}
