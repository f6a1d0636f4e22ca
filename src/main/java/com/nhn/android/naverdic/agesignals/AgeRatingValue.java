/*
 * Contract for types that expose an integer age rating value.
 */
package com.nhn.android.naverdic.agesignals;

public interface AgeRatingValue {

    int getValue();
}
