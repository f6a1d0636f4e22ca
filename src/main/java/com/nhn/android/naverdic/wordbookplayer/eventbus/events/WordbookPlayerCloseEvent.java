/*
 * Carries no data; receiving this type is the whole signal.
 */
package com.nhn.android.naverdic.wordbookplayer.eventbus.events;

public class WordbookPlayerCloseEvent {
    public WordbookPlayerCloseEvent() {}
}
