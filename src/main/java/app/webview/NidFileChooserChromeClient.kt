/*
 * Handles a page's file-picker requests by opening a system chooser for openable images and
 * storing the page's callback on the browser activity, which gets the chooser result. It also
 * forwards load progress to the activity. The openFileChooser overloads go through
 * launchFileChooser, which stores a single-Uri callback, while onShowFileChooser stores an array
 * callback.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.webkit.WebChromeClientExtension
import com.navercorp.nid.browser.NidWebBrowserActivity

internal class NidFileChooserChromeClient(activity: NidWebBrowserActivity) : WebChromeClient(),
    WebChromeClientExtension {
    val activity: NidWebBrowserActivity

    @Suppress("unused")
    fun openFileChooser(uploadMsg: ValueCallback<Uri?>) {
        this.launchFileChooser(uploadMsg, null, null)
    }

    @Suppress("unused")
    fun openFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String) {
        this.launchFileChooser(uploadMsg, null, null)
    }

    @Suppress("unused")
    fun launchFileChooser(
        uploadMsg: ValueCallback<Uri?>, acceptType: String?,
        capture: String?
    ) {
        // The callback is stored before the chooser opens, so it is already in place when the
        // result reaches the activity.
        this.activity.filePathCallback = uploadMsg

        val openOnDriveIntent: Intent?
        openOnDriveIntent = Intent(Intent.ACTION_GET_CONTENT)
        openOnDriveIntent.addCategory(Intent.CATEGORY_OPENABLE)
        openOnDriveIntent.setType("image/*")

        // Request code 1100 differs from the 1101 used in onShowFileChooser, so the result shows
        // which path started the chooser.
        this.activity.startActivityForResult(
            Intent.createChooser(openOnDriveIntent, "File Chooser"),
            1100
        )
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        activity.setLoadingProgress(newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView?, callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A callback still pending from an earlier chooser is completed with null first, so that
        // request ends rather than being silently replaced.
        this.activity.filePathCallbackArray?.onReceiveValue(null)
        if (this.activity.filePathCallbackArray != null) {
            this.activity.filePathCallbackArray = null
        }
        this.activity.filePathCallbackArray = callback

        val openOnDriveIntent: Intent?
        openOnDriveIntent = Intent(Intent.ACTION_GET_CONTENT)
        openOnDriveIntent.addCategory(Intent.CATEGORY_OPENABLE)
        openOnDriveIntent.setType("image/*")

        this.activity.startActivityForResult(
            Intent.createChooser(openOnDriveIntent, "File Chooser"),
            1101
        )

        // Returning true tells WebView the chooser is handled here and the stored callback will be
        // called later.
        return true
    }

    init {
        this.activity = activity
    }
}
