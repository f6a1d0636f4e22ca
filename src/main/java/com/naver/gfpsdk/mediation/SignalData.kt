/*
 * Carries the context, ad unit id and optional product type passed to collectSignals.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.internal.services.adcall.ProductType

data class SignalData(
    val context: Context,
    val adUnitId: String?,
    val productType: ProductType? = null
)
