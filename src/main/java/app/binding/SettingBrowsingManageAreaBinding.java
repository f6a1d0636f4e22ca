package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;

/**
 * Data-binding base for setting_activity_browsing_manage_area. The subclass supplies the view
 * references, and they are fixed after construction.
 */
public abstract class SettingBrowsingManageAreaBinding extends androidx.databinding.ViewDataBinding {
    @o0_2
    public final LinearLayout browsingManageLayout;
    @o0_2
    public final RelativeLayout clearCacheItem;
    @o0_2
    public final TextView clearCacheLeftText;
    @o0_2
    public final RelativeLayout clearCookieItem;
    @o0_2
    public final TextView clearCookieLeftText;
    @o0_2
    public final TextView dividerBarText;

    /**
     * _localFieldCount is the number of observed fields and is passed straight to ViewDataBinding.
     */
    public SettingBrowsingManageAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout browsingManageLayout, RelativeLayout clearCacheItem, TextView clearCacheLeftText,
            RelativeLayout clearCookieItem, TextView clearCookieLeftText, TextView dividerBarText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.browsingManageLayout = browsingManageLayout;
        this.clearCacheItem = clearCacheItem;
        this.clearCacheLeftText = clearCacheLeftText;
        this.clearCookieItem = clearCookieItem;
        this.clearCookieLeftText = clearCookieLeftText;
        this.dividerBarText = dividerBarText;
    }

    /**
     * Uses the default component set on DataBindingUtil, which is null when none has been set.
     */
    @o0_2
    public static SettingBrowsingManageAreaBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @o0_2
    public static SettingBrowsingManageAreaBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component explicitly. Every other inflate overload ends here or in the overload
     * below.
     */
    @Deprecated
    @o0_2
    public static SettingBrowsingManageAreaBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object component) {
        return (SettingBrowsingManageAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_browsing_manage_area, root, attachToRoot, component);
    }

    @Deprecated
    @o0_2
    public static SettingBrowsingManageAreaBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 Object component) {
        return (SettingBrowsingManageAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_browsing_manage_area, (ViewGroup) null, false, component);
    }

    /**
     * view must be the root of setting_activity_browsing_manage_area, because the lookup is made
     * for that layout id.
     */
    public static SettingBrowsingManageAreaBinding bind(@o0_2 View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingBrowsingManageAreaBinding bind(@o0_2 View view, @q0_2 Object component) {
        return (SettingBrowsingManageAreaBinding)androidx.databinding.ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_activity_browsing_manage_area);
    }
}
