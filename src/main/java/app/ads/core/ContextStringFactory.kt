package app.ads.core

import android.content.Context

class ContextStringFactory : UserAgentFactory {

    /**
     * The user agent is rebuilt from the context on every call, with nothing cached here.
     */
    override fun create(context: Context): String = ContextInfo.getUserAgent(context)
}
