package com.nhn.android.naverdic;

/**
 * Resource ids under the names the view bindings and adapters use; every value is the R field of
 * the same name. A screen that comes into the build adds its names here.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class LayoutIds {
        public static final int fragment_home_config = R.layout.fragment_home_config;
        public static final int fragment_learn_lang_select_item = R.layout.fragment_learn_lang_select_item;
        public static final int fragment_learn_lang_select_welcome = R.layout.fragment_learn_lang_select_welcome;
        public static final int home_config_dict_item = R.layout.home_config_dict_item;
        public static final int setting_appinfo_activity = R.layout.setting_appinfo_activity;
        public static final int welcome_activity = R.layout.welcome_activity;
    }

    public static final class ViewIds {
        public static final int dict_item_cb = R.id.dict_item_cb;
        public static final int dict_item_name = R.id.dict_item_name;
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
        public static final int welcome_dict_setting_layer = R.id.welcome_dict_setting_layer;
    }

    public static final class Ids {
    }

    public static final class id {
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
        public static final int learn_lang_select_count_shown_tv = R.id.learn_lang_select_count_shown_tv;
        public static final int learn_lang_select_dict_rv = R.id.learn_lang_select_dict_rv;
        public static final int learn_lang_select_ok_btn = R.id.learn_lang_select_ok_btn;
        public static final int learn_lang_select_title = R.id.learn_lang_select_title;
        public static final int mother_tongue_lang_item_cb = R.id.mother_tongue_lang_item_cb;
        public static final int mother_tongue_lang_item_name = R.id.mother_tongue_lang_item_name;
    }

    public static final class StringRes {
        public static final int accessibility_lang_select_checkbox = R.string.accessibility_lang_select_checkbox;
        public static final int accessibility_lang_select_checkbox_selected = R.string.accessibility_lang_select_checkbox_selected;
        public static final int accessibility_lang_select_radio = R.string.accessibility_lang_select_radio;
        public static final int accessibility_lang_select_radio_selected = R.string.accessibility_lang_select_radio_selected;
        public static final int accessibility_welcome_learn_lang_select_ok = R.string.accessibility_welcome_learn_lang_select_ok;
        public static final int service_menu_can_not_remove_more = R.string.service_menu_can_not_remove_more;
        public static final int skin_lang_code = R.string.skin_lang_code;
    }

    public static final class ColorRes {
        public static final int home_config_list_item_name_color = R.color.home_config_list_item_name_color;
        public static final int home_config_list_item_name_select_color = R.color.home_config_list_item_name_select_color;
        public static final int mother_tongue_select_item_name_color = R.color.mother_tongue_select_item_name_color;
        public static final int mother_tongue_select_item_name_select_color = R.color.mother_tongue_select_item_name_select_color;
    }

    public static final class ImageRes {
    }
}
