/*
 * Maps symbolic names to the integer identifiers of Android resources: colors, drawables, view
 * IDs, animations, layouts, raw files, strings, booleans, XML files, dimensions, attributes,
 * styleable index tables and styles. Each kind sits in its own static nested class. Code reads a
 * field such as Layout.nid_activity_login and passes the int to an Android API that takes a
 * resource ID, and that API loads the actual value for the current configuration. Most fields hold
 * literal numbers; some copy from the generated R class, which resolves without an import because
 * it shares this package. There are no methods or instance state, and every field is a public
 * static, non-final int or int array, set when its nested class is first initialized.
 */
package com.navercorp.nid.login;

/**
 * Holds only the nested tables. No constructor is declared, so Java supplies a public no-argument
 * one, but an instance carries no state of its own. Each nested class is initialized independently
 * on first access, so reading Color2 runs only Color2's field assignments, including its reads
 * from R, and leaves the other tables untouched. The annotation only silences unused-member
 * warnings for entries that callers may never read.
 */
@SuppressWarnings("unused")
public final class NidResources {

    /**
     * Color resource IDs. An ID is not a color: Resources.getColor or ContextCompat.getColor turns
     * it into a packed ARGB int, and that int can differ by configuration, such as night mode,
     * while the ID stays the same. The fields are static but not final, so they are not constant
     * expressions. They cannot be case labels in a switch, callers read their current value at run
     * time, and any code can reassign one, which every later reader then sees.
     */
    public static final class Color2 {
        /**
         * A literal entry like this one must equal the number that the app's resource table gives
         * the same name. If resources are added or renumbered, a literal keeps its old number
         * while the R-backed entries follow the regenerated R class. A stale literal then loads
         * some other resource, or makes the lookup throw Resources.NotFoundException if no
         * resource has that number.
         */
        public static int found_and_join_divider = 2131099789;
        public static int found_and_join_text_found = 2131099790;
        public static int found_and_join_text_sign_up = 2131099791;
        public static int language_popup_background = 2131099964;
        public static int language_popup_border = 2131099965;
        public static int language_popup_text = 2131099966;
        public static int logout_popup_background = 2131099986;
        public static int logout_popup_text_checkbox = 2131099987;
        public static int logout_popup_text_description = 2131099988;
        public static int logout_popup_text_title = 2131099989;
        public static int navigation_bar_color = 2131100478;
        public static int nid_add_other_id_view_text = 2131100482;
        public static int nid_country_code_dropdown_background = 2131100483;
        public static int nid_country_code_dropdown_border = 2131100484;
        public static int nid_dropdown_item_selector_none_background = 2131100491;
        public static int nid_dropdown_item_selector_pressed_background = 2131100492;
        public static int nid_dropdown_item_selector_selected_background = 2131100493;
        public static int nid_find_and_signup_popup_window_background = 2131100494;
        public static int nid_find_and_signup_popup_window_border = 2131100495;
        public static int nid_find_and_signup_popup_window_divider = 2131100496;
        public static int nid_find_and_signup_popup_window_text = 2131100497;
        public static int nid_find_and_signup_view_background = 2131100498;
        public static int nid_find_and_signup_view_border = 2131100499;
        public static int nid_find_and_signup_view_divider = 2131100500;
        public static int nid_find_and_signup_view_message = 2131100501;
        public static int nid_find_and_signup_view_text = 2131100502;
        public static int nid_footer_view_text = 2131100503;
        public static int nid_login_activity_background = 2131100504;
        public static int nid_login_footer_divider = 2131100505;
        public static int nid_login_footer_text_help = 2131100506;
        public static int nid_login_form_view_background = 2131100507;
        public static int nid_login_form_view_border = 2131100508;
        public static int nid_login_form_view_cursor = 2131100509;
        public static int nid_login_form_view_divider = 2131100510;
        public static int nid_login_modal_view_background = 2131100511;
        public static int nid_login_modal_view_social_id_text = 2131100512;
        public static int nid_logout_popup_background = 2131100513;
        public static int nid_logout_popup_delete_view_border = 2131100514;
        public static int nid_logout_popup_description = 2131100515;
        public static int nid_logout_popup_highlight = 2131100516;
        public static int nid_logout_popup_title = 2131100517;
        public static int nid_modal_handle_view_background = 2131100518;
        public static int nid_modal_handle_view_bar = 2131100519;
        public static int nid_modal_header_view_background = 2131100520;
        public static int nid_one_time_progress = 2131100521;
        public static int nid_one_time_progress_background = 2131100522;
        public static int nid_one_time_progress_border = 2131100523;
        /**
         * Reads R.color at Color2 initialization, so it holds whatever number R has for this name.
         * If the resource is renamed or removed, this line stops compiling, whereas a literal
         * entry keeps compiling with a number that may no longer match. The unchecked-text entry
         * below works the same way.
         */
        public static int nid_radio_button_checked_text = R.color.nid_radio_button_checked_text;
        public static int nid_radio_button_unchecked_text = R.color.nid_radio_button_unchecked_text;
        public static int nid_rounded_button_view_selector_disabled_background = 2131100528;
        public static int nid_rounded_button_view_selector_disabled_border = 2131100529;
        /**
         * In the rounded-button group only the two button-text entries come from R.color. The
         * disabled background, disabled border and enabled background beside them are literals, so
         * changing this group means updating both kinds, each in its own way.
         */
        public static int nid_rounded_button_view_selector_disabled_button_text = R.color.nid_rounded_button_view_selector_disabled_button_text;
        public static int nid_rounded_button_view_selector_enabled_background = 2131100531;
        public static int nid_rounded_button_view_selector_enabled_button_text = R.color.nid_rounded_button_view_selector_enabled_button_text;
        public static int nid_simple_delete_popup_background = 2131100533;
        public static int nid_simple_delete_popup_title = 2131100534;
        public static int nid_simple_login_id_item_background = 2131100535;
        public static int nid_simple_login_id_item_background_logged_in_border = 2131100536;
        public static int nid_simple_login_id_item_background_logged_out_border = 2131100537;
        public static int nid_simple_login_id_item_text = 2131100538;
        public static int nid_simple_login_modal_view_background = 2131100539;
        public static int nid_simple_menu_popup_window_background = 2131100540;
        public static int nid_simple_menu_popup_window_border = 2131100541;
        public static int nid_simple_menu_popup_window_divider = 2131100542;
        public static int nid_simple_menu_popup_window_text = 2131100543;
        public static int nid_social_login_horizontal_button_background = 2131100544;
        public static int nid_social_login_horizontal_button_border = 2131100545;
        public static int nid_social_login_horizontal_button_text = 2131100546;
        public static int nid_ure_privacy_consent_modal_view_background = 2131100547;
        public static int nid_ure_privacy_consent_modal_view_open_term = 2131100548;
        public static int nid_ure_privacy_consent_modal_view_skip = 2131100549;
        public static int nid_ure_privacy_consent_modal_view_title = 2131100550;
        public static int nid_ure_privacy_policy_activity_background = 2131100551;
        public static int nid_ure_privacy_policy_activity_description_1 = 2131100552;
        public static int nid_ure_privacy_policy_activity_description_2 = 2131100553;
        public static int nid_ure_privacy_policy_activity_description_3 = 2131100554;
        public static int nid_ure_privacy_policy_activity_policy_rectangle_background = 2131100555;
        public static int nid_ure_privacy_policy_activity_policy_rectangle_border = 2131100556;
        public static int nid_ure_privacy_policy_activity_title = 2131100557;
        public static int nid_web_browser_navigation_background = 2131100558;
        public static int nid_web_browser_navigation_divider = 2131100559;
        public static int normal_login_button_background = 2131100560;
        public static int normal_login_button_border = 2131100561;
        public static int normal_login_button_disabled_background = 2131100562;
        public static int normal_login_input_box_background = 2131100563;
        public static int normal_login_input_box_border = 2131100564;
        public static int normal_login_input_divider = 2131100565;
        public static int normal_login_input_view_press_background = 2131100566;
        public static int normal_login_input_view_press_border = 2131100567;
        public static int normal_login_keyboard_box_background = 2131100568;
        public static int normal_login_keyboard_box_border = 2131100569;
        public static int normal_login_text_error = 2131100570;
        public static int normal_login_text_hint = 2131100571;
        public static int normal_login_text_id = 2131100572;
        public static int normal_login_text_keyboard = 2131100573;
        public static int normal_login_text_pw = 2131100574;
        public static int normal_login_text_sign_in_disabled = 2131100575;
        public static int normal_login_text_sign_in_enabled = 2131100576;
        public static int normal_login_text_simple_id = 2131100577;
        public static int one_time_footer_divider = 2131100581;
        public static int one_time_footer_text_help = 2131100582;
        public static int one_time_number_box_background = 2131100583;
        public static int one_time_number_box_border = 2131100584;
        public static int one_time_number_dot_background = 2131100585;
        public static int one_time_number_text_description = 2131100586;
        public static int one_time_number_text_otn = 2131100587;
        public static int one_time_number_text_time = 2131100588;
        public static int one_time_number_text_title = 2131100589;
        public static int one_time_progress_background = 2131100590;
        public static int one_time_top_text_language = 2131100591;
        public static int passkey_bridge_background = 2131100605;
        public static int passkey_bridge_button_background_color = 2131100606;
        public static int passkey_bridge_description_color = 2131100607;
        public static int passkey_bridge_title_color = 2131100608;
        public static int passkey_bridge_title_highlight_color = 2131100609;
        public static int passkey_button_background_color = 2131100610;
        public static int passkey_button_text_color = 2131100611;
        public static int passkey_focus_bubble_background_color = 2131100612;
        public static int passkey_focus_bubble_text_color = 2131100613;
        public static int simple_alert_popup_background = 2131100701;
        public static int simple_alert_popup_text = 2131100702;
        public static int simple_login_confident_id_background = 2131100715;
        public static int simple_login_confident_id_border = 2131100716;
        public static int simple_login_item_background = 2131100717;
        public static int simple_login_item_login_border = 2131100718;
        public static int simple_login_item_logout_border = 2131100719;
        public static int simple_login_item_text_id = 2131100720;
        public static int simple_login_popup_divider = 2131100737;
        public static int simple_login_popup_text = 2131100738;
        public static int simple_login_text_add_other_id = 2131100739;
        public static int simple_login_text_confident_id_info = 2131100740;
        public static int simple_login_text_description = 2131100741;
        public static int simple_login_text_join = 2131100742;
        public static int simple_login_tip_background = 2131100743;
        public static int simple_login_tip_border = 2131100744;
        public static int status_bar_color = 2131100746;
    }


