package com.navercorp.nid.idp.domain.usecase

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPStatusCallback

/**
 * One social sign-in provider (Google, Facebook, LINE) as the sign-in screens use it: its button
 * icon and description, whether it can be used in the locale, the Intent that starts its sign-in,
 * and the Intent made from that sign-in's result (null when it gave none).
 */
interface IDProviderAction {
    fun idpInfo(): IDPInfo
    fun isUnavailable(locale: String, callback: IDPStatusCallback)
    fun login(activity: AppCompatActivity): Intent
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent?
}
