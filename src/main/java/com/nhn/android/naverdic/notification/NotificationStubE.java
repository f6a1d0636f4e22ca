/*
 * An empty final class with no members, holding no state or behaviour.
 */
package com.nhn.android.naverdic.notification;

public final class NotificationStubE {
}
