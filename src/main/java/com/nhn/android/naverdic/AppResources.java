/*
 * Gives code outside the generated R class a stable set of names for resource ids, split into
 * nested holders for layouts, view ids, strings, colours and drawables. Every constant is read
 * directly from R, so renaming or deleting a resource breaks the build here instead of at lookup
 * time. Nothing in the file keeps state or runs logic; callers only read the ints. View ids are
 * spread over three holders (ViewIds, Ids and id), so a caller has to use the holder where a name
 * is declared.
 */
package com.nhn.android.naverdic;

/**
 * Resource ids under the names the view bindings and adapters use; every value is the R field of
 * the same name. A screen that comes into the build adds its names here.
 */
public final class AppResources {
    /**
     * The private constructor means AppResources itself is never instantiated; callers reach the
     * ints only through the nested holders, as AppResources.LayoutIds.welcome_activity and so on.
     */
    private AppResources() {
    }

    /**
     * Holds R.layout values, the ids that LayoutInflater takes. Each R.layout name comes from a
     * layout file name, so the field on the right must match an existing file under res/layout.
     */
    public static final class LayoutIds {
        /**
         * Row layouts for the service menu lists: the language item, the dictionary item and the
         * full-list items, including the two edit-mode rows for favourites and for adding.
         */
        public static final int service_menu_lang_item = R.layout.service_menu_lang_item;
        public static final int service_menu_dict_item = R.layout.service_menu_dict_item;
        public static final int service_menu_all_dict_item = R.layout.service_menu_all_dict_item;
        public static final int service_menu_all_dict_edit_fav_item = R.layout.service_menu_all_dict_edit_fav_item;
        public static final int service_menu_all_dict_edit_add_item = R.layout.service_menu_all_dict_edit_add_item;
        /**
         * Layouts for the service menu pages, from the edit page to the guide shown the first time
         * the menu opens.
         */
        public static final int fragment_service_menu_all_edit = R.layout.fragment_service_menu_all_edit;
        public static final int fragment_service_menu_all = R.layout.fragment_service_menu_all;
        public static final int fragment_service_menu = R.layout.fragment_service_menu;
        public static final int fragment_guide_servicemenu = R.layout.fragment_guide_servicemenu;
        public static final int edit_hint_popup_layer = R.layout.edit_hint_popup_layer;
        /**
         * The main web screen layout, along with the pieces that sit on or inside it: the toolbar,
         * the network error layer, the OCR restore hint and the stopped-service hint.
         */
        public static final int dic_webview_activity = R.layout.dic_webview_activity;
        public static final int fragment_stopped_service_hint = R.layout.fragment_stopped_service_hint;
        public static final int layout_webtoolbar = R.layout.layout_webtoolbar;
        public static final int network_error_hint_layer = R.layout.network_error_hint_layer;
        public static final int ocr_restore_hint = R.layout.ocr_restore_hint;
        /**
         * Layouts for home-dictionary configuration and the learning-language selection, each with
         * the row layout it uses.
         */
        public static final int fragment_home_config = R.layout.fragment_home_config;
        public static final int fragment_learn_lang_select_item = R.layout.fragment_learn_lang_select_item;
        public static final int fragment_learn_lang_select_welcome = R.layout.fragment_learn_lang_select_welcome;
        public static final int home_config_dict_item = R.layout.home_config_dict_item;
        public static final int setting_appinfo_activity = R.layout.setting_appinfo_activity;
        /**
         * Layouts for the welcome screen and the two handwriting-input web screens.
         */
        public static final int welcome_activity = R.layout.welcome_activity;
        public static final int hwinput_dic_webview_activity = R.layout.hwinput_dic_webview_activity;
        public static final int hwinput_simple_webview_activity = R.layout.hwinput_simple_webview_activity;
    }