    /**
     * Drawable resource IDs, for Resources.getDrawable, ContextCompat.getDrawable,
     * ImageView.setImageResource or View.setBackgroundResource. As with colors, the drawable
     * actually loaded can vary with density or configuration while the ID stays fixed. A call that
     * expects a drawable but gets a color or layout ID from another table fails or shows the wrong
     * thing, because the number names a resource of a different type.
     */
    public static final class Drawable2 {
        public static int btn_exit = 2131230831;
        public static int check_icon_logged_in = 2131230837;
        public static int confident_id_tip_background = 2131230870;
        public static int footer_naver_logo = 2131230888;
        public static int icon_add_id = 2131231104;
        public static int icon_arrow_02 = 2131231107;
        public static int icon_cancel = 2131231117;
        public static int icon_close = 2131231121;
        public static int icon_close_find_id_guide_message = 2131231122;
        public static int icon_delete = 2131231133;
        public static int icon_delete_account = 2131231134;
        public static int icon_dropdown_arrow = 2131231138;
        public static int icon_facebook = 2131231155;
        public static int icon_google = 2131231165;
        public static int icon_infor = 2131231168;
        /**
         * Among the icon_ entries, this one, icon_visible, the two icon_menu_account entries and
         * the two radio-button icons read from R.drawable. Every other icon_ entry is a literal,
         * so the two kinds need different handling when resources change.
         */
        public static int icon_invisible = R.drawable.icon_invisible;
        public static int icon_keyboard_close = 2131231170;
        public static int icon_keyboard_open = 2131231171;
        public static int icon_line = 2131231172;
        public static int icon_menu_account = R.drawable.icon_menu_account;
        public static int icon_menu_account_on = R.drawable.icon_menu_account_on;
        public static int icon_name_select = 2131231179;
        public static int icon_open = 2131231180;
        public static int icon_password_selected = 2131231181;
        /**
         * Both radio-button icons come from R, as do the two radio-button text colors in Color2.
         */
        public static int icon_radio_button_checked = R.drawable.icon_radio_button_checked;
        public static int icon_radio_button_unchecked = R.drawable.icon_radio_button_unchecked;
        public static int icon_select = 2131231211;
        public static int icon_simple_login_add = 2131231213;
        public static int icon_trans = 2131231217;
        public static int icon_visible = R.drawable.icon_visible;
        public static int img_btn_pansetting_back = 2131231224;
        public static int img_keyboard = 2131231227;
        public static int login_progressbar = 2131231233;
        public static int logout_icon_check = 2131231235;
        public static int logout_icon_noncheck = 2131231236;
        public static int modal_view_logo = 2131231257;
        public static int naver_logo = 2131231289;
        public static int naver_logo_tablet = 2131231290;
        public static int navigation_arrow = 2131231308;
        public static int navigation_exit = 2131231310;
        public static int navigation_refresh = 2131231311;
        public static int nid_activity_simple_login_tip_background = 2131231313;
        public static int nid_country_code_dropdown_background = 2131231315;
        public static int nid_dropdown_item_background = 2131231318;
        public static int nid_dropdown_item_selected_background = 2131231319;
        /**
         * The id and pw press backgrounds read from R.drawable, while the entries directly around
         * them are literals.
         */
        public static int nid_edit_text_view_id_press_background = R.drawable.nid_edit_text_view_id_press_background;
        public static int nid_edit_text_view_pw_press_background = R.drawable.nid_edit_text_view_pw_press_background;
        public static int nid_find_and_sign_up_popup_window_background = 2131231322;
        public static int nid_language_popup_background = 2131231323;
        public static int nid_login_circle_check_dim = 2131231324;
        public static int nid_login_circle_check_vital = 2131231325;
        public static int nid_login_form_country_code_background = 2131231326;
        /**
         * Has the same field name as Color2.nid_login_form_view_background but a different number.
         * This one is the drawable and the other is the color, so only the qualifying class tells
         * the two apart; passing one where the other is expected asks for the wrong resource type.
         */
        public static int nid_login_form_view_background = 2131231327;
        public static int nid_login_form_view_cursor = 2131231328;
        public static int nid_login_simple_id_checked = 2131231329;
        public static int nid_login_simple_id_unchecked = 2131231330;
        public static int nid_logout_popup_background = 2131231331;
        public static int nid_logout_popup_button_background = 2131231332;
        public static int nid_logout_popup_content_view_background = 2131231333;
        public static int nid_logout_popup_delete_view_background = 2131231334;
        public static int nid_modal_handle_bar = 2131231335;
        public static int nid_modal_handle_view_shape = 2131231336;
        public static int nid_normal_login_button_background_disabled = 2131231337;
        public static int nid_normal_login_button_background_enabled = 2131231338;
        public static int nid_normal_login_button_selector = 2131231339;
        public static int nid_normal_login_input_box_background = 2131231340;
        public static int nid_normal_login_keyboard_box_background = 2131231341;
        public static int nid_one_time_number_box_background = 2131231342;
        public static int nid_one_time_progress = 2131231343;
        public static int nid_popup_window_background = 2131231344;
        public static int nid_rounded_button_view_background_disabled = 2131231347;
        public static int nid_rounded_button_view_background_enabled = 2131231348;
        public static int nid_rounded_button_view_selector = 2131231349;
        public static int nid_simple_delete_popup_content_view_background = 2131231350;
        public static int nid_simple_login_confident_id_background = 2131231351;
        /**
         * The logged-in and logged-out id item backgrounds both read from R. In the similarly
         * named pair below, nid_simple_login_item_login_background is a literal while
         * nid_simple_login_item_logout_background reads from R.
         */
        public static int nid_simple_login_id_item_background_logged_in = R.drawable.nid_simple_login_id_item_background_logged_in;
        public static int nid_simple_login_id_item_background_logged_out = R.drawable.nid_simple_login_id_item_background_logged_out;
        public static int nid_simple_login_item_login_background = 2131231354;
        public static int nid_simple_login_item_logout_background = R.drawable.nid_simple_login_item_logout_background;
        public static int nid_simple_login_popup_background = 2131231356;
        public static int nid_simple_menu_popup_window_background = 2131231357;
        public static int nid_social_login_horizontal_button_background = 2131231358;
        public static int nid_ure_privacy_consent_image = 2131231359;
        public static int nid_ure_privacy_policy_rectangle = 2131231360;
        public static int nid_web_browser_navigation_background = 2131231361;
        public static int nlogin_simple_id_item = 2131231362;
        public static int nloginglobal_authenticator_icon_naver = 2131231363;
        public static int nloginresource_btn_delete = 2131231364;
        public static int nloginresource_selector_checkbox_01 = 2131231365;
        public static int passkey_bridge_button_background = 2131231393;
        public static int passkey_bridge_navigation_exit = 2131231394;
        public static int passkey_bridge_navigation_logo = 2131231395;
        public static int passkey_button_background = 2131231396;
        public static int passkey_button_icon = 2131231397;
        public static int passkey_focus_bubble_arrow = 2131231398;
        public static int passkey_focus_bubble_shape = 2131231399;
        public static int simple_item_menu = 2131231496;
        public static int simple_item_menu_on = 2131231497;
        public static int social_container_arrow = 2131231498;
    }

