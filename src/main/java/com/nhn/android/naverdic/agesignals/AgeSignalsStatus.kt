package com.nhn.android.naverdic.agesignals

/** Google Play Age Signals API 호출 결과/판단 상태. */
sealed interface AgeSignalsStatus {
    /** 초기값 */
    data object Empty : AgeSignalsStatus

    /** 허용 상태 (연령 범위 정보 포함) */
    data class Allowed(
        val ageRangeSource: Int?,
        val ageLower: Int?,
        val ageUpper: Int?,
    ) : AgeSignalsStatus

    /** 로컬 팝업 문구 세트를 유형화한 subclass */
    sealed interface Restriction : AgeSignalsStatus {
        /** 보호자 동의 대기 중 */
        data object ApprovalPending : Restriction

        /** 보호자 거부 */
        data object ApprovalDenied : Restriction

        /** 검증 필요 */
        data object VerificationRequired : Restriction
    }
}
