package activity

import com.naver.login.core.NidLoginDefine
/**
 * Gates optional UI steps on NidLoginDefine flags; when a flag is off the action is skipped.
 */
object LoginUiHelper {

    fun runIfTransitionEnabled(action: () -> Unit) {
        if (NidLoginDefine.TURN_ON_TRANSITION) {
            action()
        }
    }

    fun runIfOrientationLocked(action: () -> Unit) {
        if (NidLoginDefine.ORIENTATION_LOCK) {
            action()
        }
    }
}