    /**
     * View IDs, used with findViewById or set on views in layout files. A lookup finds only a view
     * whose layout declares that ID, and findViewById returns null when nothing in the searched
     * tree carries it. The same ID can appear in many layouts, so which view comes back depends on
     * which tree is searched.
     */
    public static final class Id {
        public static int account = 2131296305;
        public static int addOtherId = 2131296344;
        public static int animation = 2131296373;
        public static int back = 2131296390;
        public static int btn_close = 2131296418;
        public static int button = 2131296431;
        public static int buttonContainer = 2131296432;
        public static int buttonLayout = 2131296433;
        public static int button_back = 2131296435;
        public static int cn = 2131296470;
        public static int code = 2131296471;
        public static int container = 2131296491;
        public static int contentView = 2131296494;
        public static int country = 2131296509;
        public static int customToast = 2131296516;
        public static int delete = 2131296526;
        public static int deleteAllId = 2131296527;
        public static int deleteCurrentId = 2131296528;
        public static int deleteId = 2131296529;
        public static int deletePassword = 2131296530;
        public static int deleteView = 2131296531;
        public static int description = 2131296537;
        public static int description_1 = 2131296538;
        public static int description_2 = 2131296539;
        public static int description_3 = 2131296540;
        public static int divider = 2131296575;
        public static int divider1 = 2131296576;
        public static int divider2 = 2131296577;
        public static int en = 2131296601;
        public static int exit = 2131296647;
        public static int facebookLogin = 2131296651;
        public static int findAndSignUp = 2131296660;
        public static int findId = 2131296661;
        public static int findIdGuideMessage = 2131296662;
        public static int findPassword = 2131296663;
        public static int first_container = 2131296670;
        public static int footer_account = 2131296693;
        public static int footer_help = 2131296694;
        public static int forward = 2131296696;
        public static int googleLogin = 2131296817;
        public static int handle = 2131296845;
        public static int header = 2131296847;
        public static int highlight = 2131296853;
        public static int icon = 2131296897;
        public static int icon_delete = 2131296899;
        public static int icon_more = 2131296901;
        public static int icon_select = 2131296903;
        public static int idInputLayout = 2131296906;
        public static int idLayout = 2131296907;
        public static int idListContainer = 2131296908;
        public static int idText = 2131296909;
        public static int image = 2131296913;
        public static int item_layout = 2131296932;
        public static int ko = 2131296939;
        public static int layout = 2131296946;
        public static int lineLogin = 2131296960;
        public static int loadingBar = 2131296964;
        public static int loggedIcon = 2131296969;
        public static int loginButton = 2131296970;
        public static int loginForm = 2131296971;
        public static int loginFormContainer = 2131296972;
        public static int logo = 2131296973;
        public static int logout = 2131296974;
        public static int logoutView = 2131296975;
        public static int menu = 2131297011;
        public static int message = 2131297012;
        public static int modalContainer = 2131297017;
        public static int navigation = 2131297057;
        public static int negative = 2131297065;
        public static int nid_activity_one_time_number_button_back = 2131297069;
        public static int nid_activity_one_time_number_button_help = 2131297070;
        public static int nid_activity_one_time_number_description = 2131297071;
        public static int nid_activity_one_time_number_otn = 2131297072;
        public static int nid_activity_one_time_number_progress = 2131297073;
        public static int nid_activity_one_time_number_time = 2131297074;
        public static int nid_logout_popup_button_close = 2131297075;
        public static int nid_logout_popup_button_ok = 2131297076;
        public static int nid_logout_popup_checkbox_message_remove_id = 2131297077;
        public static int nid_logout_popup_description = 2131297078;
        public static int nid_logout_popup_image_remove_all = 2131297079;
        public static int nid_logout_popup_image_remove_id = 2131297080;
        public static int nid_logout_popup_title = 2131297081;
        public static int nid_logout_popup_view_remove_all = 2131297082;
        public static int nid_logout_popup_view_remove_id = 2131297083;
        public static int nid_view_found_and_join_forgot_id = 2131297086;
        public static int nid_view_found_and_join_forgot_pw = 2131297087;
        public static int nid_view_found_and_join_sign_up = 2131297088;
        public static int nloginglobal_simple_id_default_check_icon = 2131297089;
        public static int nloginglobal_simple_id_managing_btn_delete = 2131297090;
        public static int nloginglobal_simple_id_managing_check_icon = 2131297091;
        public static int nloginglobal_simple_id_managing_tv_field = 2131297092;
        public static int nloginglobal_view_checkbox_checkbox = 2131297093;
        public static int nloginglobal_view_checkbox_textview = 2131297094;
        public static int nloginglobal_view_checkbox_with_textview = 2131297095;
        public static int nloginresource_simple_id_managing_is_onlyloginid = 2131297096;
        public static int nloginresource_simpleloginlistview_row = 2131297097;
        public static int openDelete = 2131297116;
        public static int openTerm = 2131297117;
        public static int option = 2131297118;
        public static int otn = 2131297119;
        public static int otn_container = 2131297120;
        public static int otn_description_container = 2131297121;
        public static int outside = 2131297123;
        public static int passkeyButton = 2131297137;
        public static int passwordInputLayout = 2131297138;
        public static int passwordLayout = 2131297139;
        public static int passwordText = 2131297140;
        public static int positive = 2131297197;
        public static int progressAnimation = 2131297202;
        /**
         * recyclerView and recycler_view are two distinct IDs with different numbers. A layout
         * that declares one cannot be searched with the other, and findViewById returns null in
         * that case.
         */
        public static int recyclerView = 2131297217;
        public static int recycler_view = 2131297218;
        public static int refresh = 2131297219;
        public static int signUp = 2131297408;
        public static int skip = 2131297410;
        public static int socialLoginContainer = 2131297418;
        public static int socialLoginContainerLayout = 2131297419;
        /**
         * This is a view ID. Layout.social_login_container further down is a layout ID with
         * another value, and socialLoginContainer and socialLoginContainerLayout above are
         * separate view IDs again. Matching names across tables does not make the numbers
         * interchangeable.
         */
        public static int social_login_container = 2131297420;
        public static int space = 2131297423;
        public static int text = 2131297492;
        public static int text_error_message = 2131297500;
        public static int text_id = 2131297501;
        public static int text_language = 2131297505;
        public static int text_otn_title = 2131297506;
        public static int title = 2131297517;
        public static int toastContainer = 2131297521;
        public static int tw = 2131297539;
        public static int viewFooter = 2131297562;
        public static int view_add = 2131297563;
        public static int view_confident_id_info = 2131297564;
        public static int view_delete_id = 2131297565;
        public static int view_found_and_join = 2131297566;
        public static int view_icon = 2131297567;
        public static int view_language = 2131297568;
        public static int view_logout = 2131297569;
        public static int view_otn = 2131297571;
        public static int view_simple_login = 2131297572;
        public static int visiblePassword = 2131297581;
        public static int webView = 2131297599;
        public static int wholeView = 2131297607;
    }

