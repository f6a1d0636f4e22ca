/*
 * Carries one message key as an event value, compared by that key.
 */
package app.jsbridge

data class TorroLioMessageEvent(val messageKey: String)
