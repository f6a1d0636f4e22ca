/*
 * Removes every whitespace character, so "a b\n" becomes "ab".
 */
package com.navercorp.nid.core.ext

import androidx.annotation.Keep

@Keep
fun String.refine(): String = this.replace(Regex("\\s"), "")
