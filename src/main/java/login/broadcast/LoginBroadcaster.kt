/*
 * Wraps a Context and hands each deprecated call to a Context extension from app.login that sends
 * the matching login or logout start or finish broadcast. Holds no state beyond the context, and
 * the annotations point the IDE to replacement calls.
 */
package login.broadcast

import android.content.Context
import app.login.sendLoginFinished
import app.login.sendLoginStarted
import app.login.sendLogoutFinished
import app.login.sendLogoutStarted

@Deprecated("This class was deprecated.")
class LoginBroadcaster(
    val context: Context
) {
    @Deprecated(
        message = "This method was deprecated.",
        ReplaceWith(
            "context.sendLoginFinishBroadcast()",
            "import com.navercorp.nid.login.ext.sendLoginFinishBroadcast"
        )
    )
    fun sendLoginFinishBroadcast() {
        context.sendLoginFinished()
    }

    @Deprecated(
        message = "This method was deprecated.",
        ReplaceWith(
            "context.sendLoginStartBroadcast(id)",
            "import com.navercorp.nid.login.ext.sendLoginStartBroadcast"
        )
    )
    /**
     * The id is forwarded as given, including null.
     */
    fun sendLoginStartBroadcast(id: String?) {
        context.sendLoginStarted(id)
    }

    @Deprecated(
        message = "This method was deprecated.",
        ReplaceWith(
            "context.sendLogoutFinishBroadcast()",
            "import com.navercorp.nid.login.ext.sendLogoutFinishBroadcast"
        )
    )
    fun sendLogoutFinishBroadcast() {
        context.sendLogoutFinished()
    }

    @Deprecated(
        message = "This method was deprecated.",
        ReplaceWith(
            "context.sendLogoutStartBroadcast(id)",
            "import com.navercorp.nid.login.ext.sendLogoutStartBroadcast"
        )
    )
    fun sendLogoutStartBroadcast(id: String?) {
        context.sendLogoutStarted(id)
    }
}
