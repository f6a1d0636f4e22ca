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

import l.o0_2;
import l.q0_2;

/**
 * Data-binding base for setting_activity_notification_area. The thirteen view references are
 * supplied by a subclass and fixed after construction.
 */
public abstract class SettingNotificationAreaBinding extends androidx.databinding.ViewDataBinding {
    @o0_2
    public final CheckBox eventCheckBox;
    @o0_2
    public final TextView eventText;
    @o0_2
    public final CheckBox noticeCheckBox;
    @o0_2
    public final TextView noticeText;
    @o0_2
    public final CheckBox adCheckBox;
    @o0_2
    public final TextView adText;
    @o0_2
    public final TextView adDescriptionText;
    @o0_2
    public final CardView adCard;
    @o0_2
    public final TextView adTitleText;
    @o0_2
    public final RelativeLayout settingsLayout;
    @o0_2
    public final LinearLayout detailLayout;
    @o0_2
    public final LinearLayout footerLayout;
    @o0_2
    public final CardView footerCard;

    /**
     * Views are taken in field order: the event pair, the notice pair, the ad views, then the
     * layouts and the footer card. A subclass must pass them in exactly this order. Several
     * arguments share a type, so a swap would still compile and bind the wrong view.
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

    /**
     * Uses the default component set on DataBindingUtil, which is null when none has been set.
     */
    @o0_2
    public static SettingNotificationAreaBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @o0_2
    public static SettingNotificationAreaBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component explicitly. The one-argument and three-argument overloads end here or in
     * the overload below.
     */
    @Deprecated
    @o0_2
    public static SettingNotificationAreaBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object component) {
        return (SettingNotificationAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_notification_area, root, attachToRoot, component);
    }

    @Deprecated
    @o0_2
    public static SettingNotificationAreaBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 Object component) {
        return (SettingNotificationAreaBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity_notification_area, (ViewGroup) null, false, component);
    }

    /**
     * view must be the root of setting_activity_notification_area, because the lookup is made for
     * that layout id.
     */
    public static SettingNotificationAreaBinding bind(@o0_2 View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingNotificationAreaBinding bind(@o0_2 View view, @q0_2 Object component) {
        return (SettingNotificationAreaBinding)androidx.databinding.ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_activity_notification_area);
    }
}
