/*
 * Abstract data-binding base for the personalization settings area, giving typed access to its two
 * rows, their labels and the item container. Each inflate overload without a component forwards to
 * one that takes DataBindingUtil.getDefaultComponent(), and those call ViewDataBinding.inflate
 * with setting_activity_personalization_area. bind works the same way, so the concrete subclass is
 * chosen by the data-binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SettingPersonalizationAreaBinding extends ViewDataBinding {

    /**
     * Filled by the subclass from setting_edit_favorites_item.
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView bottomLabelText;

    @NonNull
    public final LinearLayout itemsLayout;

    /**
     * Filled from setting_edit_home_item.
     */
    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TextView topLabelText;

    /**
     * Filled from setting_item_divider_bar_personalization_tv.
     */
    @NonNull
    public final TextView topTitleText;

    /**
     * The parameter order differs from the field order: bottomLayout and topLayout come first,
     * then the three labels, then itemsLayout.
     */
    public SettingPersonalizationAreaBinding( Object _bindingComponent, View _root,
            int _localFieldCount, RelativeLayout bottomLayout, RelativeLayout topLayout,
            TextView topLabelText, TextView bottomLabelText, TextView topTitleText,
            LinearLayout itemsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
        this.topLabelText = topLabelText;
        this.bottomLabelText = bottomLabelText;
        this.topTitleText = topTitleText;
        this.itemsLayout = itemsLayout;
    }

    @NonNull
    public static SettingPersonalizationAreaBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, so with no component set, null is passed on.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingPersonalizationAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingPersonalizationAreaBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot is passed through unchanged; unlike the view-binding classes, attaching is
        // left to the library.
        return ViewDataBinding.inflate(inflater, AppResources.LayoutIds.setting_activity_personalization_area, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SettingPersonalizationAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflate(inflater, AppResources.LayoutIds.setting_activity_personalization_area, null, false, component);
    }

    /**
     * Use for a view already inflated from this layout; the default component is applied.
     */
    public static SettingPersonalizationAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingPersonalizationAreaBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast narrows the library's generic result to this type.
        return (SettingPersonalizationAreaBinding)ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_activity_personalization_area);
    }
}
