package properties

import ads.runtime.NasFlags
import android.os.Bundle
import config.UserPropertiesBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.nac.ManifestMetadata

@RunWith(RobolectricTestRunner::class)
class AdSdkSettingsTest {

    @Test
    fun signInIdAndCookiesMakeTheAdCookieHeader() {
        // What LoginManager.setCookies hands the SDK after sign-in: the id number and three cookies.
        val userProperties = UserPropertiesBuilder()
            .id("1234567")
            .addCookie("NNB", "nnb-value")
            .addCookie("NID_SES", "ses-value")
            .addCookie("NID_AUT", "")
            .build()

        assertEquals("1234567", userProperties.id)
        // A cookie without a value is left out of the header.
        assertEquals("NNB=nnb-value;NID_SES=ses-value; domain=*.exampleco.example", userProperties.getCookieHeader())
        assertEquals(null, UserPropertiesBuilder().addCookie("NID_AUT", " ").build().getCookieHeader())
    }

    @Test
    fun manifestMetaDataConfiguresTheSdk() {
        val app = RuntimeEnvironment.getApplication()
        val applicationInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        val manifestMetaData = applicationInfo.metaData
        applicationInfo.metaData =
            Bundle().apply {
                putString("com.naver.gfpsdk.PUBLISHER_CD", "dict-publisher")
                putBoolean("com.naver.gfpsdk.AUTO_INIT", false)
            }
        NasFlags.initialized = false
        try {
            NasFlags.initialize(app)

            assertEquals("dict-publisher", ManifestMetadata.publisherCd.value)
            assertFalse(ManifestMetadata.autoInit.value)
            // Settings the manifest does not declare keep their defaults.
            assertEquals("", ManifestMetadata.serviceCd.value)
        } finally {
            // The flags live for the process: later tests read the manifest's own meta-data again.
            applicationInfo.metaData = manifestMetaData
            NasFlags.initialized = false
            NasFlags.initialize(app)
        }
    }
}
