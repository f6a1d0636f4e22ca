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

import l.o0_2;
import l.q0_2;

/**
 * SettingActivityBindingImpl builds this, filling every field from a binding array by index.
 * Fields typed as *Binding are the included area layouts, each with its own binding.
 */
public abstract class SettingActivityBinding extends androidx.databinding.e0_2 {
  @o0_2
  public final ComposeView composeView;

  @o0_2
  public final SettingBrowsingManageAreaBinding browsingManageArea;

  @o0_2
  public final LinearLayout settingActivityHelpLayer;

  @o0_2
  public final FrameLayout settingActivityHomeConfigFl;

  @o0_2
  public final SettingNotificationAreaBinding notificationArea;

  @o0_2
  public final SettingPersonalizationAreaBinding personalizationArea;

  @o0_2
  public final SettingQuicksearchAreaBinding quicksearchArea;

  @o0_2
  public final ImageView settingBackBtn;

  @o0_2
  public final TextView settingItemAppinfoLeftTv;

  @o0_2
  public final RelativeLayout settingItemAppinfoRl;

  @o0_2
  public final TextView settingItemAppinfoLeftVersionTv;

  @o0_2
  public final TextView settingItemDividerBarAppinfoTv;

  @o0_2
  public final TextView settingItemDividerBarHelpTv;

  @o0_2
  public final TextView settingItemDividerBarLoginTv;

  @o0_2
  public final TextView settingItemHelpLeftTv;

  @o0_2
  public final RelativeLayout settingItemHelpRl;

  @o0_2
  public final TextView settingItemInfonoticeLeftTv;

  @o0_2
  public final ImageView settingItemInfonoticeNewIv;

  @o0_2
  public final RelativeLayout settingItemInfonoticeRl;

  @o0_2
  public final ImageView settingItemMoreAppinfoIv;

  @o0_2
  public final ImageView settingItemMoreLoginIv;

  @o0_2
  public final CardView settingItemLogin;

  @o0_2
  public final TextView settingItemLoginLeftTv;

  @o0_2
  public final TextView settingItemReportLeftTv;

  @o0_2
  public final RelativeLayout settingItemReportRl;

  @o0_2
  public final RelativeLayout settingRootLayout;

  @o0_2
  public final ScrollView settingScrollView;

  @o0_2
  public final RelativeLayout settingTitleRl;

  @o0_2
  public final TextView settingTitleTv;

  /**
   * Arguments are positional, and their order differs from the field order:
   * settingItemAppinfoLeftVersionTv comes before settingItemAppinfoRl. SettingActivityBindingImpl
   * passes bindings[26], [27] and [24] in that order, so any reordering here must be matched
   * there.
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
    // SettingActivityBindingImpl passes 4 here, one local field per included area.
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
   * Supplies the component from androidx.databinding.m_2.i(). The deprecated overload takes it
   * explicitly.
   */
  public static SettingActivityBinding bind(@o0_2 View view) {
    return bind(view, androidx.databinding.m_2.i());
  }

  @Deprecated
  public static SettingActivityBinding bind(@o0_2 View view, @q0_2 Object component) {
    // The result is cast, so the view must come from the setting_activity layout.
    return (SettingActivityBinding)androidx.databinding.e0_2.h(component, view, AppResources.LayoutIds.setting_activity);
  }

  @o0_2
  public static SettingActivityBinding inflate(@o0_2 LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached.
    return inflate(inflater, androidx.databinding.m_2.i());
  }

  @o0_2
  public static SettingActivityBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged, along with the m_2.i() component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.m_2.i());
  }

  @Deprecated
  @o0_2
  public static SettingActivityBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object component) {
    return (SettingActivityBinding)androidx.databinding.e0_2.X(inflater, AppResources.LayoutIds.setting_activity, root, attachToRoot, component);
  }

  @Deprecated
  @o0_2
  public static SettingActivityBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 Object component) {
    // No parent and no attaching, so the caller must add the root view itself.
    return (SettingActivityBinding)androidx.databinding.e0_2.X(inflater, AppResources.LayoutIds.setting_activity, null, false, component);
  }
}
