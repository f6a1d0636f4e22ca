/*
 * Predicate true for lists of four or more ads; an empty list fails.
 */
package com.naver.gfpsdk.internal.services.adcall

@Suppress("unused")
internal object MinFourItemsCheckAlt : (List<Ad>) -> Boolean by { it.size >= 4 }
