/*
 * Applies the login module's forward enter and exit animations to the activity's next transition,
 * and only when TURN_ON_TRANSITION is set.
 */
@file:JvmName("ActivityExtKt")

package com.navercorp.nid.utils

import android.app.Activity
import androidx.annotation.Keep
import com.naver.login.core.NidLoginDefine as LoginDefine
@Keep
fun Activity.overridePendingTransition() {
    if (LoginDefine.TURN_ON_TRANSITION) {
        overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
    }
}
