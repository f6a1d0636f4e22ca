package app.ads.core

import android.view.View
import android.view.ViewGroup

/** Takes an ad's view out of the layout it sits in, so that it can be added to another one. */
object ViewDisposer {

    /** Removes [view] from its parent, if it has one. */
    @JvmStatic
    fun dispose(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** The same as [dispose]. */
    @JvmStatic
    fun detachFromParent(view: View?) = dispose(view)

    /** The same as [dispose]. */
    @JvmStatic
    fun removeFromParent(view: View?) = dispose(view)
}
