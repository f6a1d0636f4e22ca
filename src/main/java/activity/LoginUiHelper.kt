package activity

import com.naver.login.core.NidLoginDefine as LoginDefine
/**
 * Gates optional UI steps on LoginDefine flags; when a flag is off the action is skipped.
 */
object LoginUiHelper {

    fun runIfTransitionEnabled(action: () -> Unit) {
        if (LoginDefine.TURN_ON_TRANSITION) {
            action()
        }
    }

    fun runIfOrientationLocked(action: () -> Unit) {
        if (LoginDefine.ORIENTATION_LOCK) {
            action()
        }
    }
}
