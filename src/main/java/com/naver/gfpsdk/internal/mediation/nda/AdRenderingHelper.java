/*
 * Offers one static method that takes a renderer and does nothing.
 */
package com.naver.gfpsdk.internal.mediation.nda;

public final class AdRenderingHelper {

    public static void prepareRenderer(AdRenderer adTracking) {
    }
}