    /**
     * ViewIds, Ids and id all hold R.id values. An R.id value is shared by every layout that
     * declares that id, so which holder a name sits in does not limit which inflated view it can
     * find.
     */
    public static final class ViewIds {
        /**
         * Ids for the service menu page: settings, recent and favourite tabs, the empty-recent
         * hint, the history delete button and the handle bar.
         */
        public static final int service_menu_setting_btn = R.id.service_menu_setting_btn;
        public static final int service_menu_recent_tv = R.id.service_menu_recent_tv;
        public static final int service_menu_recent_iv = R.id.service_menu_recent_iv;
        public static final int service_menu_recent_btn = R.id.service_menu_recent_btn;
        public static final int service_menu_recent = R.id.service_menu_recent;
        public static final int service_menu_no_recent_hint_tv = R.id.service_menu_no_recent_hint_tv;
        public static final int service_menu_layer = R.id.service_menu_layer;
        public static final int service_menu_history_del_btn = R.id.service_menu_history_del_btn;
        public static final int service_menu_handler_bar = R.id.service_menu_handler_bar;
        public static final int service_menu_favorite_tv = R.id.service_menu_favorite_tv;
        public static final int service_menu_favorite_iv = R.id.service_menu_favorite_iv;
        public static final int service_menu_favorite_btn = R.id.service_menu_favorite_btn;
        public static final int service_menu_favorite = R.id.service_menu_favorite;
        public static final int service_menu_content_layer = R.id.service_menu_content_layer;
        /**
         * Ids for the full service menu list and its edit mode. Language pickers, home row,
         * favourite count, save, cancel and close controls are all declared under the
         * service_menu_all_ prefix.
         */
        public static final int service_menu_all_related = R.id.service_menu_all_related;
        public static final int service_menu_all_recent_del_btn = R.id.service_menu_all_recent_del_btn;
        public static final int service_menu_all_recent = R.id.service_menu_all_recent;
        public static final int service_menu_all_no_recent_hint_tv = R.id.service_menu_all_no_recent_hint_tv;
        public static final int service_menu_all_handler_bar = R.id.service_menu_all_handler_bar;
        public static final int service_menu_all_favorite = R.id.service_menu_all_favorite;
        public static final int service_menu_all_edit_save_btn = R.id.service_menu_all_edit_save_btn;
        public static final int service_menu_all_edit_org_lang_tv = R.id.service_menu_all_edit_org_lang_tv;
        public static final int service_menu_all_edit_org_lang_btn = R.id.service_menu_all_edit_org_lang_btn;
        public static final int service_menu_all_edit_org_lang_arrow = R.id.service_menu_all_edit_org_lang_arrow;
        public static final int service_menu_all_edit_menu_layer = R.id.service_menu_all_edit_menu_layer;
        public static final int service_menu_all_edit_learn_lang_tv = R.id.service_menu_all_edit_learn_lang_tv;
        public static final int service_menu_all_edit_learn_lang_btn = R.id.service_menu_all_edit_learn_lang_btn;
        public static final int service_menu_all_edit_learn_lang_arrow = R.id.service_menu_all_edit_learn_lang_arrow;
        public static final int service_menu_all_edit_home_sub = R.id.service_menu_all_edit_home_sub;
        public static final int service_menu_all_edit_home_row = R.id.service_menu_all_edit_home_row;
        public static final int service_menu_all_edit_home_name = R.id.service_menu_all_edit_home_name;
        public static final int service_menu_all_edit_home_indicator = R.id.service_menu_all_edit_home_indicator;
        public static final int service_menu_all_edit_home_icon = R.id.service_menu_all_edit_home_icon;
        public static final int service_menu_all_edit_home_change_btn = R.id.service_menu_all_edit_home_change_btn;
        public static final int service_menu_all_edit_favorite_count = R.id.service_menu_all_edit_favorite_count;
        public static final int service_menu_all_edit_favorite_card_view = R.id.service_menu_all_edit_favorite_card_view;
        public static final int service_menu_all_edit_favorite = R.id.service_menu_all_edit_favorite;
        public static final int service_menu_all_edit_content_layer = R.id.service_menu_all_edit_content_layer;
        public static final int service_menu_all_edit_close_btn = R.id.service_menu_all_edit_close_btn;
        public static final int service_menu_all_edit_cancel_btn = R.id.service_menu_all_edit_cancel_btn;
        public static final int service_menu_all_edit_btn = R.id.service_menu_all_edit_btn;
        public static final int service_menu_all_edit_add_service = R.id.service_menu_all_edit_add_service;
        public static final int service_menu_all_content_layer = R.id.service_menu_all_content_layer;
        public static final int service_menu_all_close = R.id.service_menu_all_close;
        public static final int service_menu_all_bottom_btn_layer = R.id.service_menu_all_bottom_btn_layer;
        public static final int service_all_menu_related_card_view = R.id.service_all_menu_related_card_view;
        public static final int service_all_menu_layer = R.id.service_all_menu_layer;
        /**
         * The dictionary row ids live here, while lang_item_cb and lang_item_name sit in Ids and
         * the mother_tongue_ ones in id. A caller that uses the wrong holder fails to compile; it
         * does not silently get another view.
         */
        public static final int dict_item_cb = R.id.dict_item_cb;
        public static final int dict_item_name = R.id.dict_item_name;
        /**
         * Ids in the app-info settings screen. The mixed case in setting_appInfo_ has to match the
         * XML id exactly, because both resource names and Java fields are case-sensitive.
         */
        public static final int setting_appInfo_title = R.id.setting_appInfo_title;
        public static final int setting_appInfo_back_btn = R.id.setting_appInfo_back_btn;
        public static final int setting_appInfo_title_tv = R.id.setting_appInfo_title_tv;
        public static final int setting_appInfo_appname_iv = R.id.setting_appInfo_appname_iv;
        public static final int setting_appInfo_version_rl = R.id.setting_appInfo_version_rl;
        public static final int setting_appInfo_version_head_tv = R.id.setting_appInfo_version_head_tv;
        public static final int setting_appInfo_version_num_tv = R.id.setting_appInfo_version_num_tv;
        public static final int setting_appInfo_items_ll = R.id.setting_appInfo_items_ll;
        public static final int setting_appInfo_update_tv = R.id.setting_appInfo_update_tv;
        public static final int setting_appInfo_gotowebdic_tv = R.id.setting_appInfo_gotowebdic_tv;
        public static final int setting_appInfo_showallapps_tv = R.id.setting_appInfo_showallapps_tv;
        public static final int setting_appInfo_license_declare_tv = R.id.setting_appInfo_license_declare_tv;
        public static final int setting_appInfo_term_agree_tv = R.id.setting_appInfo_term_agree_tv;
        public static final int setting_appInfo_company_info_tv = R.id.setting_appInfo_company_info_tv;
        /**
         * Ids for the welcome screen's dictionary setting layer and for the WebView in each
         * handwriting-input screen.
         */
        public static final int welcome_dict_setting_layer = R.id.welcome_dict_setting_layer;
        public static final int hwinput_dic_webview_wv = R.id.hwinput_dic_webview_wv;
        public static final int hwinput_simple_webview_wv = R.id.hwinput_simple_webview_wv;
    }

