/*
 * Renders forgot-password, forgot-ID and sign-up links. On each tap a link sends a click code
 * through NidNClicks and then opens a web view through startWebView. startWebView fills a URL
 * string resource with the locale and device ID before launching. The sign-up target depends on
 * the realName flag, which the sign-up listener reads only at tap time, so setRealName can change
 * it at any point after construction.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import app.binding2.FindAndJoinBinding

class NidFoundAndJoinView : LinearLayout {

    /**
     * False until setRealName is called, and read only inside the sign-up click listener.
     */
    private var realName: Boolean = false
    /**
     * Assigned in initView, which both constructors call, so it is set before any listener or
     * startWebView can read it.
     */
    lateinit var binding: FindAndJoinBinding

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Takes the resource ID of a URL format string and fills its placeholders in order with the
     * locale and the device ID.
     */
    fun startWebView(stringResId: Int) {
        val context = binding.root.context
        val urlFormat: String = context.getString(stringResId)
        val url: String = String.format(
            urlFormat,
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context)
        )

        // Logs the fully formatted URL, including the device ID, at debug level.
        NidLog.d(TAG, """
            startWebView()
            url: $url
        """.trimIndent())
        NLoginGlobalUIManager.startWebviewActivity(context, url, false)
    }

    fun initView() {
        binding =
            FindAndJoinBinding.inflateWithParent(LayoutInflater.from(context),
                this, true
            )

        binding.forgotPw.apply {
            // The resource text is parsed as HTML, so markup inside it renders as styled text in
            // the link.
            this.text = Html.fromHtml(binding.root.context.getString(R.string.nid_found_and_join_forgot_pw))
            this.contentDescription =
                binding.root.context.getString(R.string.nloginresource_signin_pw_forgot_for_accessbility)
            setOnClickListener {
                // DeviceUtil.isKorean is checked on every tap and picks which of two click codes
                // is sent.
                if (DeviceUtil.isKorean(context)) NidNClicks.send(NClickCode.LOG_SEARCH_PASSWORD)
                else NidNClicks.send(NClickCode.LEN_SEARCH_PASSWORD)
                startWebView(R.string.nid_url_found_pw)
            }
        }

        binding.forgotId.apply {
            this.text = Html.fromHtml(binding.root.context.getString(R.string.nid_found_and_join_forgot_id))
            this.contentDescription =
                binding.root.context.getString(R.string.nloginresource_signin_id_forgot_for_accessbility)
            setOnClickListener {
                if (DeviceUtil.isKorean(context)) NidNClicks.send(NClickCode.LOG_SEARCH_ID)
                else NidNClicks.send(NClickCode.LEN_SEARCH_ID)
                startWebView(R.string.nid_url_found_id)
            }
        }

        // Unlike the two links above, sign-up keeps its text from the layout and only gets a
        // content description here.
        binding.signUp.apply {
            this.contentDescription =
                binding.root.context.getString(R.string.nloginresource_signin_signup_for_accessbility)
            setOnClickListener {
                if (DeviceUtil.isKorean(context)) NidNClicks.send(NClickCode.LOG_SIGN_UP)
                else NidNClicks.send(NClickCode.LEN_SIGN_UP)

                // realName chooses between two sign-up URL resources. For example, after
                // setRealName(true) a tap opens nid_url_sign_up_is_realname.
                if (realName) {
                    startWebView(R.string.nid_url_sign_up_is_realname)
                } else {
                    startWebView(R.string.nid_url_sign_up)
                }
            }
        }
    }

    fun setRealName(realName: Boolean) {
        this.realName = realName
    }

    companion object {
        const val TAG = "NidFoundAndJoinView"
    }
}
