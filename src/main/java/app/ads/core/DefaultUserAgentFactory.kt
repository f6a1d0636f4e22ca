/*
 * Supplies the user agent string by delegating to ContextInfo for the given context.
 */
package app.ads.core

import android.content.Context

class DefaultUserAgentFactory : UserAgentFactory {

    override fun create(context: Context): String = ContextInfo.getUserAgent(context)
}
