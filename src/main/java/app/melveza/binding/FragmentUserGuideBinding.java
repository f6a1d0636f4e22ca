/*
 * Wraps the user guide layout, a RelativeLayout root, in an object that holds direct references to
 * its pager, a radio-group indicator with five radio buttons, a tip image and two tip text views.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated root to bind. bind looks up each required child once and hands
 * them all to the constructor, so every field of a built instance is non-null and never
 * reassigned. A missing child or a root of another type stops creation with an exception instead.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.nhn.android.naverdic.module.melveza.R;

public final class FragmentUserGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Indicator group; the five radio buttons below are looked up separately from the root, so each
   * can be reached without going through this group.
   */
  @NonNull
  public final RadioGroup userGuidePagerIndicator;

  @NonNull
  public final RadioButton userGuidePagerIndicatorRb0;

  @NonNull
  public final RadioButton userGuidePagerIndicatorRb1;

  @NonNull
  public final RadioButton userGuidePagerIndicatorRb2;

  @NonNull
  public final RadioButton userGuidePagerIndicatorRb3;

  @NonNull
  public final RadioButton userGuidePagerIndicatorRb4;

  @NonNull
  public final ViewPager userGuidePlayerViewPager;

  @NonNull
  public final ImageView userGuideTipIv;

  @NonNull
  public final TextView userGuideTipLine1Tv;

  @NonNull
  public final TextView userGuideTipLine2Tv;

  public FragmentUserGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioGroup userGuidePagerIndicator, @NonNull RadioButton userGuidePagerIndicatorRb0,
      @NonNull RadioButton userGuidePagerIndicatorRb1,
      @NonNull RadioButton userGuidePagerIndicatorRb2,
      @NonNull RadioButton userGuidePagerIndicatorRb3,
      @NonNull RadioButton userGuidePagerIndicatorRb4, @NonNull ViewPager userGuidePlayerViewPager,
      @NonNull ImageView userGuideTipIv, @NonNull TextView userGuideTipLine1Tv,
      @NonNull TextView userGuideTipLine2Tv) {
    this.rootView = rootView;
    this.userGuidePagerIndicator = userGuidePagerIndicator;
    this.userGuidePagerIndicatorRb0 = userGuidePagerIndicatorRb0;
    this.userGuidePagerIndicatorRb1 = userGuidePagerIndicatorRb1;
    this.userGuidePagerIndicatorRb2 = userGuidePagerIndicatorRb2;
    this.userGuidePagerIndicatorRb3 = userGuidePagerIndicatorRb3;
    this.userGuidePagerIndicatorRb4 = userGuidePagerIndicatorRb4;
    this.userGuidePlayerViewPager = userGuidePlayerViewPager;
    this.userGuideTipIv = userGuideTipIv;
    this.userGuideTipLine1Tv = userGuideTipLine1Tv;
    this.userGuideTipLine2Tv = userGuideTipLine2Tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false because inflate with attach set would return parent instead of the
    // inflated root, and bind would then search the wrong view. Here parent only supplies layout
    // parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_user_guide_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserGuideBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming exactly the
    // absent view, and the code after the block turns that ID into an exception. Reaching the
    // return inside the block skips that code.
    missingId: {
      id = R.id.user_guide_pager_indicator;
      RadioGroup userGuidePagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerIndicator == null) {
        break missingId;
      }

      id = R.id.user_guide_pager_indicator_rb_0;
      RadioButton userGuidePagerIndicatorRb0 = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerIndicatorRb0 == null) {
        break missingId;
      }

      id = R.id.user_guide_pager_indicator_rb_1;
      RadioButton userGuidePagerIndicatorRb1 = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerIndicatorRb1 == null) {
        break missingId;
      }

      id = R.id.user_guide_pager_indicator_rb_2;
      RadioButton userGuidePagerIndicatorRb2 = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerIndicatorRb2 == null) {
        break missingId;
      }

      id = R.id.user_guide_pager_indicator_rb_3;
      RadioButton userGuidePagerIndicatorRb3 = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerIndicatorRb3 == null) {
        break missingId;
      }

      id = R.id.user_guide_pager_indicator_rb_4;
      RadioButton userGuidePagerIndicatorRb4 = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerIndicatorRb4 == null) {
        break missingId;
      }

      id = R.id.user_guide_player_view_pager;
      ViewPager userGuidePlayerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePlayerViewPager == null) {
        break missingId;
      }

      id = R.id.user_guide_tip_iv;
      ImageView userGuideTipIv = ViewBindings.findChildViewById(rootView, id);
      if (userGuideTipIv == null) {
        break missingId;
      }

      id = R.id.user_guide_tip_line1_tv;
      TextView userGuideTipLine1Tv = ViewBindings.findChildViewById(rootView, id);
      if (userGuideTipLine1Tv == null) {
        break missingId;
      }

      id = R.id.user_guide_tip_line2_tv;
      TextView userGuideTipLine2Tv = ViewBindings.findChildViewById(rootView, id);
      if (userGuideTipLine2Tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // every child was found.
      return new FragmentUserGuideBinding((RelativeLayout) rootView, userGuidePagerIndicator,
          userGuidePagerIndicatorRb0, userGuidePagerIndicatorRb1, userGuidePagerIndicatorRb2,
          userGuidePagerIndicatorRb3, userGuidePagerIndicatorRb4, userGuidePlayerViewPager,
          userGuideTipIv, userGuideTipLine1Tv, userGuideTipLine2Tv);
    }
    // Example: if user_guide_pager_indicator_rb_2 is absent, the lookups before it succeed, id is
    // left at R.id.user_guide_pager_indicator_rb_2, and the message ends with that ID's full
    // resource name in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
