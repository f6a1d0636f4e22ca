/*
 * Declares an empty final class with no members beyond its default constructor.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen;

public final class FullScreenHolderK {
}
