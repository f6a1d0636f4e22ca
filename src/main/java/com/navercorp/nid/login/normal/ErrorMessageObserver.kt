/*
 * Forwards an error message pair to the activity, unpacking first and second into
 * setErrorMessage's two arguments; either may be null.
 */
package com.navercorp.nid.login.normal

/**
 * 에러 메시지 쌍을 [NidLoginActivity.setErrorMessage]로 전달한다
 */
internal class ErrorMessageObserver(
    private val activity: NidLoginActivity,
) : (Pair<String?, String?>) -> Unit {
    override fun invoke(messagePair: Pair<String?, String?>) {
        activity.setErrorMessage(messagePair.first, messagePair.second)
    }
}
