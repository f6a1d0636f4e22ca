/*
 * Mutable state for one URL: title (null until set), loaded flag, visibility flag.
 */
package app.webview2

class PageState(val url: String) {
	var title: String? = null
	var loaded: Boolean = false
	var visible: Boolean = true
}
