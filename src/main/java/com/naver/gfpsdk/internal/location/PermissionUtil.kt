/*
 * Answers permission questions for the location code: location needs either fine or coarse access,
 * while Wi-Fi needs all three listed permissions. Every check goes through hasPermission.
 */
package com.naver.gfpsdk.internal.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

internal object PermissionUtil {

    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Fine location is listed here too, so hasWifiPermissions is false without it.
     */
    private val WIFI_PERMISSIONS = arrayOf(
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * 권한 체크 (예외 발생 시 false)
     */
    fun Context.hasPermission(permission: String): Boolean {
        // An exception thrown by checkSelfPermission counts as not granted.
        return runCatching {
            checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)
    }

    fun Context.hasAnyLocationPermission(): Boolean {
        return LOCATION_PERMISSIONS.any { hasPermission(it) }
    }

    fun Context.hasWifiPermissions(): Boolean {
        return WIFI_PERMISSIONS.all { hasPermission(it) }
    }
}
