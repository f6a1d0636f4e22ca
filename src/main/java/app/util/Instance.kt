/*
 * Gives ThrowableFormatter an instance property that returns Creative.getInstance() on every read.
 */
package app.util

import en.ThrowableFormatter
import xl.Creative

val ThrowableFormatter.instance: Creative
    get() = Creative.getInstance()
