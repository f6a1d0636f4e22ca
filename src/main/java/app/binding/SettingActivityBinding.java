/*
 * Declares the data-binding view holder for the settings screen. It exposes the title bar, scroll
 * view, the help, report, notice, login and app-info rows, a FrameLayout, a ComposeView, and four
 * nested bindings for included area layouts. The class is abstract. Its static bind and inflate
 * methods pass the setting_activity layout id to the data binding library, which builds the
 * concrete binding for that layout. The non-deprecated overloads fetch the default component from
 * DataBindingUtil and forward to the deprecated overloads that take the component explicitly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SettingActivityBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Host view for Compose content inside this layout; it is a plain view reference with no
   * bindings attached here.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * This and the other three area fields are bindings for included layouts rather than views. The
   * implementation forwards lifecycle, invalidation and pending-binding checks to them.
   */
  @NonNull
  public final SettingBrowsingManageAreaBinding browsingManageArea;

  @NonNull
  public final LinearLayout settingActivityHelpLayer;

  @NonNull
  public final FrameLayout settingActivityHomeConfigFl;

  @NonNull
  public final SettingNotificationAreaBinding notificationArea;

  @NonNull
  public final SettingPersonalizationAreaBinding personalizationArea;

  @NonNull
  public final SettingQuicksearchAreaBinding quicksearchArea;

  @NonNull
  public final ImageView settingBackBtn;

  @NonNull
  public final TextView settingItemAppinfoLeftTv;

  @NonNull
  public final RelativeLayout settingItemAppinfoRl;

  @NonNull
  public final TextView settingItemAppinfoLeftVersionTv;

  @NonNull
  public final TextView settingItemDividerBarAppinfoTv;

  @NonNull
  public final TextView settingItemDividerBarHelpTv;

  @NonNull
  public final TextView settingItemDividerBarLoginTv;

  @NonNull
  public final TextView settingItemHelpLeftTv;

  @NonNull
  public final RelativeLayout settingItemHelpRl;

  @NonNull
  public final TextView settingItemInfonoticeLeftTv;

  @NonNull
  public final ImageView settingItemInfonoticeNewIv;

  @NonNull
  public final RelativeLayout settingItemInfonoticeRl;

  @NonNull
  public final ImageView settingItemMoreAppinfoIv;

  @NonNull
  public final ImageView settingItemMoreLoginIv;

  /**
   * The login row is a CardView, unlike the RelativeLayout help, report, notice and app-info rows.
   */
  @NonNull
  public final CardView settingItemLogin;

  @NonNull
  public final TextView settingItemLoginLeftTv;

  @NonNull
  public final TextView settingItemReportLeftTv;

  @NonNull
  public final RelativeLayout settingItemReportRl;

  @NonNull
  public final RelativeLayout settingRootLayout;

  @NonNull
  public final ScrollView settingScrollView;

  @NonNull
  public final RelativeLayout settingTitleRl;

  @NonNull
  public final TextView settingTitleTv;

  /**
   * Arguments are matched by position, and the parameter order does not follow the field order:
   * settingItemAppinfoLeftVersionTv comes before settingItemAppinfoRl. A subclass must pass views
   * in parameter order.
   */
  public SettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, SettingBrowsingManageAreaBinding browsingManageArea,
      LinearLayout settingActivityHelpLayer, FrameLayout settingActivityHomeConfigFl,
      SettingNotificationAreaBinding notificationArea,
      SettingPersonalizationAreaBinding personalizationArea,
      SettingQuicksearchAreaBinding quicksearchArea, ImageView settingBackBtn,
      TextView settingItemAppinfoLeftTv, TextView settingItemAppinfoLeftVersionTv,
      RelativeLayout settingItemAppinfoRl, TextView settingItemDividerBarAppinfoTv,
      TextView settingItemDividerBarHelpTv, TextView settingItemDividerBarLoginTv,
      TextView settingItemHelpLeftTv, RelativeLayout settingItemHelpRl,
      TextView settingItemInfonoticeLeftTv, ImageView settingItemInfonoticeNewIv,
      RelativeLayout settingItemInfonoticeRl, ImageView settingItemMoreAppinfoIv,
      ImageView settingItemMoreLoginIv, CardView settingItemLogin,
      TextView settingItemLoginLeftTv, TextView settingItemReportLeftTv,
      RelativeLayout settingItemReportRl, RelativeLayout settingRootLayout,
      ScrollView settingScrollView, RelativeLayout settingTitleRl, TextView settingTitleTv) {
    // _localFieldCount tells ViewDataBinding how many observable local fields this binding tracks;
    // the implementation passes 4, one for each included area.
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.browsingManageArea = browsingManageArea;
    this.settingActivityHelpLayer = settingActivityHelpLayer;
    this.settingActivityHomeConfigFl = settingActivityHomeConfigFl;
    this.notificationArea = notificationArea;
    this.personalizationArea = personalizationArea;
    this.quicksearchArea = quicksearchArea;
    this.settingBackBtn = settingBackBtn;
    this.settingItemAppinfoLeftTv = settingItemAppinfoLeftTv;
    this.settingItemAppinfoRl = settingItemAppinfoRl;
    this.settingItemAppinfoLeftVersionTv = settingItemAppinfoLeftVersionTv;
    this.settingItemDividerBarAppinfoTv = settingItemDividerBarAppinfoTv;
    this.settingItemDividerBarHelpTv = settingItemDividerBarHelpTv;
    this.settingItemDividerBarLoginTv = settingItemDividerBarLoginTv;
    this.settingItemHelpLeftTv = settingItemHelpLeftTv;
    this.settingItemHelpRl = settingItemHelpRl;
    this.settingItemInfonoticeLeftTv = settingItemInfonoticeLeftTv;
    this.settingItemInfonoticeNewIv = settingItemInfonoticeNewIv;
    this.settingItemInfonoticeRl = settingItemInfonoticeRl;
    this.settingItemMoreAppinfoIv = settingItemMoreAppinfoIv;
    this.settingItemMoreLoginIv = settingItemMoreLoginIv;
    this.settingItemLogin = settingItemLogin;
    this.settingItemLoginLeftTv = settingItemLoginLeftTv;
    this.settingItemReportLeftTv = settingItemReportLeftTv;
    this.settingItemReportRl = settingItemReportRl;
    this.settingRootLayout = settingRootLayout;
    this.settingScrollView = settingScrollView;
    this.settingTitleRl = settingTitleRl;
    this.settingTitleTv = settingTitleTv;
  }

  /**
   * Supplies the component from DataBindingUtil.getDefaultComponent(). The deprecated overload takes it
   * explicitly.
   */
  public static SettingActivityBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which generated binding to build over the given view tree;
    // the result is cast to this abstract type.
    return (SettingActivityBinding)androidx.databinding.ViewDataBinding.bind(component, view, AppResources.LayoutIds.setting_activity);
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated two-argument overload, which inflates with a null root and no
    // attach.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged, along with the default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes in this package, both inflation and attaching to root are
    // left to the library here.
    return (SettingActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attach set to false means the inflated layout has no parent and receives no
    // parent layout params.
    return (SettingActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.setting_activity, null, false, component);
  }
}
