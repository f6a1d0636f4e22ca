/*
 * Carries per-user targeting and privacy settings: identity, gender and age, childDirected and
 * underAge flags, personalizedAds consent, cookies and custom parameters. create copies the
 * caller's maps into new mutable maps, so clearCookies and clearCustomParameters empty only this
 * object's copies. getCookieHeader turns the cookie map into one header value.
 */
package properties

import com.naver.gfpsdk.Gender
import app.ads.core.DefaultUserAgentFactory
import app.ads.core.UserAgentFactory
import config.PrivacyConfig
import config.UserPropertiesBuilder

class UserProperties private constructor(
    override val id: String? = null,
    override val gender: Gender? = null,
    override val age: Int? = null,
    override val targetUrl: String? = null,
    override val language: String? = null,
    override val cookies: MutableMap<String, String> = mutableMapOf(),
    override val userAgentFactory: UserAgentFactory = DefaultUserAgentFactory(),
    override val customParameters: MutableMap<String, String> = mutableMapOf(),
    override val childDirected: Boolean? = null,
    override val underAge: Boolean? = null,
    override val adUnitId: String? = null,
    override val pageUrl: String? = null,
    override val testMode: Boolean = false,
    override val personalizedAds: Boolean?,
    override val country: String? = null,
) : PrivacyConfig {

    companion object {
        @JvmStatic
        fun create(id: String? = null,
                   gender: Gender? = null,
                   age: Int? = null,
                   targetUrl: String? = null,
                   language: String? = null,
                   cookies: Map<String, String> = emptyMap(),
                   userAgentFactory: UserAgentFactory = DefaultUserAgentFactory(),
                   customParameter: Map<String, String> = emptyMap(),
                   childDirected: Boolean? = null,
                   underAge: Boolean? = null,
                   adUnitId: String? = null,
                   pageUrl: String? = null,
                   testMode: Boolean = false,
                   personalizedAds: Boolean? = null
        ): PrivacyConfig {
            // create has no country parameter, so every instance built through it has a null
            // country.
            return UserProperties(id, gender, age, targetUrl, language, cookies.toMutableMap(), userAgentFactory,
                customParameter.toMutableMap(), childDirected, underAge, adUnitId, pageUrl, testMode, personalizedAds)
        }
    }

    override fun newBuilder(): UserPropertiesBuilder = UserPropertiesBuilder(this)

    override fun clearCustomParameters() {
        customParameters.clear()
    }

    override fun clearCookies() {
        cookies.clear()
    }

    /**
     * Entries with a blank key or a null or blank value are dropped. The rest become key=value
     * pairs joined by ";" and followed by a fixed domain attribute. Null is returned when no
     * entries remain. Example: {a=1, ""=x, b=" "} yields "a=1" plus the domain suffix.
     */
    override fun getCookieHeader(): String? = cookies.filter { it.key.isNotBlank() && !it.value.isNullOrBlank() }
        .map { entry -> "${entry.key}=${entry.value}" }.takeIf(List<String>::isNotEmpty)?.joinToString(separator = ";", postfix = "; domain=*.exampleco.example")
}
