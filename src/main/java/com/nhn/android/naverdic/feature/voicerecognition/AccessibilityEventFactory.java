/*
 * Builds a new AccessibilityEvent of the given type on each call, using its int constructor.
 */
package com.nhn.android.naverdic.feature.voicerecognition;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventFactory {
    public static AccessibilityEvent create(int eventType) {
        return new AccessibilityEvent(eventType);
    }
}
