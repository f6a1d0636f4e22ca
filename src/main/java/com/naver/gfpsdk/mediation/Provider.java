/*
 * Runtime-visible annotation placed on a type to declare which render types and creative types it
 * serves, with product type defaulting to BANNER and render subtype to NONE unless given.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.internal.services.adcall.CreativeType;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.internal.services.adcall.RenderType;
import com.naver.gfpsdk.internal.services.adcall.SubRenderType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Provider {

    RenderType[] renderType();

    ProductType productType() default ProductType.BANNER;

    SubRenderType renderSubType() default SubRenderType.NONE;

    CreativeType[] creativeType();
}
