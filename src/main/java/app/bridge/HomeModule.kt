/*
 * Receives notices that web content sends to the home module and forwards each one to a
 * HomeListener, with no value going back to the page. The method names come in two kinds: onGet
 * calls carry one boolean read from the payload, and Change calls carry a dictId string plus the
 * same boolean. The prompt is cancelled both after a normal dispatch and after a JSON error.
 * Method names that match no branch do nothing except cancel.
 */
package app.bridge

import android.webkit.JsPromptResult
import logging.AppLog
import app.util.ThrowableFormatter
import org.json.JSONException
import org.json.JSONObject
import webbridge.InteractionModule

class HomeModule(
    private val listener: HomeListener,
) : InteractionModule {

    companion object {
        const val MODULE_NAME = "homeModule"
    }

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    interface HomeListener {
        fun onGetShouldCloseNotice(shouldCloseNotice: Boolean)
        fun onGetShouldHideOfflineTooltip(shouldHideOfflineTooltip: Boolean)
        fun onGetShouldTurnOnOffline(shouldTurnOnOffline: Boolean)
        fun onGetShouldHideThesaurusTooltip(shouldHideThesaurusTooltip: Boolean)
        fun onHybridApiReady()
        fun onShouldCloseNoticeChange(dictId: String, shouldCloseNotice: Boolean)
        fun onShouldHideOfflineTooltipChange(dictId: String, shouldHideOfflineTooltip: Boolean)
        fun onShouldTurnOnOfflineChange(dictId: String, shouldTurnOnOffline: Boolean)
        fun onShouldHideThesaurusTooltipChange(dictId: String, shouldHideThesaurusTooltip: Boolean)
    }

    override fun handlePrompt(
        methodName: String,
        json: JSONObject?,
        defaultValue: String?,
        promptResult: JsPromptResult
    ) {
        try {
            // Calls without a payload are ignored; the prompt is cancelled either way
            when (methodName) {
                "onHybridApiReady" -> {
                    // No payload is read here, so this call fires even when json is null.
                    listener.onHybridApiReady()
                }
                "onGetShouldCloseNotice" -> {
                    if (json != null) {
                        // getBoolean throws JSONException if "shouldClose" is absent or can't be
                        // read as a boolean, so a payload of {} skips the listener and lands in
                        // the catch below.
                        val shouldCloseNotice = json.getBoolean("shouldClose")
                        listener.onGetShouldCloseNotice(shouldCloseNotice)
                    }
                }
                "onShouldCloseNoticeChange" -> {
                    if (json != null) {
                        // dictId is read before the flag, and both reads happen before the
                        // listener call. A partial payload such as {"dictId":"en"} therefore
                        // throws on the flag and never produces a change call.
                        val dictId = json.getString("dictId")
                        val shouldCloseNotice = json.getBoolean("shouldClose")
                        listener.onShouldCloseNoticeChange(dictId, shouldCloseNotice)
                    }
                }
                "onGetShouldHideOfflineTooltip" -> {
                    if (json != null) {
                        // The offline tooltip and the thesaurus tooltip both use the key
                        // "shouldHide", so only the method name tells them apart.
                        val shouldHideOfflineTooltip = json.getBoolean("shouldHide")
                        listener.onGetShouldHideOfflineTooltip(shouldHideOfflineTooltip)
                    }
                }
                "onShouldHideOfflineTooltipChange" -> {
                    if (json != null) {
                        val dictId = json.getString("dictId")
                        val shouldHideOfflineTooltip = json.getBoolean("shouldHide")
                        listener.onShouldHideOfflineTooltipChange(dictId, shouldHideOfflineTooltip)
                    }
                }
                "onGetShouldTurnOnOffline" -> {
                    if (json != null) {
                        // The offline switch uses its own key, "shouldTurnOn", in both its onGet
                        // and Change forms.
                        val shouldTurnOnOffline = json.getBoolean("shouldTurnOn")
                        listener.onGetShouldTurnOnOffline(shouldTurnOnOffline)
                    }
                }
                "onShouldTurnOnOfflineChange" -> {
                    if (json != null) {
                        val dictId = json.getString("dictId")
                        val shouldTurnOnOffline = json.getBoolean("shouldTurnOn")
                        listener.onShouldTurnOnOfflineChange(dictId, shouldTurnOnOffline)
                    }
                }
                "onGetShouldHideThesaurusTooltip" -> {
                    if (json != null) {
                        val shouldHideThesaurusTooltip = json.getBoolean("shouldHide")
                        listener.onGetShouldHideThesaurusTooltip(shouldHideThesaurusTooltip)
                    }
                }
                "onShouldHideThesaurusTooltipChange" -> {
                    if (json != null) {
                        val dictId = json.getString("dictId")
                        val shouldHideThesaurusTooltip = json.getBoolean("shouldHide")
                        listener.onShouldHideThesaurusTooltipChange(dictId, shouldHideThesaurusTooltip)
                    }
                }
            }
            // This line is reached only when nothing threw, including for method names that match
            // no branch, since this when has no else.
            promptResult.cancel()
        } catch (e: JSONException) {
            // A JSONException skips the cancel above, so the prompt is cancelled here instead. On
            // either path it is cancelled once and the page receives no value.
            promptResult.cancel()
            AppLog.d(ThrowableFormatter.format(e))
        }
    }
}
