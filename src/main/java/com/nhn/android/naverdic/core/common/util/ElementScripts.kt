/*
 * Builds JavaScript snippets that evaluate to a boolean when run in a page.
 */
package com.nhn.android.naverdic.core.common.util

object ElementScripts {
    /**
     * The class name is inserted verbatim between single quotes, so it must not contain a quote.
     */
    fun classExistsScript(elementClass: String): String =
        """
            (function() {
                var elements = document.getElementsByClassName('$elementClass');
                return elements.length > 0;
            })();
        """.trimIndent()

    /**
     * Only the inline style is checked, so an element hidden by a stylesheet still returns true.
     */
    fun elementVisibleScript(elementId: String): String =
        """
            (function() {
                var element = document.getElementById('$elementId');
                if (!element) {
                    return false;
                }
                if (element.style.display === 'none') {
                    return false;
                }
                return true;
            })();
        """.trimIndent()
}
