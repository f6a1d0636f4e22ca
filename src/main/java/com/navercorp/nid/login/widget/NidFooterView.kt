/*
 * Builds a footer with two links, account info and help. Each link opens a web view at a URL that
 * comes from a string resource filled in with the device locale and a device ID from DeviceUtil.
 * Both constructors call initView, so the binding exists from construction until
 * onDetachedFromWindow clears it. The account link and its divider are hidden when NidLoginManager
 * reports no login.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import app.binding2.FooterBinding

class NidFooterView : LinearLayout {

    /**
     * Nullable so the reference can be dropped on detach: it is set in initView and cleared in
     * onDetachedFromWindow.
     */
    private var binding: FooterBinding? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        binding = FooterBinding.inflateWithParent(
            LayoutInflater.from(context),
            this,
            true
        )

        /**
         * 계정 정보 웹뷰로 진입한다.
         */
        binding!!.footerAccount.setOnClickListener {
            val context = it.context
            val url: String = context.getString(R.string.nid_url_account_info)
            // The resource is used as a format string, and its placeholders are filled in order
            // with the locale and then the device ID.
            val formattedUrl: String = String.format(
                url,
                DeviceUtil.getLocale(context),
                DeviceUtil.getUniqueDeviceIdAceClient(context)
            )
            NLoginGlobalUIManager.startWebviewActivity(context, formattedUrl, false)
        }

        /**
         * 도움말 웹뷰로 진입한다.
         */
        binding!!.footerHelp.setOnClickListener {
            val context = it.context
            val url: String = context.getString(R.string.nid_url_help_nid)
            val formattedUrl: String = String.format(
                url,
                DeviceUtil.getLocale(context),
                DeviceUtil.getUniqueDeviceIdAceClient(context)
            )
            NLoginGlobalUIManager.startWebviewActivity(context, formattedUrl, false)
        }

        // Login state is checked only once, at inflation, so logging in or out later does not show
        // or hide these views.
        if (!NidLoginManager.isLoggedIn()) {
            binding!!.footerAccount.setVisibility(GONE)
            binding!!.divider.setVisibility(GONE)
        }
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()

        // Released only after the superclass has finished its own detach handling.
        binding = null
    }

    companion object {
        const val TAG = "NidLoginFooterView"
    }
}
