/*
 * Gives typed access to every view of the setting_main_activity layout. The notification,
 * home-menu, copy-search and data-clearing views are grouped into nested holder classes. inflate
 * builds the view tree and passes it to bind, which runs the constructor. The constructor and each
 * holder call find once per id, and find throws on the first id it cannot locate, so no binding is
 * returned with a view missing. Every lookup, the holders' included, searches under the whole root
 * and takes the first view with that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.R;

/**
 * Binding for setting_main_activity, the settings screen of settings.SettingActivity: login item,
 * notification area (system switch, three ad-info boxes, push services), home menu, copy quick
 * search, cookie and cache clearing, help, notices and app info. Every view is required.
 */
public final class SettingActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RelativeLayout loginItem;
    @NonNull
    public final TextView loginStatusText;
    @NonNull
    public final View loginItemDivider;
    @NonNull
    public final View loginSectionDivider;
    @NonNull
    public final PushSettingLayout pushSettingLayout;
    @NonNull
    public final HomeMenuLayout homeMenuLayout;
    @NonNull
    public final CopySearchLayout copySearchLayout;
    @NonNull
    public final ClearDataLayout clearDataLayout;
    @NonNull
    public final RelativeLayout helpItem;
    @NonNull
    public final RelativeLayout reportErrorItem;
    @NonNull
    public final RelativeLayout noticeItem;
    @NonNull
    public final ImageView noticeNewBadge;
    @NonNull
    public final RelativeLayout appInfoItem;
    @NonNull
    public final TextView appInfoText;
    /** The home-menu and normal-menu hosts, hidden from accessibility while a fragment shows. */
    @NonNull
    public final FrameLayout EBHomeMenu;
    @NonNull
    public final FrameLayout EBNormalMenu;

    /** The notification area. */
    public static final class PushSettingLayout {
        @NonNull public final CompoundButton pushAllowSwitch;
        @NonNull public final TextView pushAllowText;
        @NonNull public final LinearLayout pushDetailLayout;
        @NonNull public final CheckBox adInfo01CheckBox;
        @NonNull public final TextView adInfo01Text;
        @NonNull public final CheckBox adInfo02CheckBox;
        @NonNull public final TextView adInfo02Text;
        @NonNull public final CheckBox adInfo03CheckBox;
        @NonNull public final TextView adInfo03Text;
        @NonNull public final RelativeLayout myDictionaryItem;
        @NonNull public final LinearLayout pushServiceLayout;
        @NonNull public final LinearLayout pushServiceContainer;

        /**
         * Holder constructors are package-private and take the whole root. The enclosing binding's
         * constructor builds them in the same pass as its own lookups.
         */
        PushSettingLayout(View root) {
            pushAllowSwitch = find(root, R.id.setting_push_allow_switch);
            pushAllowText = find(root, R.id.setting_push_allow_tv);
            pushDetailLayout = find(root, R.id.setting_push_detail_ll);
            adInfo01CheckBox = find(root, R.id.setting_ad_info_01_cb);
            adInfo01Text = find(root, R.id.setting_ad_info_01_tv);
            adInfo02CheckBox = find(root, R.id.setting_ad_info_02_cb);
            adInfo02Text = find(root, R.id.setting_ad_info_02_tv);
            adInfo03CheckBox = find(root, R.id.setting_ad_info_03_cb);
            adInfo03Text = find(root, R.id.setting_ad_info_03_tv);
            myDictionaryItem = find(root, R.id.setting_my_dictionary_rl);
            pushServiceLayout = find(root, R.id.setting_push_service_ll);
            pushServiceContainer = find(root, R.id.setting_push_service_container);
        }
    }

    /** Home dictionary and menu editing. */
    public static final class HomeMenuLayout {
        @NonNull public final RelativeLayout homeConfigItem;
        @NonNull public final RelativeLayout editMenuItem;

        HomeMenuLayout(View root) {
            homeConfigItem = find(root, R.id.setting_home_config_rl);
            editMenuItem = find(root, R.id.setting_edit_menu_rl);
        }
    }

    /** Copy quick search. */
    public static final class CopySearchLayout {
        @NonNull public final CheckBox copySearchCheckBox;
        @NonNull public final TextView copySearchText;

        CopySearchLayout(View root) {
            copySearchCheckBox = find(root, R.id.setting_copy_search_cb);
            copySearchText = find(root, R.id.setting_copy_search_tv);
        }
    }

    /** Cookie and cache clearing. */
    public static final class ClearDataLayout {
        @NonNull public final RelativeLayout clearCookieItem;
        @NonNull public final RelativeLayout clearCacheItem;

        ClearDataLayout(View root) {
            clearCookieItem = find(root, R.id.setting_clear_cookie_rl);
            clearCacheItem = find(root, R.id.setting_clear_cache_rl);
        }
    }

    private SettingActivityBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
        backButton = find(rootView, R.id.setting_back_btn);
        loginItem = find(rootView, R.id.setting_login_rl);
        loginStatusText = find(rootView, R.id.setting_login_status_tv);
        loginItemDivider = find(rootView, R.id.setting_login_item_divider);
        loginSectionDivider = find(rootView, R.id.setting_login_section_divider);
        // The holders are built in the middle of the top-level lookups. A view missing from a
        // holder therefore throws before helpItem and the fields after it are assigned.
        pushSettingLayout = new PushSettingLayout(rootView);
        homeMenuLayout = new HomeMenuLayout(rootView);
        copySearchLayout = new CopySearchLayout(rootView);
        clearDataLayout = new ClearDataLayout(rootView);
        helpItem = find(rootView, R.id.setting_help_rl);
        reportErrorItem = find(rootView, R.id.setting_report_rl);
        noticeItem = find(rootView, R.id.setting_notice_rl);
        noticeNewBadge = find(rootView, R.id.setting_notice_new_iv);
        appInfoItem = find(rootView, R.id.setting_appinfo_rl);
        appInfoText = find(rootView, R.id.setting_appinfo_version_tv);
        // Both menu hosts are looked up like any other view, so the layout must contain them even
        // while no fragment is shown.
        EBHomeMenu = find(rootView, R.id.setting_eb_home_menu);
        EBNormalMenu = find(rootView, R.id.setting_eb_normal_menu);
    }

    /**
     * Shared by the binding and its holders. The cast to T is unchecked, so because of erasure a
     * view of the wrong class is not caught here. It surfaces as a ClassCastException where the
     * result is assigned to a typed field.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message names the id by its resource name; a layout lacking setting_help_rl, for
            // example, reports that entry.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent builds the root's layout params without adding it. The explicit addView
        // attaches it on request, which requires a non-null parent.
        View root = inflater.inflate(R.layout.setting_main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingActivityBinding bind(@NonNull View rootView) {
        // The root must be a RelativeLayout, or this cast throws before any child is looked up.
        return new SettingActivityBinding((RelativeLayout) rootView);
    }
}
