package com.naver.gfpsdk.internal.mediation.nda.admute

/** The panel the ad mute view shows: the ad choices icon, the confirm and reason panels, or the blocked notice. */
enum class AdMuteStatus {
    IDLE,
    CONFIRM,
    FEEDBACK,
    BLOCKED,
}
