package com.nhn.android.naverdic

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.navercorp.nid.login.StandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's DictApplication as a device process starts it. Robolectric uses this class in its
 * place in every test (it looks for "Test" + the manifest's application name) and leaves out two
 * steps of a device's process start that DictApplication.onCreate relies on:
 * - the package has an install record (here: installed without a store, as by adb);
 * - the content providers the manifest declares are created before Application.onCreate, as
 *   ActivityThread does (Robolectric does that only in its simulator, not in tests).
 * The servers the start reaches are there before it, as on a device: the start's silent sign-in
 * and the sign-in log client read their server settings once, so the sign-in stand-in (loopback)
 * is started and named first.
 */
class TestDictApplication : DictApplication() {
    override fun onCreate() {
        StandIn.server
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        super.onCreate()
    }
}
