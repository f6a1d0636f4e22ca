/*
 * Two nested objects copy the wordbook player's layout and view resource ids into @JvmField vals.
 * Java code reads them as static fields of WordbookPlayerLayouts.LayoutIds and
 * WordbookPlayerLayouts.Ids, with no INSTANCE or getter. Each value is set once, when its object
 * is first used, and nothing writes it afterwards.
 */
package com.nhn.android.naverdic.wordbookplayer

/** The wordbook player's layout and view ids, as the player bindings name them (over R). */
object WordbookPlayerLayouts {
    /**
     * Layout ids only, for inflating. Each field has the same name as the layout it reads, so a
     * layout renamed or removed in the resources stops compilation here rather than where it is
     * inflated.
     */
    object LayoutIds {
        /**
         * From Java this is WordbookPlayerLayouts.LayoutIds.activity_wordbook_player, an int that
         * inflate and setContentView accept as a layout id.
         */
        @JvmField val activity_wordbook_player = R.layout.activity_wordbook_player
        @JvmField val fragment_player_list = R.layout.fragment_player_list
        @JvmField val fragment_player_setting = R.layout.fragment_player_setting
        @JvmField val player_main_content = R.layout.player_main_content
        @JvmField val player_main_top = R.layout.player_main_top
        @JvmField val player_noti = R.layout.player_noti
        @JvmField val player_noti_expand = R.layout.player_noti_expand
        @JvmField val player_progress_dialog = R.layout.player_progress_dialog
        @JvmField val playlist_item = R.layout.playlist_item
    }
    /**
     * View ids inside the layouts above, each named after its id. A field does not record which
     * layout holds its view, so a lookup against the wrong layout still compiles and finds nothing
     * at run time.
     */
    object Ids {
        @JvmField val content_viewpager = R.id.content_viewpager
        @JvmField val main_bottom = R.id.main_bottom
        @JvmField val main_content = R.id.main_content
        @JvmField val main_top = R.id.main_top
        @JvmField val play_list_content = R.id.play_list_content
        @JvmField val play_list_count_num = R.id.play_list_count_num
        @JvmField val play_list_top_btn = R.id.play_list_top_btn
        @JvmField val player_list_close_btn = R.id.player_list_close_btn
        @JvmField val player_main_card_container = R.id.player_main_card_container
        @JvmField val player_main_setting_btn = R.id.player_main_setting_btn
        @JvmField val player_main_toast_view = R.id.player_main_toast_view
        @JvmField val player_noti_content_entry_name = R.id.player_noti_content_entry_name
        @JvmField val player_noti_content_entry_sup = R.id.player_noti_content_entry_sup
        @JvmField val player_noti_expand_close_btn = R.id.player_noti_expand_close_btn
        @JvmField val player_noti_expand_content_entry_name = R.id.player_noti_expand_content_entry_name
        @JvmField val player_noti_expand_content_entry_sup = R.id.player_noti_expand_content_entry_sup
        @JvmField val player_noti_expand_content_mean = R.id.player_noti_expand_content_mean
        @JvmField val player_noti_expand_next_btn = R.id.player_noti_expand_next_btn
        @JvmField val player_noti_expand_pre_btn = R.id.player_noti_expand_pre_btn
        @JvmField val player_noti_expand_title = R.id.player_noti_expand_title
        @JvmField val player_noti_expand_toggle_play_btn = R.id.player_noti_expand_toggle_play_btn
        @JvmField val player_noti_next_btn = R.id.player_noti_next_btn
        @JvmField val player_noti_pre_btn = R.id.player_noti_pre_btn
        @JvmField val player_noti_title = R.id.player_noti_title
        @JvmField val player_noti_title_area = R.id.player_noti_title_area
        @JvmField val player_noti_toggle_play_btn = R.id.player_noti_toggle_play_btn
        @JvmField val player_setting_and_list = R.id.player_setting_and_list
        @JvmField val playlist_item_content = R.id.playlist_item_content
        @JvmField val playlist_item_num = R.id.playlist_item_num
        @JvmField val playlist_item_placeholder = R.id.playlist_item_placeholder
        @JvmField val playlist_item_speaker = R.id.playlist_item_speaker
    }
}
