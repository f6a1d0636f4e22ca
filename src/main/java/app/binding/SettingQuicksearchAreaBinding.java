/*
 * Declares the typed view fields of the setting_activity_quicksearch_area layout for the data
 * binding library. Every inflate and bind overload passes that layout id to the library and casts
 * the binding it returns. The concrete instance is created by the library, not by this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.Nullable;

/**
 * Abstract, so instances only come from the library calls below, which create the concrete
 * subclass for this layout.
 */
public abstract class SettingQuicksearchAreaBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final TextView dividerBarText;

    @androidx.annotation.NonNull
    public final CheckBox quicksearchCheckBox;

    @androidx.annotation.NonNull
    public final TextView hintText;

    /**
     * _localFieldCount tells the base class how many observable fields it must track; the impl
     * shown passes 0.
     */
    public SettingQuicksearchAreaBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView dividerBarText, CheckBox quicksearchCheckBox, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerBarText = dividerBarText;
        this.quicksearchCheckBox = quicksearchCheckBox;
        this.hintText = hintText;
    }

    @androidx.annotation.NonNull
    public static SettingQuicksearchAreaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which is null if none
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SettingQuicksearchAreaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and asks the library for the binding mapped to this
        // layout id; the cast holds only while that mapping produces a subclass of this type.
        return (SettingQuicksearchAreaBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_quicksearch_area, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static SettingQuicksearchAreaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SettingQuicksearchAreaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so nothing is attached and no parent layout parameters are
        // applied.
        return (SettingQuicksearchAreaBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_quicksearch_area, null, false, component);
    }
    public static SettingQuicksearchAreaBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingQuicksearchAreaBinding bind(@androidx.annotation.NonNull View view, @Nullable Object component) {
        // Binds a view that was already inflated from this layout, looked up by its layout id; the
        // cast assumes the library maps that id to this class.
        return (SettingQuicksearchAreaBinding)bind(component, view, AppResources.LayoutIds.setting_activity_quicksearch_area);
    }

}
