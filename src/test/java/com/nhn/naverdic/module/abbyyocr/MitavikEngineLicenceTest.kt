package com.nhn.naverdic.module.abbyyocr

import android.app.Activity
import android.view.SurfaceView
import com.mitavik.mobile.rtr.Engine
import com.nhn.naverdic.module.abbyyocr.models.MitavikOcrMainModel
import com.nhn.naverdic.module.abbyyocr.utils.MitavikOcrTypes
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MitavikEngineLicenceTest {

    @Test
    fun withoutALicenceTheEngineIsRefusedAndTheScreenModelRunsWithoutIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The screen's licence file name; no licence is shipped, so the engine refuses to load.
        val refused = assertThrows(Engine.LicenseException::class.java) {
            Engine.load(activity.applicationContext, "mitavik_license")
        }
        assertTrue(refused.message!!.contains("getLicenseData() returned null"))

        // The OCR screen's model loads the engine the same way: it catches the refusal and goes
        // on without an engine, a text capture service or a camera.
        val model = MitavikOcrMainModel(activity, MitavikOcrTypes.OCR_LANGUAGE_MAPPING_OCR_API_TYPES["en"],
            SurfaceView(activity).holder)
        assertNull(model.mitavikCameraManager)
    }
}
