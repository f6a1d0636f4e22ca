/*
 * Holds doNothing, a static method with an empty body.
 */
package com.naver.gfpsdk;

public final class NoOpHelper {

    public static void doNothing() {}
}
