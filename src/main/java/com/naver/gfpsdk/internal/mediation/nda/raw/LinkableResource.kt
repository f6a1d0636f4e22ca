/*
 * A Resource that also carries an optional NativeData.Link, which may be null.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.gfpsdk.internal.services.adcall.NativeData

interface LinkableResource : Resource {
    val link: NativeData.Link?
}
