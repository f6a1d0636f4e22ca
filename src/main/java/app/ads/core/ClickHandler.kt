package app.ads.core

import android.content.Context

/** Opens an ad's click-through or deeplink URLs; returns whether one of them was opened. */
interface ClickHandler {

    fun handle(context: Context, vararg clickThroughs: String): Boolean
}
