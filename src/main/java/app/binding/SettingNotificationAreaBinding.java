/*
 * Declares the data binding type for the notification area layout. It holds check boxes with
 * labels for the event, notice and ad options, ad description and title texts, two card views, and
 * the surrounding settings, detail and footer layouts. Every factory method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * setting_activity_notification_area layout id. The overloads that take no component fill in
 * DataBindingUtil's default one. Instances come from the data binding library as a subclass of
 * this abstract type, cast on return.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SettingNotificationAreaBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final CheckBox eventCheckBox;
    @NonNull
    public final TextView eventText;
    @NonNull
    public final CheckBox noticeCheckBox;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final CheckBox adCheckBox;
    @NonNull
    public final TextView adText;
    @NonNull
    public final TextView adDescriptionText;
    @NonNull
    public final CardView adCard;
    @NonNull
    public final TextView adTitleText;
    @NonNull
    public final RelativeLayout settingsLayout;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final CardView footerCard;

    /**
     * Stores thirteen views in parameter order. A subclass must pass them in exactly this order:
     * several share a type, so a swap would compile but bind the wrong view.
     */
    public SettingNotificationAreaBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox eventCheckBox, TextView eventText, CheckBox noticeCheckBox, TextView noticeText, CheckBox adCheckBox, TextView adText, TextView adDescriptionText, CardView adCard, TextView adTitleText, RelativeLayout settingsLayout, LinearLayout detailLayout, LinearLayout footerLayout, CardView footerCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventCheckBox = eventCheckBox;
        this.eventText = eventText;
        this.noticeCheckBox = noticeCheckBox;
        this.noticeText = noticeText;
        this.adCheckBox = adCheckBox;
        this.adText = adText;
        this.adDescriptionText = adDescriptionText;
        this.adCard = adCard;
        this.adTitleText = adTitleText;
        this.settingsLayout = settingsLayout;
        this.detailLayout = detailLayout;
        this.footerLayout = footerLayout;
        this.footerCard = footerCard;
    }

    @NonNull
    public static SettingNotificationAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated root is added to root. With false, root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingNotificationAreaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingNotificationAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SettingNotificationAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_notification_area, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SettingNotificationAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent, the root's layout attributes have no parent to build layout params
        // from until the root is added to a container.
        return (SettingNotificationAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_notification_area, (ViewGroup) null, false, component);
    }

    public static SettingNotificationAreaBinding bind(@NonNull View view) {
        // Uses the default component, then defers to the deprecated overload.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingNotificationAreaBinding bind(@NonNull View view, @Nullable Object component) {
        return (SettingNotificationAreaBinding)androidx.databinding.ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_activity_notification_area);
    }
}
