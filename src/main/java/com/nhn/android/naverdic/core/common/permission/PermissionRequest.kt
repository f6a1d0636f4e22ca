/*
 * Pairs a permission type with optional callbacks; the rationale and settings handlers receive a
 * coroutine Continuation they can resume.
 */
package com.nhn.android.naverdic.core.common.permission

import kotlin.coroutines.Continuation

data class PermissionRequest(
    val permissionType: PermissionType,
    val onGranted: (() -> Unit)?,
    val onDenied: ((PermissionResult) -> Unit)?,
    val onShowRationale: ((Continuation<Unit>) -> Unit)?,
    val onShowSettings: ((Continuation<Unit>) -> Unit)?
)
