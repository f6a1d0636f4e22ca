/*
 * Collects the host app's display name, version name, package name and installer package name from
 * DeviceUtils into an immutable ApplicationProperties value. Every field defaults to null, so an
 * instance is still built when a lookup yields nothing.
 */
package com.naver.ads.internal

import android.content.Context
import app.ads.core.DeviceUtils
import properties.ApplicationProperties

/**
 * Contains information about this application.
 *
 * Reference [ApplicationProperties]
 */
internal data class ApplicationPropertiesImpl(
    override val name: String? = null,
    override val version: String? = null,
    override val packageName: String? = null,
    override val installerPackageName: String? = null,
) : ApplicationProperties {
    companion object {
        fun create(
            context: Context,
        ): ApplicationPropertiesImpl {
            val name = DeviceUtils.getAppName(context)
            // When getPackageInfo returns null, version and packageName both fall back to null
            // together through the (null to null) pair.
            val (version, packageName) = DeviceUtils.getPackageInfo(context)?.let {
                (it.versionName to it.packageName)
            } ?: (null to null)
            return ApplicationPropertiesImpl(
                name = name,
                version = version,
                packageName = packageName,
                installerPackageName = DeviceUtils.getInstallerPackageName(context),
            )
        }
    }
}