    /**
     * The main web screen's containers and layers: the menu hosts, the home fragment container,
     * loading views, OCR restore views, the pull-to-refresh layout and the full-screen video
     * layer.
     */
    public static final class Ids {
        public static final int lang_item_name = R.id.lang_item_name;
        public static final int lang_item_cb = R.id.lang_item_cb;
        public static final int item_name = R.id.item_name;
        public static final int item_move_up = R.id.item_move_up;
        public static final int item_move_down = R.id.item_move_down;
        public static final int item_icon_sup = R.id.item_icon_sup;
        public static final int item_icon_del = R.id.item_icon_del;
        public static final int item_icon_add = R.id.item_icon_add;
        public static final int item_icon_add_tv = R.id.item_icon_add_tv;
        public static final int item_icon = R.id.item_icon;
        public static final int item_divider = R.id.item_divider;
        public static final int item_content_layer = R.id.item_content_layer;
        public static final int icon_set = R.id.icon_set;
        public static final int guide_gif_layer = R.id.guide_gif_layer;
        public static final int edit_hint_content = R.id.edit_hint_content;
        public static final int edit_hint_close_btn = R.id.edit_hint_close_btn;
        /**
         * The id of a ComposeView declared in a layout.
         */
        public static final int compose_view = R.id.compose_view;
        /**
         * Hosts for the home-config page and the three service menu pages. They match the menu
         * containers that the main screen's back handling checks in order.
         */
        public static final int dic_home_config_view = R.id.dic_home_config_view;
        public static final int dic_service_menu_all_edit_view = R.id.dic_service_menu_all_edit_view;
        public static final int dic_service_menu_all_view = R.id.dic_service_menu_all_view;
        public static final int dic_service_menu_dimmed_fg = R.id.dic_service_menu_dimmed_fg;
        public static final int dic_service_menu_view = R.id.dic_service_menu_view;
        public static final int dic_webview_mask_view = R.id.dic_webview_mask_view;
        public static final int dic_webview_network_error_hint_layer = R.id.dic_webview_network_error_hint_layer;
        public static final int dic_webview_voice_rec_fragment_container = R.id.dic_webview_voice_rec_fragment_container;
        public static final int dic_webview_webtoolbar = R.id.dic_webview_webtoolbar;
        public static final int dic_webview_wvcontainer_rl = R.id.dic_webview_wvcontainer_rl;
        public static final int dict_zh_pron_eval_layer = R.id.dict_zh_pron_eval_layer;
        public static final int home_fragment_container = R.id.home_fragment_container;
        public static final int loading_image_view = R.id.loading_image_view;
        public static final int loading_view = R.id.loading_view;
        public static final int ocr_restore_btn_layer = R.id.ocr_restore_btn_layer;
        public static final int ocr_restore_hint_layer = R.id.ocr_restore_hint_layer;
        public static final int stopped_service_hint_layer = R.id.stopped_service_hint_layer;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int webview_video_fullscreen = R.id.webview_video_fullscreen;
        /**
         * The refresh button inside the network error layer.
         */
        public static final int dic_webview_network_error_hint_refresh_btn = R.id.dic_webview_network_error_hint_refresh_btn;
        /**
         * Web toolbar button ids. They are the same ints as R.id.btn_webtoolbar_*, so the main
         * screen's toolbar handler, which switches on R.id directly, matches the same views that
         * code using these constants would match.
         */
        public static final int btn_webtoolbar_back = R.id.btn_webtoolbar_back;
        public static final int btn_webtoolbar_back_img = R.id.btn_webtoolbar_back_img;
        public static final int btn_webtoolbar_bookmark = R.id.btn_webtoolbar_bookmark;
        public static final int btn_webtoolbar_bookmark_img = R.id.btn_webtoolbar_bookmark_img;
        public static final int btn_webtoolbar_forward = R.id.btn_webtoolbar_forward;
        public static final int btn_webtoolbar_front_img = R.id.btn_webtoolbar_front_img;
        public static final int btn_webtoolbar_home = R.id.btn_webtoolbar_home;
        public static final int btn_webtoolbar_home_highlight_img = R.id.btn_webtoolbar_home_highlight_img;
        public static final int btn_webtoolbar_home_img = R.id.btn_webtoolbar_home_img;
        public static final int btn_webtoolbar_setting = R.id.btn_webtoolbar_setting;
        public static final int btn_webtoolbar_share = R.id.btn_webtoolbar_share;
    }

