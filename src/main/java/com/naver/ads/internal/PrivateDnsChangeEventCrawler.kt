/*
 * Watches network link changes through a ConnectivityManager callback and reports private DNS
 * transitions as "device.event" breadcrumbs to the registered listener. The registered flag lives
 * in the companion object, so register installs the callback at most once across all instances.
 * close removes the callback only from the instance that installed it, and it drops the listener.
 * On each change the old and new values are sent, then the new ones are stored for snapshot.
 */
package com.naver.ads.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import annotations.ExperimentalMarker
import app.ads.core.DeviceUtils
import app.ads.core.Assertions
import com.naver.ads.NasLogger
import ads.inspector.CallbackRegistrar
import ads.inspector.EventBreadcrumb
import ads.inspector.ResultListener
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

internal class PrivateDnsChangeEventCrawler(context: Context) : CallbackRegistrar, Closeable {
    private val appContext: Context
    private var hub: ResultListener? = null
    /**
     * Last seen state starts as false and null, so the first callback reporting private DNS as
     * active, or naming a server, counts as a change.
     */
    private var privateDnsActive: Boolean = false
    private var privateDnsServerName: String? = null
    private lateinit var connectivityManager: ConnectivityManager
    private var ownsRegistration: Boolean = false

    init {
        appContext = context.applicationContext
    }

    internal data class PrivateDnsProperties(
        internal val privateDnsActive: Boolean,
        internal val privateDnsServerName: String?,
    )

    override fun register(hub: ResultListener) {
        /**
         * The flag is shared by every instance, so a second instance's register stops here and
         * gets no events until the first is closed.
         */
        if (!registered.compareAndSet(false, true)) {
            return
        }

        this.hub = hub
        try {
            // Any exception thrown here or by registerNetworkCallback lands in the catch, which
            // resets the shared flag so a later register can try again.
            connectivityManager = Assertions.checkNotNull(DeviceUtils.getConnectivityManager(appContext))
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback,
            )
            // Marks this instance as the owner of the shared registration, the condition close
            // checks before unregistering.
            ownsRegistration = true
        } catch (exception: Exception) {
            NasLogger.info(LOG_TAG, "Failed to register PrivateDnsChangeEventCrawler.")
            registered.set(false)
        }
    }

    override fun close() {
        // Unregisters only while this instance holds the registration, which happens only after
        // connectivityManager was assigned.
        if (ownsRegistration && registered.compareAndSet(true, false)) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
        // The listener is dropped on every close, so a late callback sends nothing through
        // hub?.onResult.
        hub = null
        ownsRegistration = false
    }

    @ExperimentalMarker
    internal val networkCallback: ConnectivityManager.NetworkCallback =
        object: ConnectivityManager.NetworkCallback() {
            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
            ) {
                super.onLinkPropertiesChanged(network, linkProperties)
                // The private DNS fields of LinkProperties exist only from API 28, so older
                // devices ignore the event.
                if (Build.VERSION.SDK_INT < 28) {
                    return
                }
                // Example: stored false/null and incoming active with a server name sends one
                // breadcrumb; a repeat with the same values sends none.
                if (privateDnsActive != linkProperties.isPrivateDnsActive
                    || privateDnsServerName != linkProperties.privateDnsServerName) {
                    onPrivateDnsChanged(
                        linkProperties.isPrivateDnsActive,
                        linkProperties.privateDnsServerName
                    )
                }
            }
        }

    private fun onPrivateDnsChanged(
        newPrivateDnsActive: Boolean,
        newPrivateDnsServerName: String?,
    ) {
        val oldPrivateDnsActive: Boolean = privateDnsActive
        // Null names appear as "Unknown" only in the breadcrumb; the stored state keeps null.
        val oldPrivateDnsServerName: String = privateDnsServerName ?: UNKNOWN
        val newServerName: String = newPrivateDnsServerName ?: UNKNOWN

        // Sent before the fields are updated, so the breadcrumb's old values are the state from
        // before this change.
        hub?.onResult(
            EventBreadcrumb(
                "system",
                "device.event",
                mapOf(
                    "oldPrivateDnsActive" to oldPrivateDnsActive,
                    "newPrivateDnsActive" to newPrivateDnsActive,
                    "oldPrivateDnsServerName" to oldPrivateDnsServerName,
                    "newPrivateDnsServerName" to newServerName,
                ),
            ),
        )
        privateDnsActive = newPrivateDnsActive
        // Keep the raw value so it stays comparable with LinkProperties.privateDnsServerName
        privateDnsServerName = newPrivateDnsServerName
    }

    /**
     * Returns the last stored values, which stay false and null until the first change arrives.
     */
    fun snapshot(): PrivateDnsProperties {
        return PrivateDnsProperties(
            privateDnsActive = privateDnsActive,
            privateDnsServerName = privateDnsServerName,
        )
    }

    companion object {
        private val LOG_TAG = PrivateDnsChangeEventCrawler::class.java.simpleName
        private const val UNKNOWN: String = "Unknown"

        private val registered = AtomicBoolean(false)
    }
}
