package com.nhn.android.naverdic.baselibrary.util

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.net.InetAddress

/**
 * Points the app's click and LCS logs (NclickSender) at this machine before every test's
 * application starts, at a port nothing listens on, so no test sends them to the collector's host;
 * a test that checks a click log sets nclick.server to its own local collector. Registered in
 * META-INF/services.
 */
class LoopbackClickCollector : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        System.setProperty("nclick.server", "http://" + InetAddress.getLoopbackAddress().hostAddress + ":1")
    }
}
