package com.nhn.android.naverdic.agesignals

/**
 * The raw integer codes of the age-signals API, by name: the tokens a fake config (remote config
 * `fakeAgeSignalsConfig`, see FakeAgeSignalsConfigKt) is written in, and the names the manager logs.
 */
internal interface AgeSignalsRawValueToken {
    val value: Int
}

/** Access status of the access request: 1 lets the data be read. */
internal enum class AgeSignalsAccessStatus(override val value: Int) : AgeSignalsRawValueToken {
    SHARED(1),
    NOT_SHARED(2),
    VERIFICATION_REQUIRED(3),
}

/** Significant-change status of the data: 0 and 1 carry no pending or denied change. */
internal enum class SignificantChangeStatus(override val value: Int) : AgeSignalsRawValueToken {
    NONE(0),
    APPROVED(1),
    PENDING(2),
    DECLINED(3),
}

/** Where the age range of the data comes from. */
internal enum class AgeRangeSource(override val value: Int) : AgeSignalsRawValueToken {
    UNKNOWN(0),
    DECLARED(1),
    SUPERVISED(2),
    VERIFIED(3);

    companion object {
        fun fromValue(value: Int?): AgeRangeSource? = entries.firstOrNull { it.value == value }
    }
}

/** Error codes of a failed access request (AgeSignalsException.errorCode). */
internal enum class AgeSignalsAccessExceptionCode(override val value: Int) : AgeSignalsRawValueToken {
    API_NOT_AVAILABLE(-1),
    PLAY_STORE_NOT_FOUND(-2),
    NETWORK_ERROR(-3),
    PLAY_SERVICES_NOT_FOUND(-4),
    CANNOT_BIND_TO_SERVICE(-5),
    PLAY_STORE_VERSION_OUTDATED(-6),
    PLAY_SERVICES_VERSION_OUTDATED(-7),
    CLIENT_TRANSIENT_ERROR(-8),
    APP_NOT_OWNED(-9),
    SDK_VERSION_OUTDATED(-10),
    INTERNAL_ERROR(-100),
}
