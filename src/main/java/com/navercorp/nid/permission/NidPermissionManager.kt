/*
 * Checks whether the given context holds a runtime permission, such as reading the phone number.
 */
package com.navercorp.nid.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks of the sign-in library.
 */
object NidPermissionManager {

    const val PERMISSION_PHONE_NUMBER = Manifest.permission.READ_PHONE_NUMBERS

    /**
     * Only PackageManager.PERMISSION_GRANTED gives true; any other result is false.
     */
    @JvmStatic
    fun isGrantedPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
