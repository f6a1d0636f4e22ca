/*
 * Hosts the ad-log screen. start() launches it only while PelnoFen.isEnabled() is true, carrying
 * the event id as an extra. setupContent then reads that extra back and places an AdLogsFragment
 * in the fragment container.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.utils.ContextUtils
import debuggerui.BaseActivity

/**
 * GFP Ad Debugger 광고로그 Activity
 * */
internal class GfpPelnoFenAdLogActivity : BaseActivity() {

    override fun setupContent(savedInstanceState: Bundle?) {
        // Null when the extra is absent or was put as null; the fragment accepts a null id as is.
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.gfp__ad__debugger_fragment_container,
                AdLogsFragment(eventId),
            )
            .commit()
    }

    companion object {
        const val EXTRA_EVENT_ID = "EVENT_ID"
        fun start(context: Context, eventId: String?) {
            // When disabled, the call returns without building an intent.
            if (PelnoFen.isEnabled()) {
                Intent(context, GfpPelnoFenAdLogActivity::class.java).apply {
                    putExtra(EXTRA_EVENT_ID, eventId)
                }.also {
                    ContextUtils.startActivitySafely(context, it)
                }
            }
        }
    }
}
