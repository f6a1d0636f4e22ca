/*
 * Collects the SDK-wide settings field by field and turns them into a NativeSdkProperties through
 * SdkProperties.create. Each field starts from the base properties when one is given and from the
 * SdkProperties defaults otherwise. Every setter returns the builder, so calls chain before build.
 */
package config

import app.ads.core.ClickHandler
import app.ads.core.IntentClickHandler
import com.naver.ads.video.player.BufferDurationsMs
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.mediation.GfpProviderOptions
import properties.SdkProperties

/** Builds [NativeSdkProperties]; starts from the defaults or from the given properties. */
class SdkPropertiesBuilder @JvmOverloads constructor(base: NativeSdkProperties? = null) {
    /**
     * The elvis default applies only when there is no base, because the base's timeout is never
     * null.
     */
    private var loadTimeout = base?.loadTimeout ?: SdkProperties.DEFAULT_LOAD_TIMEOUT_MS
    private var showTimeout = base?.showTimeout ?: SdkProperties.DEFAULT_SHOW_TIMEOUT_MS
    private var closeTimeout = base?.closeTimeout ?: SdkProperties.DEFAULT_CLOSE_TIMEOUT_MS
    private var requestTimeout = base?.requestTimeout ?: SdkProperties.DEFAULT_REQUEST_TIMEOUT_MS
    private var clickTimeout = base?.clickTimeout ?: SdkProperties.DEFAULT_CLICK_TIMEOUT_MS
    private var clickHandler: ClickHandler = base?.clickHandler ?: IntentClickHandler()
    /**
     * This is a copy of the base's set, so adding or replacing options here leaves the base
     * untouched; insertion order is kept.
     */
    private val providerOptions = LinkedHashSet<GfpProviderOptions>(base?.providerOptions ?: emptySet())
    private var enabled = base?.enabled ?: SdkProperties.DEFAULT_ENABLED
    private var theme: ThemeSource = base?.theme ?: ThemeMode.SYSTEM
    private var bufferDurationsMs = base?.bufferDurationsMs ?: BufferDurationsMs()

    /** Adds options of one provider; options of the same provider type given before are replaced. */
    fun addProviderOptions(options: GfpProviderOptions) = apply {
        // Keeps at most one options object per provider type: adding A and then B for the same
        // type leaves only B, placed last.
        providerOptions.removeAll { it.providerType == options.providerType }
        providerOptions.add(options)
    }

    /**
     * No range check is made: any value, zero or negative included, is stored as given.
     */
    fun loadTimeout(millis: Long) = apply { loadTimeout = millis }

    fun showTimeout(millis: Long) = apply { showTimeout = millis }

    fun closeTimeout(millis: Long) = apply { closeTimeout = millis }

    /** How long an ad request may take. */
    fun requestTimeout(millis: Long) = apply { requestTimeout = millis }

    fun clickTimeout(millis: Long) = apply { clickTimeout = millis }

    fun clickHandler(handler: ClickHandler) = apply { clickHandler = handler }

    fun enabled(value: Boolean) = apply { enabled = value }

    fun theme(value: ThemeSource) = apply { theme = value }

    fun bufferDurationsMs(value: BufferDurationsMs) = apply { bufferDurationsMs = value }

    fun build(): NativeSdkProperties =
        SdkProperties.create(
            loadTimeout, showTimeout, closeTimeout, requestTimeout, clickTimeout,
            clickHandler, providerOptions, enabled, theme, bufferDurationsMs,
        )
}