    /**
     * Named id to mirror R.id, so AppResources.id.home_config_back_btn and
     * R.id.home_config_back_btn are the same int.
     */
    public static final class id {
        /**
         * Ids on the home-config page: the recommended and all-dictionary lists with their tab
         * buttons and underlines, the bottom bar and the guide image.
         */
        public static final int home_config_all_dict_rv = R.id.home_config_all_dict_rv;
        public static final int home_config_back_btn = R.id.home_config_back_btn;
        public static final int home_config_bottom_btn_dict_name = R.id.home_config_bottom_btn_dict_name;
        public static final int home_config_bottom_btn_ll = R.id.home_config_bottom_btn_ll;
        public static final int home_config_bottom_rl = R.id.home_config_bottom_rl;
        public static final int home_config_guide_iv = R.id.home_config_guide_iv;
        public static final int home_config_list_btn_all_bottom_line = R.id.home_config_list_btn_all_bottom_line;
        public static final int home_config_list_btn_all_rl = R.id.home_config_list_btn_all_rl;
        public static final int home_config_list_btn_all_tv = R.id.home_config_list_btn_all_tv;
        public static final int home_config_list_btn_recommend_bottom_line = R.id.home_config_list_btn_recommend_bottom_line;
        public static final int home_config_list_btn_recommend_rl = R.id.home_config_list_btn_recommend_rl;
        public static final int home_config_list_btn_recommend_tv = R.id.home_config_list_btn_recommend_tv;
        public static final int home_config_recommend_dict_rv = R.id.home_config_recommend_dict_rv;
        public static final int home_config_recommend_dict_vf = R.id.home_config_recommend_dict_vf;
        public static final int home_config_title_tv = R.id.home_config_title_tv;
        /**
         * Ids in the learning-language selection: the list, the shown-count text, the title and
         * the OK button.
         */
        public static final int learn_lang_select_count_shown_tv = R.id.learn_lang_select_count_shown_tv;
        public static final int learn_lang_select_dict_rv = R.id.learn_lang_select_dict_rv;
        public static final int learn_lang_select_ok_btn = R.id.learn_lang_select_ok_btn;
        public static final int learn_lang_select_title = R.id.learn_lang_select_title;
        /**
         * Checkbox and name ids for a mother-tongue row.
         */
        public static final int mother_tongue_lang_item_cb = R.id.mother_tongue_lang_item_cb;
        public static final int mother_tongue_lang_item_name = R.id.mother_tongue_lang_item_name;
    }

