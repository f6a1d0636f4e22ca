package com.navercorp.nid.idp.domain.usecase

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.IDPStatusCallback

/**
 * One social sign-in provider (Google, Facebook, LINE) as the sign-in screens use it: whether it
 * can be used in the locale, and the Intent that starts its sign-in.
 */
interface IDProviderAction {
    fun isUnavailable(locale: String, callback: IDPStatusCallback)
    fun login(activity: AppCompatActivity): Intent
}