    /**
     * Animation resource IDs, the kind taken by AnimationUtils.loadAnimation or
     * Activity.overridePendingTransition. This table has a single entry.
     */
    public static final class Anim {
        public static int nid_activity_out_slide_down = 2130772021;
    }

    /**
     * Layout resource IDs for Activity.setContentView or LayoutInflater.inflate. Inflating one
     * builds a new view tree whose children carry IDs from the Id table. The int only names the
     * layout file and holds no view, so each inflate call produces fresh view instances.
     */
    public static final class Layout {
        public static int nid_activity_login = 2131493076;
        public static int nid_activity_login_info = 2131493077;
        public static int nid_activity_one_time_number = 2131493078;
        public static int nid_activity_simple_id_add = 2131493079;
        public static int nid_activity_simple_login = 2131493080;
        public static int nid_add_other_id_view = 2131493081;
        public static int nid_delete_popup = 2131493085;
        public static int nid_dropdown_item_layout = 2131493086;
        public static int nid_find_and_sign_up_popup_window = 2131493087;
        public static int nid_find_and_sign_up_view = 2131493088;
        public static int nid_find_id_guide_message_view = 2131493089;
        public static int nid_language_popup = 2131493091;
        public static int nid_login_form_view = 2131493092;
        public static int nid_login_modal_view = 2131493093;
        public static int nid_logout_popup = 2131493094;
        public static int nid_logout_popup_content_view = 2131493095;
        public static int nid_modal_handle_view = 2131493096;
        public static int nid_modal_header_view = 2131493097;
        public static int nid_modal_view_activity = 2131493098;
        public static int nid_radio_button_view = 2131493100;
        public static int nid_rounded_button_view = 2131493101;
        public static int nid_simple_alert_popup = 2131493102;
        public static int nid_simple_delete_popup_content_view = 2131493103;
        public static int nid_simple_item_login_popup = 2131493104;
        public static int nid_simple_item_logout_popup = 2131493105;
        public static int nid_simple_item_non_token_popup = 2131493106;
        public static int nid_simple_login_id_item_view = 2131493107;
        public static int nid_simple_login_item = 2131493108;
        public static int nid_simple_login_modal_view = 2131493109;
        public static int nid_simple_login_recycler_view = 2131493110;
        public static int nid_simple_menu_login_popup_window = 2131493111;
        public static int nid_simple_menu_logout_popup_window = 2131493112;
        public static int nid_simple_menu_non_token_popup_window = 2131493113;
        public static int nid_social_login_container = 2131493114;
        public static int nid_social_login_round_button = 2131493115;
        public static int nid_spinner_item_option = 2131493116;
        public static int nid_ure_privacy_consent_modal_view = 2131493117;
        public static int nid_ure_privacy_policy_activity = 2131493118;
        public static int nid_view_footer = 2131493119;
        public static int nid_view_found_and_join = 2131493120;
        public static int nid_web_browser_activity = 2131493121;
        public static int nid_web_browser_navigation_view = 2131493122;
        public static int nloginresource_listview_row_simple_id = 2131493123;
        public static int nloginresource_view_checkbox_with_textview = 2131493124;
        public static int passkey_bridge_activity = 2131493141;
        public static int passkey_bridge_navigation = 2131493142;
        public static int passkey_button = 2131493143;
        public static int passkey_focus_bubble = 2131493144;
        /**
         * Shares its stem with nid_social_login_container above, but the two are separate layout
         * resources with separate numbers, and this one differs from Id.social_login_container as
         * well.
         */
        public static int social_login_container = 2131493187;
        public static int xwhale_webivew_base = 2131493213;
    }

