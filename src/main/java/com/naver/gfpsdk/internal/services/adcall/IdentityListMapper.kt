/*
 * Maps an ad list to itself, returning the same list instance unchanged.
 */
package com.naver.gfpsdk.internal.services.adcall

@Suppress("unused")
internal object IdentityListMapper : (List<Ad>) -> List<Ad> by { it }
