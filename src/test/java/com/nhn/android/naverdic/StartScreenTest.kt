/*
 * Resolves the launcher activity through the package manager, starts it with Robolectric and
 * follows one hand-over if that activity finishes after starting another. It then prints the
 * visible texts of the resulting window and renders its decor view to a PNG. start builds the
 * activity named by an Intent's component and idles the main looper, and texts walks the view tree
 * depth-first.
 */
package com.nhn.android.naverdic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertNotNull
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app the way the launcher does: the application named in the manifest, then the
 * activity that the manifest lists for MAIN/LAUNCHER. When that activity hands over to another
 * screen and finishes, the next screen is started too. Prints the texts the first screen shows and
 * writes it to target/start-screen.png. Runs only with -Dstart=true (see README, "Start").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenTest {
    @Test
    fun startFromManifest() {
        // assumeTrue marks the test as skipped, not failed, when the property is absent.
        assumeTrue(System.getProperty("start") != null)
        val context = RuntimeEnvironment.getApplication()
        println("Application: " + context.javaClass.name)

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Only the first matching activity is used if the manifest lists several.
        val launcher = context.packageManager.queryIntentActivities(launch, 0).firstOrNull()
        assertNotNull("the manifest names no MAIN/LAUNCHER activity", launcher)
        // Sets the class name so the Intent is explicit, because start reads its component.
        launch.setClassName(context, launcher!!.activityInfo.name)

        var activity = start(launch)
        val next = shadowOf(activity).nextStartedActivity
        // Only one hand-over is followed: a second screen that also finishes and starts a third is
        // printed as it is.
        if (activity.isFinishing && next != null) {
            activity = start(next)
        }

        println("Screen: " + activity.javaClass.name)
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }

        // coerceAtLeast(1) keeps both sizes at 1 or more, because createBitmap rejects a zero
        // width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // With NATIVE graphics mode, drawing produces real pixels rather than a blank bitmap.
        root.draw(Canvas(bitmap))
        // The path is relative to the directory the test runs in.
        val png = File("target/start-screen.png")
        png.parentFile?.mkdirs()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: " + png.absolutePath + " (" + bitmap.width + "x" + bitmap.height + ")")
    }

    private fun start(intent: Intent): Activity {
        val className = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun texts(view: View): List<String> {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown) return emptyList()
        // Blank texts are left out, and a view's own text comes before its children's texts.
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }
}