    /**
     * Raw resource IDs. Resources.openRawResource turns one into an InputStream over the file's
     * bytes, and the caller must close that stream.
     */
    public static final class Raw {
        public static int passkey_birdge_interaction = 2131689480;
    }

    /**
     * String resource IDs, read with Context.getString or Resources.getString. The returned text
     * follows the current locale while the ID stays the same. When the text contains format
     * specifiers, getString(id, args) fills them in under String.format rules.
     */
    public static final class StringRes {
        public static int asset_statements = 2131755115;
        public static int nid_activity_in_app_browser = 2131755679;
        public static int nid_activity_normal_sign_in = 2131755680;
        public static int nid_activity_otn = 2131755681;
        public static int nid_activity_sign_in_info = 2131755682;
        public static int nid_activity_simple_add = 2131755683;
        public static int nid_activity_simple_sign_in = 2131755684;
        public static int nid_common_auth_name = 2131755685;
        public static int nid_delete_popup_message = 2131755686;
        public static int nid_delete_popup_negative = 2131755687;
        public static int nid_delete_popup_positive = 2131755688;
        public static int nid_delete_popup_title = 2131755689;
        public static int nid_find_and_sign_up_popup_accessibility_close = 2131755690;
        public static int nid_find_and_sign_up_popup_accessibility_find_id = 2131755691;
        public static int nid_find_and_sign_up_popup_accessibility_find_password = 2131755692;
        public static int nid_find_and_sign_up_popup_accessibility_sign_up = 2131755693;
        public static int nid_find_id_guide_message_view_accessibility_close = 2131755694;
        public static int nid_found_and_join_forgot_id = 2131755695;
        public static int nid_found_and_join_forgot_pw = 2131755696;
        public static int nid_found_and_join_sign_up = 2131755697;
        public static int nid_group_id_not_available_simple_id = 2131755698;
        public static int nid_idp_container_title = 2131755700;
        /**
         * The three idp_term entries read from R.string. So do the login-form and modal-header
         * accessibility entries and a few others further down; literal and R-backed entries are
         * mixed throughout this table.
         */
        public static int nid_idp_term_message = R.string.nid_idp_term_message;
        public static int nid_idp_term_negative = R.string.nid_idp_term_negative;
        public static int nid_idp_term_positive = R.string.nid_idp_term_positive;
        public static int nid_login_activity_accessibility_back = 2131755707;
        public static int nid_login_footer_account_info = 2131755708;
        public static int nid_login_footer_help = 2131755709;
        public static int nid_login_form_id_hint = 2131755710;
        public static int nid_login_form_password_hint = 2131755711;
        public static int nid_login_form_view_accessibility_delete_id = R.string.nid_login_form_view_accessibility_delete_id;
        public static int nid_login_form_view_accessibility_delete_password = R.string.nid_login_form_view_accessibility_delete_password;
        public static int nid_login_form_view_accessibility_empty_id = R.string.nid_login_form_view_accessibility_empty_id;
        public static int nid_login_form_view_accessibility_empty_password = R.string.nid_login_form_view_accessibility_empty_password;
        public static int nid_login_form_view_accessibility_full_password = R.string.nid_login_form_view_accessibility_full_password;
        public static int nid_login_modal_view_accessibility_handle = 2131755717;
        public static int nid_login_modal_view_button_text = 2131755718;
        public static int nid_login_modal_view_button_text_when_login_process = 2131755719;
        public static int nid_login_modal_view_social_trigger_naver = 2131755720;
        public static int nid_login_modal_view_social_trigger_social = 2131755721;
        public static int nid_logout_dialog_all_id_check_accessibility_checked = 2131755722;
        public static int nid_logout_dialog_all_id_check_accessibility_unchecked = 2131755723;
        public static int nid_logout_dialog_check_accessibility_checked = 2131755724;
        public static int nid_logout_dialog_check_accessibility_unchecked = 2131755725;
        public static int nid_logout_message = 2131755726;
        public static int nid_logout_popup_delete = 2131755727;
        public static int nid_logout_popup_delete_all_id = 2131755728;
        public static int nid_logout_popup_delete_all_id_radio = 2131755729;
        public static int nid_logout_popup_delete_current_id = 2131755730;
        public static int nid_logout_popup_delete_current_id_radio = 2131755731;
        public static int nid_logout_popup_delete_radio = 2131755732;
        public static int nid_logout_popup_delete_radio_is_close = 2131755733;
        public static int nid_logout_popup_delete_radio_is_open = 2131755734;
        public static int nid_logout_popup_logout = 2131755735;
        public static int nid_logout_popup_logout_radio = 2131755736;
        public static int nid_logout_popup_message = 2131755737;
        public static int nid_logout_popup_message_naverapp_only = 2131755738;
        public static int nid_logout_popup_negative = 2131755739;
        public static int nid_logout_popup_positive = 2131755740;
        public static int nid_logout_popup_title = 2131755741;
        public static int nid_modal_header_view_accessibility_add_id = R.string.nid_modal_header_view_accessibility_add_id;
        public static int nid_modal_header_view_accessibility_close_find_and_sign_up = R.string.nid_modal_header_view_accessibility_close_find_and_sign_up;
        public static int nid_modal_header_view_accessibility_open_find_and_sign_up = R.string.nid_modal_header_view_accessibility_open_find_and_sign_up;
        public static int nid_modal_option_find_and_signup_view_find_id = 2131755745;
        public static int nid_modal_option_find_and_signup_view_find_password = 2131755746;
        public static int nid_modal_option_find_and_signup_view_signup = 2131755747;
        public static int nid_modal_option_find_and_signup_view_title = 2131755748;
        public static int nid_modal_toast_guide_find_id_modal = 2131755749;
        public static int nid_modal_toast_simple_account_max = 2131755750;
        public static int nid_modal_toast_simple_success_login = 2131755751;
        public static int nid_normal_login_hint_id = 2131755755;
        public static int nid_normal_login_hint_pw = 2131755756;
        public static int nid_normal_login_keyboard_close = 2131755757;
        public static int nid_normal_login_keyboard_open = 2131755758;
        public static int nid_normal_login_sign_in = 2131755759;
        public static int nid_normal_login_simple_id = 2131755760;
        public static int nid_one_time_footer_help = 2131755761;
        public static int nid_one_time_language = 2131755762;
        public static int nid_one_time_number_description = 2131755763;
        public static int nid_one_time_number_otn = 2131755764;
        public static int nid_one_time_number_progress = 2131755765;
        public static int nid_one_time_number_time = 2131755766;
        public static int nid_one_time_number_title = 2131755767;
        public static int nid_round_button_view_accessibility_button = 2131755768;
        public static int nid_simple_add_other_id = 2131755769;
        public static int nid_simple_delete_popup_message_description = 2131755770;
        public static int nid_simple_delete_popup_negative = 2131755771;
        public static int nid_simple_delete_popup_negative_button_description = 2131755772;
        public static int nid_simple_delete_popup_positive = 2131755773;
        public static int nid_simple_delete_popup_positive_button_description = 2131755774;
        public static int nid_simple_delete_popup_title = 2131755775;
        public static int nid_simple_id_another_account = 2131755776;
        public static int nid_simple_id_description = 2131755777;
        /**
         * Reads from R.string, like nid_simple_login_popup_already_login and
         * nloginglobal_token_added further on. Renaming any of these in the resource files breaks
         * compilation of this class, while a literal entry would keep compiling with a number that
         * may be stale.
         */
        public static int nid_simple_id_security_exception = R.string.nid_simple_id_security_exception;
        public static int nid_simple_login_add = 2131755779;
        public static int nid_simple_login_change_login_id = 2131755780;
        public static int nid_simple_login_confident_id_info = 2131755781;
        public static int nid_simple_login_description = 2131755782;
        public static int nid_simple_login_join = 2131755783;
        public static int nid_simple_login_modal_accessibility_delete_id = 2131755784;
        public static int nid_simple_login_modal_accessibility_id = 2131755785;
        public static int nid_simple_login_modal_accessibility_login_id = 2131755786;
        public static int nid_simple_login_modal_accessibility_menu_close = 2131755787;
        public static int nid_simple_login_modal_accessibility_menu_open = 2131755788;
        public static int nid_simple_login_modal_view_invalid_token = 2131755789;
        public static int nid_simple_login_popup_already_login = R.string.nid_simple_login_popup_already_login;
        public static int nid_simple_login_popup_delete_id = 2131755791;
        public static int nid_simple_login_popup_logout = 2131755792;
        public static int nid_simple_login_popup_otn = 2131755793;
        public static int nid_simple_login_success_login = 2131755794;
        public static int nid_simple_login_tip = 2131755795;
        public static int nid_simple_max_popup_message = 2131755796;
        public static int nid_simple_max_popup_positive = 2131755797;
        public static int nid_simple_menu_popup_accessibility_account = 2131755798;
        public static int nid_simple_menu_popup_accessibility_close = 2131755799;
        public static int nid_simple_menu_popup_accessibility_delete = 2131755800;
        public static int nid_simple_menu_popup_accessibility_logout = 2131755801;
        public static int nid_simple_menu_popup_accessibility_otn = 2131755802;
        public static int nid_simple_menu_popup_window_account = 2131755803;
        public static int nid_simple_menu_popup_window_delete = 2131755804;
        public static int nid_simple_menu_popup_window_logout = 2131755805;
        public static int nid_simple_menu_popup_window_otn = 2131755806;
        public static int nid_simple_toast_login_success = 2131755807;
        public static int nid_smiple_login_modal_view_already_logged_id = 2131755808;
        public static int nid_social_login_horizontal_button_title = 2131755809;
        public static int nid_ure_privacy_consent_modal_view_agree = 2131755810;
        public static int nid_ure_privacy_consent_modal_view_button_description = 2131755811;
        public static int nid_ure_privacy_consent_modal_view_handle_description = 2131755812;
        public static int nid_ure_privacy_consent_modal_view_open_term_description = 2131755813;
        public static int nid_ure_privacy_consent_modal_view_open_term_highlight = 2131755814;
        public static int nid_ure_privacy_consent_modal_view_open_term_suffix = 2131755815;
        public static int nid_ure_privacy_consent_modal_view_skip = 2131755816;
        public static int nid_ure_privacy_consent_modal_view_skip_description = 2131755817;
        public static int nid_ure_privacy_consent_modal_view_title = 2131755818;
        public static int nid_ure_privacy_policy_activity_description_1 = 2131755819;
        public static int nid_ure_privacy_policy_activity_description_2 = 2131755820;
        public static int nid_ure_privacy_policy_activity_description_3 = 2131755821;
        public static int nid_ure_privacy_policy_activity_exit_description = 2131755822;
        public static int nid_ure_privacy_policy_activity_logo_description = 2131755823;
        public static int nid_ure_privacy_policy_activity_title = 2131755824;
        /**
         * Of the nid_url_ entries only this one reads from R; the rest are literals. Each is still
         * a string ID, and getString returns the text stored under it.
         */
        public static int nid_url_account_info = R.string.nid_url_account_info;
        public static int nid_url_found_id = 2131755826;
        public static int nid_url_found_pw = 2131755827;
        public static int nid_url_help_groupid = 2131755828;
        public static int nid_url_help_nid = 2131755829;
        public static int nid_url_help_otn = 2131755830;
        public static int nid_url_sign_up = 2131755831;
        public static int nid_url_sign_up_is_realname = 2131755832;
        public static int nloginglobal_adding_token = 2131755833;
        public static int nloginglobal_common_cancel = 2131755834;
        public static int nloginglobal_common_delete = 2131755835;
        public static int nloginglobal_common_just_login = 2131755836;
        public static int nloginglobal_common_ok = 2131755837;
        public static int nloginglobal_deleting_token = 2131755838;
        public static int nloginglobal_logout_toast_id_delete_fail = 2131755839;
        public static int nloginglobal_logoutpopup_check_delete_all_id = 2131755840;
        public static int nloginglobal_logoutpopup_check_delete_id = 2131755841;
        public static int nloginglobal_logoutpopup_ok = 2131755842;
        public static int nloginglobal_otn_fail_dialog_cancel_str = 2131755843;
        public static int nloginglobal_otn_fail_dialog_confirm_str = 2131755844;
        public static int nloginglobal_otn_fail_dialog_msg = 2131755845;
        public static int nloginglobal_signin_group_id_not_available_msg = 2131755846;
        public static int nloginglobal_signin_logging_out = 2131755847;
        public static int nloginglobal_signin_need_login = 2131755848;
        public static int nloginglobal_signin_not_support_otn = 2131755849;
        public static int nloginglobal_signin_signing_in = 2131755850;
        public static int nloginglobal_signin_upgrade_to_simple_id_failed = 2131755851;
        public static int nloginglobal_simple_add_id_limited_max_num = 2131755852;
        public static int nloginglobal_simple_change_id_str_desc = 2131755853;
        public static int nloginglobal_simple_delete_id_str_desc_logout = 2131755854;
        public static int nloginglobal_simple_id_disappeared_when_reboot = 2131755855;
        public static int nloginglobal_simple_id_str_desc1 = 2131755856;
        public static int nloginglobal_simple_id_str_desc2 = 2131755857;
        public static int nloginglobal_simple_use_simple_signin = 2131755858;
        public static int nloginglobal_token_added = R.string.nloginglobal_token_added;
        public static int nloginresource_common_help = 2131755860;
        public static int nloginresource_common_myinfo = 2131755861;
        public static int nloginresource_description_textview_copyright = 2131755862;
        public static int nloginresource_description_textview_delete_edittext = 2131755863;
        public static int nloginresource_description_textview_delete_id = 2131755864;
        public static int nloginresource_description_textview_simple_login = 2131755865;
        public static int nloginresource_img_description_back_btn = 2131755866;
        public static int nloginresource_img_description_check_btn = 2131755867;
        public static int nloginresource_img_description_delete_btn = 2131755868;
        public static int nloginresource_img_description_id_add_btn = 2131755869;
        public static int nloginresource_img_description_keyboard_ko_img = 2131755870;
        public static int nloginresource_img_description_keyboard_sp_img = 2131755871;
        public static int nloginresource_img_description_naver_logo = 2131755872;
        public static int nloginresource_img_description_otn_question_btn = 2131755873;
        public static int nloginresource_img_description_show_keyboard_btn = 2131755874;
        public static int nloginresource_logoutpopup_confirm_msg_desc = 2131755875;
        public static int nloginresource_logoutpopup_confirm_msg_detail_id = 2131755876;
        public static int nloginresource_logoutpopup_confirm_msg_title = 2131755877;
        public static int nloginresource_signin_groupid_login = 2131755878;
        public static int nloginresource_signin_id_forgot = 2131755879;
        public static int nloginresource_signin_id_forgot_for_accessbility = 2131755880;
        public static int nloginresource_signin_info_default_id = 2131755881;
        public static int nloginresource_signin_info_is_onlyloginid = 2131755882;
        public static int nloginresource_signin_keyboard_close = 2131755883;
        public static int nloginresource_signin_keyboard_close_for_accessbility = 2131755884;
        public static int nloginresource_signin_keyboard_open = 2131755885;
        public static int nloginresource_signin_keyboard_open_for_accessbility = 2131755886;
        public static int nloginresource_signin_keyboard_switch_ko = 2131755887;
        public static int nloginresource_signin_keyboard_switch_ko_for_accessbility = 2131755888;
        public static int nloginresource_signin_keyboard_switch_sp = 2131755889;
        public static int nloginresource_signin_keyboard_switch_sp_for_accessbility = 2131755890;
        public static int nloginresource_signin_pw_forgot = 2131755891;
        public static int nloginresource_signin_pw_forgot_for_accessbility = 2131755892;
        public static int nloginresource_signin_signup = 2131755893;
        public static int nloginresource_signin_signup_for_accessbility = 2131755894;
        public static int passkey_bridge_button = 2131755910;
        public static int passkey_bridge_description = 2131755911;
        public static int passkey_bridge_title = 2131755912;
        public static int passkey_bridge_title_highlight = 2131755913;
        public static int passkey_button = 2131755914;
        public static int passkey_button_full_text = 2131755915;
        /**
         * Of the six passkey_error_type_ entries, the first three read from R and the last three
         * are literals.
         */
        public static int passkey_error_type_invalid_authentication_request = R.string.passkey_error_type_invalid_authentication_request;
        public static int passkey_error_type_login_by_passkey_failed = R.string.passkey_error_type_login_by_passkey_failed;
        public static int passkey_error_type_network_error = R.string.passkey_error_type_network_error;
        public static int passkey_error_type_passkey_authentication_failed = 2131755919;
        public static int passkey_error_type_passkey_creation_failed = 2131755920;
        public static int passkey_error_type_passkey_is_invalid = 2131755921;
        public static int passkey_focus_bubble_text = 2131755922;
    }

