/*
 * Shows a confirmation dialog that lets the user send or discard the crash logs handed to this
 * activity in its launch intent. onCreate initializes AppLogger and reads the BrokenInfo extra
 * into brokenInfo, which createContentView, sendCrash and cancelSendCrash all read later. It then
 * builds the dialog, removes the crash notification and shows the dialog. On a button press or
 * cancel, onClick either enqueues and flushes every log or deletes the native crash files, then
 * records the crash time and finishes the activity.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.app.NotificationManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import nelo.log.LogType
import app.logger.AppLogger
import app.network.NeloSender
import util.dpToPx
import util.logTag
import util.setLastCrashTime
import util.shouldShowMessage
import java.io.File
import java.util.Date

internal class CrashReportDialog : Activity(), DialogInterface.OnClickListener {

    /**
     * Assigned only in onCreate, after the builder is configured.
     */
    var dialog: AlertDialog? = null

    /**
     * Null when the intent has no BROKEN_INFO extra; then no title is set, the message stays
     * empty, and both sending and cancelling do nothing.
     */
    var brokenInfo: BrokenInfo? = null

    /**
     * Used only when shouldShowMessage returns false. The ScrollView gets weight 1 so that a long
     * message scrolls inside the dialog instead of stretching it.
     */
    fun createContentView(): View {
        val root = LinearLayout(this@CrashReportDialog)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(dpToPx(this@CrashReportDialog, 10.0f),
            dpToPx(this@CrashReportDialog, 10.0f),
            dpToPx(this@CrashReportDialog, 10.0f),
            dpToPx(this@CrashReportDialog, 10.0f))
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        root.isFocusable = true
        root.isFocusableInTouchMode = true

        val scrollView = ScrollView(this@CrashReportDialog)
        root.addView(scrollView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))

        val messageLayout = LinearLayout(this@CrashReportDialog)
        messageLayout.orientation = LinearLayout.VERTICAL
        scrollView.addView(messageLayout)

        val textMessage = TextView(this@CrashReportDialog)
        // With no brokenInfo the TextView is still added, but it stays empty.
        if (brokenInfo != null) {
            textMessage.text = brokenInfo!!.message
        }
        messageLayout.addView(textMessage)

        return root
    }

    /**
     * Cancelling an id that has no active notification does nothing.
     */
    fun dismissCrashNotification() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(666)
    }

    /**
     * Only NATIVE_CRASH entries have their files deleted; other log types are left alone. A null
     * fileAttribute throws, which stops the loop and skips the remaining items, and the error is
     * logged here.
     */
    fun cancelSendCrash() {
        try {
            if (brokenInfo != null) {
                for (item in brokenInfo!!.logs) {
                    if (item.logType == LogType.NATIVE_CRASH) {
                        File(item.fileAttribute!!.filePath).delete()
                    }
                }
            }
        } catch (t: Throwable) {
            logTag().logError("CrashReportDialog cancelSendCrash error", t)
        }
    }

    /**
     * Runs before the dialog is built, with the application context rather than the activity.
     */
    fun initSdk() {
        AppLogger.internalInit(applicationContext)
    }

    /**
     * Enqueues every log, then calls flushCrashAndWait before returning. Errors are caught here,
     * so onClick still records the crash time and finishes.
     */
    fun sendCrash() {
        try {
            if (brokenInfo != null) {
                for (anrRequestLog in brokenInfo!!.logs) {
                    NeloSender.enqueueLog(anrRequestLog)
                }
                NeloSender.flushCrashAndWait()
            }
        } catch (t: Throwable) {
            logTag().logError("CrashReportDialog sendCrash error", t)
        }
    }

    /**
     * Any value other than BUTTON_POSITIVE discards the logs, including the NEGATIVE value passed
     * by the cancel listener.
     */
    public override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                sendCrash()
            } else {
                cancelSendCrash()
            }
            // Stored for both choices as current epoch milliseconds.
            setLastCrashTime(AppLogger.context, Date().time)
        } catch (t: Throwable) {
            logTag().logError("CrashReportDialog onClick error", t)
        }

        // Outside the try, so the activity closes even when handling failed.
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            logTag().logDebug("creating CrashReportDialog")

            initSdk()

            val builder = AlertDialog.Builder(this@CrashReportDialog)

            // A missing extra yields null, and the cast keeps it null.
            brokenInfo = intent.getParcelableExtra<Parcelable>("BROKEN_INFO") as BrokenInfo?
            if (brokenInfo != null) {
                // The icon is set only for a positive resource id, and only in the custom-view
                // mode.
                if (brokenInfo!!.icon > 0 && !shouldShowMessage(this@CrashReportDialog)) {
                    builder.setIcon(brokenInfo!!.icon)
                }
                builder.setTitle(brokenInfo!!.title)
            }

            if (!shouldShowMessage(this@CrashReportDialog)) {
                builder.setView(createContentView())
            } else {
                // brokenInfo may be null here, so null can be passed as the message.
                builder.setMessage(brokenInfo?.message)
            }

            builder.setPositiveButton(android.R.string.ok, this)
            builder.setNegativeButton(android.R.string.cancel, this)

            dismissCrashNotification()
            dialog = builder.create()
            // A touch outside does not close the dialog, and the back key counts as the cancel
            // button, so the logs are always sent or discarded and finish() runs.
            dialog?.setOnCancelListener { onClick(it, DialogInterface.BUTTON_NEGATIVE) }
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()
        } catch (t: Throwable) {
            logTag().logError("creating CrashReportDialog error", t)
        }
    }
}
