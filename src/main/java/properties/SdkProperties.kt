/*
 * Holds SDK-wide settings: timeouts, an enabled switch, a theme, video buffer durations, a click
 * handler and per-provider options. Instances come only from create. create passes the constructor
 * values, then assigns clickHandler and providerOptions through their private setters. newBuilder
 * passes this instance to SdkPropertiesBuilder. findProviderOptions looks up options by provider
 * type.
 */
package properties

import com.naver.ads.video.player.BufferDurationsMs
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType
import app.ads.core.ClickHandler
import app.ads.core.IntentClickHandler
import config.NativeSdkProperties
import config.SdkPropertiesBuilder
import java.util.concurrent.CopyOnWriteArraySet

class SdkProperties private constructor(
    override val loadTimeout: Long,
    override val showTimeout: Long,
    override val closeTimeout: Long,
    override val requestTimeout: Long,
    override val clickTimeout: Long,
    override val enabled: Boolean,
    override val theme: ThemeSource,
    override val bufferDurationsMs: BufferDurationsMs
) : NativeSdkProperties {

    companion object {
        /**
         * Each default is 60000 ms, which is 60 seconds.
         */
        const val DEFAULT_LOAD_TIMEOUT_MS = 60000L
        const val DEFAULT_SHOW_TIMEOUT_MS = 60000L
        const val DEFAULT_CLOSE_TIMEOUT_MS = 60000L
        const val DEFAULT_CLICK_TIMEOUT_MS = 60000L
        const val DEFAULT_REQUEST_TIMEOUT_MS = 60000L
        const val DEFAULT_ENABLED = true

        @JvmStatic
        fun create(loadTimeout: Long,
                   showTimeout: Long,
                   closeTimeout: Long,
                   requestTimeout: Long,
                   timeout: Long,
                   clickHandler: ClickHandler,
                   providerOptionsSet: Set<GfpProviderOptions>,
                   enabled: Boolean,
                   theme: ThemeSource,
                   bufferDurationsMs: BufferDurationsMs): NativeSdkProperties {
            // The fifth argument, timeout, fills the clickTimeout property.
            return SdkProperties(loadTimeout, showTimeout, closeTimeout, requestTimeout, timeout,
                enabled, theme, bufferDurationsMs).also {
                it.clickHandler = clickHandler
                // The copy is detached from the caller's set, and entries that are equal collapse
                // into one.
                it.providerOptions = CopyOnWriteArraySet<GfpProviderOptions>().apply {
                    addAll(providerOptionsSet)
                }
            }
        }
    }

    override fun getSdkVersion(): String {
        return "8.15.1"
    }

    override fun getPublisherName(): String {
        return "Exampleco"
    }

    override fun getEnvironmentName(): String {
        return "real"
    }

    override var clickHandler: ClickHandler = IntentClickHandler()
        private set
    override var providerOptions: Set<GfpProviderOptions> = CopyOnWriteArraySet()
        private set

    override fun newBuilder(): SdkPropertiesBuilder {
        return SdkPropertiesBuilder(this)
    }

    override fun findProviderOptions(type: ProviderType): GfpProviderOptions? {
        // Iteration follows insertion order, so if several options share a type, the one added
        // first is returned.
        for (providerOption in providerOptions) {
            if (providerOption.providerType == type) {
                return providerOption
            }
        }
        return null
    }
}
