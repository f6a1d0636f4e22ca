package com.nhn.android.naverdic

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.preference.NidPreferenceManager
import com.nhn.android.naverdic.core.common.login.LoginManager
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow
import nid.login.feature.LoginSessionManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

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
 *
 * All tests of a run share one process, and each test gets a fresh install (new files). What the
 * sign-in library and the app's LoginManager hold process-wide is therefore set as a new process
 * has it: the library's preference store is read again from this install's files (not the earlier
 * test's), no sign-in executor is set, and LoginManager holds what it reads at its first use.
 * The start's sign-in work is over when onCreate returns, so no test races it: the library's
 * one-time preference migration (which the start runs on a thread of its own and which writes the
 * stored sign-in) is done first, and the start's silent sign-in (nonBlockingSsoLogin) runs to its
 * end inside onCreate.
 */
class TestDictApplication : DictApplication() {
    override fun onCreate() {
        StandIn.server
        ReflectionHelpers.setStaticField(NidPreferenceManager::class.java, "instance", null)
        NidAppContext.init(this)
        NidLoginPreferenceManager.checkNeedMigration(null)
        loginManagerAsAtStart()
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        LoginSessionManager.executor = Executor { it.run() }
        try {
            super.onCreate()
        } finally {
            LoginSessionManager.executor = null
        }
    }

    companion object {
        /**
         * LoginManager as a new process has it: what it reads from the sign-in library at its first
         * use. A test that stores a signed-in reader directly calls it after storing.
         */
        fun loginManagerAsAtStart() {
            ReflectionHelpers.getStaticField<MutableStateFlow<Boolean>>(LoginManager::class.java, "loggedInState").value = NidLoginManager.isLoggedIn()
            ReflectionHelpers.getStaticField<MutableStateFlow<String?>>(LoginManager::class.java, "naverFullIdState").value = NidLoginManager.getNaverFullId()
        }
    }
}
