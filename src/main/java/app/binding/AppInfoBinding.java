/*
 * Exposes the fourteen views of the app information screen as final fields. It also gives static
 * entry points that either inflate the layout or wrap a view that is already inflated. Each entry
 * point without a component argument forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(), so every path ends in a ViewDataBinding helper keyed by
 * the same layout ID. Subclasses fill the fields through the constructor, which lets them stay
 * final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

/**
 * Base data binding for the setting_appinfo_activity layout.
 */
public abstract class AppInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView appNameIcon;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView companyInfoText;

    @NonNull
    public final TextView webDicText;

    @NonNull
    public final LinearLayout itemsLayout;

    @NonNull
    public final TextView licenseText;

    @NonNull
    public final TextView allAppsText;

    @NonNull
    public final TextView termAgreeText;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView updateText;

    @NonNull
    public final TextView versionHeadText;

    @NonNull
    public final TextView versionNumText;

    @NonNull
    public final RelativeLayout versionLayout;

    public AppInfoBinding(Object component, View root, int localFieldCount,
            ImageView appNameIcon, ImageView backButton, TextView companyInfoText,
            TextView webDicText, LinearLayout itemsLayout, TextView licenseText,
            TextView allAppsText, TextView termAgreeText, RelativeLayout titleLayout,
            TextView titleText, TextView updateText,
            TextView versionHeadText, TextView versionNumText,
            RelativeLayout versionLayout) {
        super(component, root, localFieldCount);
        this.appNameIcon = appNameIcon;
        this.backButton = backButton;
        this.companyInfoText = companyInfoText;
        this.webDicText = webDicText;
        this.itemsLayout = itemsLayout;
        this.licenseText = licenseText;
        this.allAppsText = allAppsText;
        this.termAgreeText = termAgreeText;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.updateText = updateText;
        this.versionHeadText = versionHeadText;
        this.versionNumText = versionNumText;
        this.versionLayout = versionLayout;
    }

    /**
     * When root is given, it supplies layout parameters for the inflated top view, as with
     * LayoutInflater.inflate; attachToRoot decides whether the view is also added under it.
     */
    @NonNull
    public static AppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates setting_appinfo_activity and returns the binding built for it;
        // its generic return type supplies the cast to AppInfoBinding.
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_appinfo_activity, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the returned root view is detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static AppInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false here mirrors the no-parent overload above.
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_appinfo_activity, null, false, component);
    }

    /**
     * Wraps a view that was already inflated; the layout ID passed below tells the binder which
     * layout the view must come from.
     */
    public static AppInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the binder returning an AppInfoBinding subclass for this layout ID.
        return (AppInfoBinding) ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_appinfo_activity);
    }
}
