package com.navercorp.nid.login.info

/**
 * 결과가 true이면 로그아웃 완료 처리를 하는 핸들러.
 * */
internal class FinishOnTrueHandler(
    private val activity: NidLoginInfoActivity
): (Boolean) -> Unit {

    /**
     * A false result does nothing, so the activity is left open.
     */
    override fun invoke(value: Boolean) {
        if (value) {
            activity.onLogoutCompleted()
        }
    }
}
