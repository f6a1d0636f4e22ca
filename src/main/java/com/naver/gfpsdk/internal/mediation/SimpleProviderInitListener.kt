/*
 * Passes provider initialization results to an optional listener. On failure it also builds one
 * message that names the provider and the error, and logs it under the provider's name.
 */
package com.naver.gfpsdk.internal.mediation

import com.naver.ads.NasLogger
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType

internal open class SimpleProviderInitListener(
    val listener: ProviderConfiguration.InitializationListener?,
    val provider: ProviderType
) : ProviderInitListener {

    override fun onSuccess() {
        listener?.onInitializationSucceeded()
    }

    override fun onError(error: Throwable) {
        val message = "Failed to initialize ${provider.name}: ${error.message}"
        listener?.onInitializationFailed(message)
        // Logging still runs when the listener is null; only the callback is skipped.
        NasLogger.appendFormatted(provider.name, message)
    }
}
