/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.nhn.android.naverdic.eventbus.events;

public class ClearCacheEvent {
}
