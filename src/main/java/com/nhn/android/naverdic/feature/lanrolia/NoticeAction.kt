package com.nhn.android.naverdic.feature.lanrolia

import app.notice.LanroLia

/** What the user did with a popup notice. */
sealed class NoticeAction(open val notice: LanroLia) {
    /** The bold button: read more (opens the notice link) or update now (opens the store). */
    data class Confirm(override val notice: LanroLia) : NoticeAction(notice)

    /** Close or later. */
    data class Close(override val notice: LanroLia) : NoticeAction(notice)
}
