/*
 * Accepts an ad list only when it holds at least four ads.
 */
package com.naver.gfpsdk.internal.services.adcall

@Suppress("unused")
internal object MinFourItemsCheck : (List<Ad>) -> Boolean by { it.size >= 4 }