    /**
     * Boolean resource IDs, read with Resources.getBoolean. A value can be defined per
     * configuration, for example differently for night mode, so the same ID can return true under
     * one device setting and false under another.
     */
    public static final class Bool {
        public static int window_light_navigation_bar_status = 2131034115;
        public static int window_light_status_bar_status = 2131034116;
    }

    /**
     * XML resource IDs. Resources.getXml returns an XmlResourceParser over the compiled file, and
     * the caller closes it when finished.
     */
    public static final class Xml {
        public static int nloginglobal_authenticator = 2131951620;
    }

    /**
     * Dimension resource IDs. Resources.getDimension returns a float in pixels for the current
     * density, getDimensionPixelSize rounds it to an int, and getDimensionPixelOffset truncates
     * it. For a 24dp value at density 2.0, all three give 48.
     */
    public static final class Dimen {
        public static int nid_login_button_back_height = 2131165816;
        public static int nid_login_button_back_margin_start = 2131165817;
        public static int nid_login_button_back_margin_top = 2131165818;
        public static int nid_login_button_back_width = 2131165819;
        public static int nid_login_naver_logo_height = 2131165820;
        public static int nid_login_naver_logo_margin_top = 2131165821;
        public static int nid_login_naver_logo_width = 2131165822;
        public static int nloginresource_checkbox_margin_left = 2131165823;
        public static int nloginresource_simplelogin_idlist_button_fontsize = 2131165824;
        public static int nloginresource_simplelogin_idlist_button_fontsize_small = 2131165825;
        public static int nloginresource_simplelogin_idlist_button_height = 2131165826;
        public static int nloginresource_simplelogin_idlist_button_padding_left = 2131165827;
        public static int nloginresource_simplelogin_idlist_button_padding_right = 2131165828;
        public static int nloginresource_simplelogin_idlist_button_text_gap = 2131165829;
        public static int nloginresource_simplelogin_idlist_button_text_padding_bottom = 2131165830;
        public static int nloginresource_simplelogin_idlist_button_text_padding_left = 2131165831;
    }