    /**
     * Holds R.string ids. Each int is a resource id, not the text, so it has to be resolved
     * through a Context (getString) before display.
     */
    public static final class StringRes {
        /**
         * Accessibility labels for the move up, move down, delete and add buttons on service menu
         * edit rows.
         */
        public static final int accessibility_service_menu_btn_move_up = R.string.accessibility_service_menu_btn_move_up;
        public static final int accessibility_service_menu_btn_move_down = R.string.accessibility_service_menu_btn_move_down;
        public static final int accessibility_service_menu_btn_delete_favorite = R.string.accessibility_service_menu_btn_delete_favorite;
        public static final int accessibility_service_menu_btn_add_favorite = R.string.accessibility_service_menu_btn_add_favorite;
        public static final int accessibility_btn_description = R.string.accessibility_btn_description;
        public static final int accessibility_webtoolbar_btn_my_menu = R.string.accessibility_webtoolbar_btn_my_menu;
        /**
         * The accessibility labels for the my-menu button and the language selectors come in
         * pairs: a plain name and a _selected name.
         */
        public static final int accessibility_webtoolbar_btn_my_menu_selected = R.string.accessibility_webtoolbar_btn_my_menu_selected;
        public static final int accessibility_lang_select_checkbox = R.string.accessibility_lang_select_checkbox;
        public static final int accessibility_lang_select_checkbox_selected = R.string.accessibility_lang_select_checkbox_selected;
        public static final int accessibility_lang_select_radio = R.string.accessibility_lang_select_radio;
        public static final int accessibility_lang_select_radio_selected = R.string.accessibility_lang_select_radio_selected;
        public static final int accessibility_welcome_learn_lang_select_ok = R.string.accessibility_welcome_learn_lang_select_ok;
        /**
         * Message for a favourite removal that the service menu refuses.
         */
        public static final int service_menu_can_not_remove_more = R.string.service_menu_can_not_remove_more;
        /**
         * A language code kept as a string resource, so its value can change with the device
         * locale.
         */
        public static final int skin_lang_code = R.string.skin_lang_code;
    }

    /**
     * Holds R.color ids. Each one must be resolved through a Context, for example with
     * ContextCompat.getColor, to get an ARGB value; passing the id itself where a colour is
     * expected produces a wrong colour.
     */
    public static final class ColorRes {
        /**
         * Three colour stops (start, mid, end) for the highlight on a moved service menu row.
         */
        public static final int service_menu_moved_highlight_start = R.color.service_menu_moved_highlight_start;
        public static final int service_menu_moved_highlight_mid = R.color.service_menu_moved_highlight_mid;
        public static final int service_menu_moved_highlight_end = R.color.service_menu_moved_highlight_end;
        /**
         * Normal and selected name colours for home-config rows and mother-tongue rows.
         */
        public static final int home_config_list_item_name_color = R.color.home_config_list_item_name_color;
        public static final int home_config_list_item_name_select_color = R.color.home_config_list_item_name_select_color;
        public static final int mother_tongue_select_item_name_color = R.color.mother_tongue_select_item_name_color;
        public static final int mother_tongue_select_item_name_select_color = R.color.mother_tongue_select_item_name_select_color;
    }

    /**
     * Holds R.drawable ids for the service menu handle button in its normal and pressed states,
     * and the my-menu item placeholder.
     */
    public static final class ImageRes {
        public static final int service_menu_layer_handler_btn_down_press = R.drawable.service_menu_layer_handler_btn_down_press;
        public static final int service_menu_layer_handler_btn_down = R.drawable.service_menu_layer_handler_btn_down;
        public static final int place_holder_my_menu_item = R.drawable.place_holder_my_menu_item;
    }
}
