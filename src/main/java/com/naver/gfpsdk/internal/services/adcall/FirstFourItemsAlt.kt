/*
 * Returns at most the first four ads of the list, keeping their order.
 */
package com.naver.gfpsdk.internal.services.adcall

@Suppress("unused")
internal object FirstFourItemsAlt : (List<Ad>) -> List<Ad> by { it.take(4) }
