/*
 * Predicate over ad lists that accepts every list, including an empty one.
 */
package com.naver.gfpsdk.internal.services.adcall

@Suppress("unused")
internal object AlwaysTrueFilter : (List<Ad>) -> Boolean by { true }
