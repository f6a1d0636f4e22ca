/*
 * Collects what the app says about its user and turns it into a PrivacyConfig through
 * UserProperties.create. Without a base, every optional field starts null, testMode starts false
 * and the user agent factory is a DefaultUserAgentFactory. With a base, each field takes the
 * base's value. Setters return the builder, so calls chain.
 */
package config

import app.ads.core.DefaultUserAgentFactory
import app.ads.core.UserAgentFactory
import com.naver.gfpsdk.Gender
import properties.UserProperties

/** Builds [PrivacyConfig]; starts empty or from the given properties. */
class UserPropertiesBuilder @JvmOverloads constructor(base: PrivacyConfig? = null) {
    private var id = base?.id
    private var gender = base?.gender
    private var age = base?.age
    private var targetUrl = base?.targetUrl
    private var language = base?.language
    /**
     * Cookies and custom parameters are copied into new maps, so additions here leave the base's
     * maps untouched.
     */
    private val cookies = LinkedHashMap<String, String>(base?.cookies ?: emptyMap())
    private var userAgentFactory: UserAgentFactory = base?.userAgentFactory ?: DefaultUserAgentFactory()
    private val customParameters = LinkedHashMap<String, String>(base?.customParameters ?: emptyMap())
    private var childDirected = base?.childDirected
    private var underAge = base?.underAge
    private var adUnitId = base?.adUnitId
    private var pageUrl = base?.pageUrl
    /**
     * A base's testMode is never null, so the false default applies only without a base.
     */
    private var testMode = base?.testMode ?: false
    private var personalizedAds = base?.personalizedAds

    /**
     * Passing null clears a value taken from the base.
     */
    fun id(value: String?) = apply { id = value }

    fun gender(value: Gender?) = apply { gender = value }

    fun age(value: Int?) = apply { age = value }

    fun targetUrl(value: String?) = apply { targetUrl = value }

    fun language(value: String?) = apply { language = value }

    /**
     * A key added twice keeps only the later value; this builder can add entries but not remove
     * them.
     */
    fun addCookie(key: String, value: String) = apply { cookies[key] = value }

    fun userAgentFactory(value: UserAgentFactory) = apply { userAgentFactory = value }

    fun addCustomParameter(key: String, value: String) = apply { customParameters[key] = value }

    fun childDirected(value: Boolean?) = apply { childDirected = value }

    fun underAge(value: Boolean?) = apply { underAge = value }

    fun adUnitId(value: String?) = apply { adUnitId = value }

    fun pageUrl(value: String?) = apply { pageUrl = value }

    fun testMode(value: Boolean) = apply { testMode = value }

    fun personalizedAds(value: Boolean?) = apply { personalizedAds = value }

    fun build(): PrivacyConfig =
        UserProperties.create(
            id, gender, age, targetUrl, language, cookies, userAgentFactory, customParameters,
            childDirected, underAge, adUnitId, pageUrl, testMode, personalizedAds,
        )
}
