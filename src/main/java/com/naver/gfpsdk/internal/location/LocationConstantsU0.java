/*
 * Declares an empty final class with no fields or methods.
 */
package com.naver.gfpsdk.internal.location;

public final class LocationConstantsU0 {
}