    /**
     * Attribute resource IDs for custom view XML attributes. Each value here also appears as an
     * element of a Styleable array below, and that array is how a view asks for these attributes
     * when it reads its XML.
     */
    public static final class Attr {
        public static int nloginattr_hint = 2130969428;
        public static int nloginattr_is_password = 2130969429;
        public static int nloginattr_is_show_forgot = 2130969430;
        public static int nloginattr_keyboard = 2130969431;
        public static int nloginattr_max_length = 2130969432;
        public static int nloginattr_max_width = 2130969433;
        public static int nloginattr_padding_bottom = 2130969434;
        public static int nloginattr_padding_top = 2130969435;
    }

    /**
     * Pairs each custom view with an int array of attribute IDs and with index fields into that
     * array. A view passes the array to obtainStyledAttributes, and the returned TypedArray has
     * one slot per element in the same order, so an index field must equal its attribute's
     * position in the array. Index fields with no initializer default to 0 under Java rules, which
     * points at the first element.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static final class Styleable {
        /**
         * With no initializer this is 0, the first slot of NLoginGlobalEditView. That slot holds
         * 2130969428, the same number as Attr.nloginattr_hint.
         */
        public static int NLoginGlobalEditView_nloginattr_hint;
        /**
         * Index 1 selects 2130969429 in NLoginGlobalEditView, the same number as
         * Attr.nloginattr_is_password.
         */
        public static int NLoginGlobalEditView_nloginattr_is_password = 1;
        /**
         * Index 2 selects 2130969431, which is Attr.nloginattr_keyboard. The array skips
         * 2130969430, Attr.nloginattr_is_show_forgot, because that one belongs to
         * NLoginGlobalFoundAndJoinView. Positions here therefore do not follow Attr's declaration
         * order.
         */
        public static int NLoginGlobalEditView_nloginattr_keyboard = 2;
        /**
         * Index 3 is the last slot, 2130969432, which is Attr.nloginattr_max_length. Inserting an
         * attribute earlier in the array would shift this position, and this index would then read
         * a different attribute.
         */
        public static int NLoginGlobalEditView_nloginattr_max_length = 3;
        /**
         * Defaults to 0, the only slot of the one-element NLoginGlobalFoundAndJoinView array,
         * which holds Attr.nloginattr_is_show_forgot.
         */
        public static int NLoginGlobalFoundAndJoinView_nloginattr_is_show_forgot;
        /**
         * Defaults to 0, the only slot of NLoginResourceMaxWidthLinearLayout, which holds
         * Attr.nloginattr_max_width.
         */
        public static int NLoginResourceMaxWidthLinearLayout_nloginattr_max_width;
        /**
         * Defaults to 0, which selects 2130969434, Attr.nloginattr_padding_bottom, in
         * NLoginResourceSignInErrorView. Index 1 on the next line selects 2130969435, padding_top.
         */
        public static int NLoginResourceSignInErrorView_nloginattr_padding_bottom;
        public static int NLoginResourceSignInErrorView_nloginattr_padding_top = 1;
        /**
         * Holds attribute IDs in ascending order. As a worked lookup,
         * a.getBoolean(NLoginGlobalEditView_nloginattr_is_password, false) on the TypedArray reads
         * slot 1, the is_password value from the view's XML or theme, and returns false if none
         * was set. The array is a public non-final field with mutable elements, so a write to it
         * changes what every later obtainStyledAttributes call with it asks for.
         */
        public static int[] NLoginGlobalEditView = {2130969428, 2130969429, 2130969431, 2130969432};
        /**
         * A single-element array, so its only index field can stay at the default 0; the next two
         * arrays follow the same pattern, one with one element and one with two.
         */
        public static int[] NLoginGlobalFoundAndJoinView = {2130969430};
        public static int[] NLoginResourceMaxWidthLinearLayout = {2130969433};
        public static int[] NLoginResourceSignInErrorView = {2130969434, 2130969435};
    }

    /**
     * Style and theme resource IDs, for Context.setTheme, the theme argument of a Dialog
     * constructor, or a style parameter. A theme applied with setTheme has to be set before views
     * are inflated for its attributes to reach them.
     */
    public static final class Style2 {
        public static int Nid_Theme_AppCompat_NoActionBar = 2131820873;
        public static int Nid_Theme_BottomSheet_Dialog = 2131820874;
        public static int Nid_Theme_BottomSheet_Modal = 2131820875;
        public static int Nid_Theme_Translucent_Dimmed_NoActionBar = 2131820887;
        public static int Nid_Theme_Widget_TextInputLayout = 2131820889;
        public static int nloginglobal_signin_font_style_checked = 2131821667;
        public static int nloginglobal_signin_font_style_unchecked = 2131821668;
        public static int nloginglobal_signin_font_style_unchecked_disabled = 2131821669;
        /**
         * The only entry in this table that reads from R.style; the others are literals.
         */
        public static int nloginresource_common_style_dialogtheme = R.style.nloginresource_common_style_dialogtheme;
        public static int nloginresource_common_stype_dialogstyle = 2131821671;
    }
}
