/*
 * Maps an ad list to its first four ads, or all of them if fewer.
 */
package com.naver.gfpsdk.internal.services.adcall

@Suppress("unused")
internal object FirstFourItems : (List<Ad>) -> List<Ad> by { it.take(4) }
