/*
 * Activates the Open Measurement SDK once per process and rewrites ad markup (adm) so that it
 * carries the measurement script, either inline or as a script URL. activate loads the bundled
 * script into mOmidJavaScript before it calls Omid.activate, then stores Omid.isActive() in
 * activated. Both injection methods read that flag. They return the markup unchanged when the flag
 * is false or when injection throws, so activate must have succeeded before any markup is changed.
 */
package com.naver.gfpsdk.internal.omid

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.iab.omid.library.navercorp.Omid
import com.iab.omid.library.navercorp.ScriptInjector
import com.iab.omid.library.navercorp.adsession.Partner
import com.naver.ads.NasLogger
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.InternalGfpSdk
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

object OmidManager {

    /**
     * The placeholder is injected as script content so that the script tag wrapping it can be
     * found and swapped in injectScriptUrl.
     */
    private const val SCRIPT_PLACEHOLDER = "2s2g3n10vsh_yyj_hve_sj9"

    /**
     * Must equal the tag ScriptInjector builds around SCRIPT_PLACEHOLDER exactly; if the two
     * differ, replace finds nothing and injectScriptUrl returns the markup unchanged.
     */
    private const val PLACEHOLDER_SCRIPT_TAG = "<script type=\"text/javascript\">$SCRIPT_PLACEHOLDER</script>"

    /**
     * Built once, when the object is first accessed, from the publisher name and SDK version in
     * the SDK properties.
     */
    val partner: Partner = Partner.createPartner(
        InternalGfpSdk.sdkProperties.getPublisherName(),
        InternalGfpSdk.sdkProperties.getSdkVersion()
    )

    @VisibleForTesting
    var mOmidJavaScript: String = ""

    @VisibleForTesting
    var activated = false

    @VisibleForTesting
    val activating = AtomicBoolean()

    @JvmStatic
    @Synchronized
    fun activate(applicationContext: Context) {
        if (activating.get()) {
            NasLogger.info(TAG, "[OMID] Activating process is ongoing")
            return
        }
        // After a success a repeat call only logs; after a failure activated is false, so the next
        // call tries again.
        if (isActivated()) {
            NasLogger.warn(TAG, "[OMID] Already activated")
            return
        }
        try {
            activating.set(true)
            // The script is read first, so injectOmidScript already has content when activated
            // turns true.
            mOmidJavaScript = loadOmidScript(applicationContext)
            Omid.activate(applicationContext)
            activated = Omid.isActive()
            NasLogger.info(TAG, "[OMID] Activated($activated)")
        } catch (t: Throwable) {
            // Any throwable, including one from Omid.activate, leaves the SDK inactive.
            activated = false
            NasLogger.warn(TAG, "[OMID] Failed to activate. ", t)
        } finally {
            activating.set(false)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun loadOmidScript(context: Context): String = try {
        // Sizes the buffer from available() and decodes only the count of bytes read, using the
        // default charset; an IOException yields an empty script.
        context.resources.openRawResource(R.raw.omsdk_v1).use { omsdkInputStream ->
            val omsdkJs = ByteArray(omsdkInputStream.available())
            val bytes = omsdkInputStream.read(omsdkJs)
            String(omsdkJs, 0, bytes, Charset.defaultCharset())
        }
    } catch (e: IOException) {
        NasLogger.d("OmidJsLoader", "[OMID] Fail to load the base javascript", e)
        ""
    }

    @JvmStatic
    fun injectOmidScript(adm: String): String {
        // Inactive means the markup passes through untouched.
        if (!isActivated()) {
            NasLogger.warn(TAG, "[OMID] Not Enabled but calling injectOmidScriptToAdm")
            return adm
        }
        return try {
            ScriptInjector.injectScriptContentIntoHtml(mOmidJavaScript, adm)
        } catch (t: Throwable) {
            NasLogger.warn(TAG, "[OMID] Failed to inject script to ADM. ", t)
            adm
        }
    }

    @JvmStatic
    fun injectScriptUrl(adm: String, scriptUrl: String): String {
        if (!isActivated()) {
            return adm
        }
        return try {
            // Example: the injector wraps the placeholder in a text/javascript script tag inside
            // adm; replace swaps that whole tag for <script src="scriptUrl"></script>.
            val omidJavaScript = "<script src=\"$scriptUrl\"></script>"
            val placeHolderAdm = ScriptInjector.injectScriptContentIntoHtml(SCRIPT_PLACEHOLDER, adm)
            val replacedAdm = placeHolderAdm.replace(PLACEHOLDER_SCRIPT_TAG, omidJavaScript)
            // Equal strings mean no placeholder tag was found, so the original adm is returned
            // instead of markup that still holds the placeholder.
            if (replacedAdm != placeHolderAdm) {
                // match with placeholder
                replacedAdm
            } else {
                // not match with placeholder
                adm
            }
        } catch (t: Throwable) {
            // A failure logs and falls back to the original markup.
            NasLogger.warn(TAG, "[OMID] Failed to inject script URL to ADM. ", t)
            adm
        }
    }

    @JvmStatic
    fun isActivated(): Boolean = activated

    private const val TAG = "OmidManager"
}
