/*
 * Lists the runtime permissions the app handles, each with its manifest name, an SDK range and a
 * short label returned by toString.
 */
package com.nhn.android.naverdic.core.common.permission

import android.Manifest
import android.os.Build

/**
 * A subtype that overrides neither bound keeps the defaults of 1 and 10000, covering every
 * ordinary SDK level.
 */
sealed class PermissionType(val permissionName: String, val minSdkVersion: Int = 1, val maxSdkVersion: Int = 10000) {
    data object CameraPermission : PermissionType(Manifest.permission.CAMERA) {
        override fun toString(): String {
            return "Camera"
        }
    }

    data object RecordAudioPermission : PermissionType(Manifest.permission.RECORD_AUDIO) {
        override fun toString(): String {
            return "RecordAudio"
        }
    }

    /**
     * Only the upper bound is changed here, set to P; the lower bound stays at 1.
     */
    data object WriteExternalStoragePermission : PermissionType(Manifest.permission.WRITE_EXTERNAL_STORAGE, maxSdkVersion = Build.VERSION_CODES.P) {
        override fun toString(): String {
            return "WriteExternalStorage"
        }
    }

    /**
     * The lower bound is raised to TIRAMISU because POST_NOTIFICATIONS exists only from that API
     * level.
     */
    data object PostNotificationPermission : PermissionType(Manifest.permission.POST_NOTIFICATIONS, minSdkVersion = Build.VERSION_CODES.TIRAMISU) {
        override fun toString(): String {
            return "PostNotification"
        }
    }
}
