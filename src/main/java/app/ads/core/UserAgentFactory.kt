package app.ads.core

import android.content.Context

/** Makes the User-Agent the SDK sends with its requests. */
fun interface UserAgentFactory {
    fun create(context: Context): String
}
