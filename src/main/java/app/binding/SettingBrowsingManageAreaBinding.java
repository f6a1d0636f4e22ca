/*
 * Declares the data binding type for the browsing management area layout. Its final fields hold
 * the outer layout, the cache and cookie clearing rows with their left-hand labels, and a divider
 * bar label. Each static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the setting_activity_browsing_manage_area layout id, and supplies DataBindingUtil's default
 * component when the caller gives none. The class is abstract: the instance returned is the
 * subclass the data binding library creates for that layout, cast to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SettingBrowsingManageAreaBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout browsingManageLayout;
    @NonNull
    public final RelativeLayout clearCacheItem;
    @NonNull
    public final TextView clearCacheLeftText;
    @NonNull
    public final RelativeLayout clearCookieItem;
    @NonNull
    public final TextView clearCookieLeftText;
    @NonNull
    public final TextView dividerBarText;

    /**
     * _localFieldCount is forwarded to ViewDataBinding unchanged. The view arguments are stored as
     * is, in the order a subclass supplies them.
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

    @NonNull
    public static SettingBrowsingManageAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and delegates to the four-argument overload, so attachToRoot
        // behaves as it does in inflateInternal.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingBrowsingManageAreaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment, reached through the two-argument
        // component overload.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingBrowsingManageAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the library produced a subclass of this type for this layout id.
        return (SettingBrowsingManageAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_browsing_manage_area, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SettingBrowsingManageAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (SettingBrowsingManageAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_browsing_manage_area, (ViewGroup) null, false, component);
    }

    public static SettingBrowsingManageAreaBinding bind(@NonNull View view) {
        // Fills in the default component and defers to the deprecated overload, which returns the
        // binding the library produces for view under this layout id.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingBrowsingManageAreaBinding bind(@NonNull View view, @Nullable Object component) {
        return (SettingBrowsingManageAreaBinding)androidx.databinding.ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_activity_browsing_manage_area);
    }
}
