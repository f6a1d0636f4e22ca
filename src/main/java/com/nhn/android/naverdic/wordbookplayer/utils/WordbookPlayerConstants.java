/*
 * Holds the wordbook player's notification ID and notification channel ID.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

public class WordbookPlayerConstants {

    public static final int PLAYER_NOTI_ID = 231;
    public static final String NOTIFICATION_WORDBOOK_PLAYER_CHANNEL_ID = "wordbook_player";

}
