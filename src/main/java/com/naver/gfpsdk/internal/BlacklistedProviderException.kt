/*
 * Signals that an ad adapter was rejected because its provider is blacklisted. The message names
 * the render type, and the base exception keeps the creative and product types.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.internal.services.adcall.ProductType
import com.naver.gfpsdk.internal.services.adcall.RenderType

internal class BlacklistedProviderException(
    renderType: RenderType,
    creativeType: CreativeType,
    productType: ProductType
) : AdAdapterException(renderType, creativeType, productType) {

    override val message: String
        get() {
            return "Ad Provider[$renderType] Blacklisted"
        }
}
