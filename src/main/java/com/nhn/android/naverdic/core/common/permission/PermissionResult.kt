/*
 * A closed set of four singleton outcomes, passed to a request's denial callback.
 */
package com.nhn.android.naverdic.core.common.permission

sealed class PermissionResult {
    object Granted : PermissionResult()
    object Denied : PermissionResult()
    object Rationale : PermissionResult()
    object Settings : PermissionResult()
}
