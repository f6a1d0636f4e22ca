/*
 * Binds the views of one inflated layout to typed final fields, so callers reach them without
 * their own lookups. Either inflate method inflates the layout and hands its root to bind, or a
 * caller passes an already inflated view straight to bind. bind looks up each required child by
 * resource ID in a fixed order and wraps one child in a nested PronEvalAgreementBinding. It builds
 * the object only when every lookup succeeds; the first missing ID ends the search with an
 * exception. Several fields carry names that differ from the IDs they are looked up by, so search
 * the layout by ID rather than by field name.
 */
package app.pron.eval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.views.WaveFormView;
import com.nhn.android.naverdic.module.lanrarex.widget.ArrowTextView;
import com.nhn.android.naverdic.module.lanrarex.widget.LanraRexViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the constructor; the class keeps no other state.
 */
public final class FragmentLanraRexBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LanraRexViewPager contentViewPager;

  @NonNull
  public final ImageView pronEvalCloseBtn;

  @NonNull
  public final TextView lanraRexHelpBtn;

  @NonNull
  public final ImageView lanraRexHelpCloseBtn;

  @NonNull
  public final TextView lanraRexHelpHint;

  @NonNull
  public final RelativeLayout lanraRexHelpLayer;

  /**
   * Not a view but a nested binding over the view with ID zh_pron_eval_main_agreement, so its own
   * fields reach that view's children.
   */
  @NonNull
  public final PronEvalAgreementBinding lanraRexMainAgreement;

  @NonNull
  public final RelativeLayout lanraRexMainLayer;

  @NonNull
  public final TextView lanraRexToastHint;

  @NonNull
  public final ImageView zhPronHelpReportBtn;

  @NonNull
  public final ArrowTextView zhPronHintTv;

  @NonNull
  public final ImageView zhPronImproveBtnIc;

  @NonNull
  public final LinearLayout zhPronImproveBtnLayer;

  @NonNull
  public final TextView zhPronImproveBtnTv;

  @NonNull
  public final ImageView zhPronRecordBtn;

  @NonNull
  public final RelativeLayout zhPronRecordControlLayer;

  @NonNull
  public final LinearLayout zhPronRetryRecordBtn;

  @NonNull
  public final WaveFormView zhPronWave;

  /**
   * Stores each argument as given, with no null checks; bind checks every child for null before it
   * calls this, so a direct caller has to do the same.
   */
  public FragmentLanraRexBinding(@NonNull RelativeLayout rootView,
      @NonNull LanraRexViewPager contentViewPager, @NonNull ImageView pronEvalCloseBtn,
      @NonNull TextView lanraRexHelpBtn, @NonNull ImageView lanraRexHelpCloseBtn,
      @NonNull TextView lanraRexHelpHint, @NonNull RelativeLayout lanraRexHelpLayer,
      @NonNull PronEvalAgreementBinding lanraRexMainAgreement,
      @NonNull RelativeLayout lanraRexMainLayer, @NonNull TextView lanraRexToastHint,
      @NonNull ImageView zhPronHelpReportBtn, @NonNull ArrowTextView zhPronHintTv,
      @NonNull ImageView zhPronImproveBtnIc, @NonNull LinearLayout zhPronImproveBtnLayer,
      @NonNull TextView zhPronImproveBtnTv, @NonNull ImageView zhPronRecordBtn,
      @NonNull RelativeLayout zhPronRecordControlLayer,
      @NonNull LinearLayout zhPronRetryRecordBtn, @NonNull WaveFormView zhPronWave) {
    this.rootView = rootView;
    this.contentViewPager = contentViewPager;
    this.pronEvalCloseBtn = pronEvalCloseBtn;
    this.lanraRexHelpBtn = lanraRexHelpBtn;
    this.lanraRexHelpCloseBtn = lanraRexHelpCloseBtn;
    this.lanraRexHelpHint = lanraRexHelpHint;
    this.lanraRexHelpLayer = lanraRexHelpLayer;
    this.lanraRexMainAgreement = lanraRexMainAgreement;
    this.lanraRexMainLayer = lanraRexMainLayer;
    this.lanraRexToastHint = lanraRexToastHint;
    this.zhPronHelpReportBtn = zhPronHelpReportBtn;
    this.zhPronHintTv = zhPronHintTv;
    this.zhPronImproveBtnIc = zhPronImproveBtnIc;
    this.zhPronImproveBtnLayer = zhPronImproveBtnLayer;
    this.zhPronImproveBtnTv = zhPronImproveBtnTv;
    this.zhPronRecordBtn = zhPronRecordBtn;
    this.zhPronRecordControlLayer = zhPronRecordControlLayer;
    this.zhPronRetryRecordBtn = zhPronRetryRecordBtn;
    this.zhPronWave = zhPronWave;
  }

  /**
   * Returns RelativeLayout, narrower than the View that ViewBinding declares, which Java allows as
   * a covariant override.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build layout params from, so the root's
   * layout_ attributes from XML are not applied until the view is added somewhere.
   */
  @NonNull
  public static FragmentLanraRexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanraRexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params of the parent's type. attachToRoot
    // stays false, so inflate returns this layout's root rather than the parent, and that root is
    // what bind needs.
    View root = inflater.inflate(com.nhn.android.naverdic.R.layout.fragment_zh_pron_eval, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the children of rootView, not rootView itself. rootView must be a
   * RelativeLayout, or the cast at the end throws ClassCastException, and that happens only after
   * all lookups have passed.
   */
  @NonNull
  public static FragmentLanraRexBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was missing.
    int id;
    // Labeled block: each break skips the constructor and falls through to the exception below,
    // and a full pass returns from inside.
    missingId: {
      id = com.nhn.android.naverdic.R.id.content_view_pager;
      LanraRexViewPager contentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (contentViewPager == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.pron_eval_close_btn;
      ImageView pronEvalCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pronEvalCloseBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_help_btn;
      TextView lanraRexHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexHelpBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_help_close_btn;
      ImageView lanraRexHelpCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexHelpCloseBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_help_hint;
      TextView lanraRexHelpHint = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexHelpHint == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_help_layer;
      RelativeLayout lanraRexHelpLayer = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexHelpLayer == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_main_agreement;
      // Fetched as a plain View because it goes to PronEvalAgreementBinding.bind, which needs it
      // to be a RelativeLayout.
      View lanraRexMainAgreement = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexMainAgreement == null) {
        break missingId;
      }
      // A failure inside this nested bind does not pass through id here; it throws its own
      // exception, naming the ID missing within the agreement layout.
      PronEvalAgreementBinding binding_lanraRexMainAgreement = PronEvalAgreementBinding.bind(lanraRexMainAgreement);

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_main_layer;
      RelativeLayout lanraRexMainLayer = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexMainLayer == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_eval_toast_hint;
      TextView lanraRexToastHint = ViewBindings.findChildViewById(rootView, id);
      if (lanraRexToastHint == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_help_report_btn;
      ImageView zhPronHelpReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhPronHelpReportBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_hint_tv;
      ArrowTextView zhPronHintTv = ViewBindings.findChildViewById(rootView, id);
      if (zhPronHintTv == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_improve_btn_ic;
      ImageView zhPronImproveBtnIc = ViewBindings.findChildViewById(rootView, id);
      if (zhPronImproveBtnIc == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_improve_btn_layer;
      LinearLayout zhPronImproveBtnLayer = ViewBindings.findChildViewById(rootView, id);
      if (zhPronImproveBtnLayer == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_improve_btn_tv;
      TextView zhPronImproveBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (zhPronImproveBtnTv == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_record_btn;
      ImageView zhPronRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhPronRecordBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_record_control_layer;
      RelativeLayout zhPronRecordControlLayer = ViewBindings.findChildViewById(rootView, id);
      if (zhPronRecordControlLayer == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_retry_record_btn;
      LinearLayout zhPronRetryRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhPronRetryRecordBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.zh_pron_wave;
      WaveFormView zhPronWave = ViewBindings.findChildViewById(rootView, id);
      if (zhPronWave == null) {
        break missingId;
      }

      // Reached only when all eighteen child lookups have returned non-null views.
      return new FragmentLanraRexBinding((RelativeLayout) rootView, contentViewPager,
          pronEvalCloseBtn, lanraRexHelpBtn, lanraRexHelpCloseBtn, lanraRexHelpHint,
          lanraRexHelpLayer, binding_lanraRexMainAgreement, lanraRexMainLayer,
          lanraRexToastHint, zhPronHelpReportBtn, zhPronHintTv, zhPronImproveBtnIc,
          zhPronImproveBtnLayer, zhPronImproveBtnTv, zhPronRecordBtn, zhPronRecordControlLayer,
          zhPronRetryRecordBtn, zhPronWave);
    }
    // getResourceName gives the package:type/entry form, so a missing zh_pron_hint_tv yields
    // "Missing required view with ID: <package>:id/zh_pron_hint_tv". If the ID has no resource
    // name, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
