/*
 * Binds the mask overlay layout: a RelativeLayout root holding top and bottom views, a hint
 * container with its text, and a custom MaskView, each kept in a final field. inflate loads the
 * layout and passes the root to bind. bind resolves the five children in the order bottom view,
 * hint container, hint text, mask view, top view. The activity binding calls bind on its
 * mask-layer child, so a missing view here surfaces while the activity binding is being built.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;
import com.nhn.android.naverdic.module.melveza.views.MaskView;

public final class MelveZaMaskLayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View maskLayerBottomView;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final MaskView maskView;

  @NonNull
  public final View maskLayerTopView;

  public MelveZaMaskLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull View maskLayerBottomView, @NonNull LinearLayout maskLayerHint,
      @NonNull TextView maskLayerHintText, @NonNull MaskView maskLayerMaskView,
      @NonNull View maskLayerTopView) {
    this.rootView = rootView;
    this.maskLayerBottomView = maskLayerBottomView;
    this.hintLayout = maskLayerHint;
    this.hintText = maskLayerHintText;
    this.maskView = maskLayerMaskView;
    this.maskLayerTopView = maskLayerTopView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelveZaMaskLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelveZaMaskLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout params; the addView below needs a non-null parent
    // when attaching.
    View root = inflater.inflate(ResourceIds.LayoutIds.activity_google_ocr_mask_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelveZaMaskLayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.mask_layer_bottom_view;
      View maskLayerBottomView = ViewBindings.findChildViewById(rootView, id);
      if (maskLayerBottomView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.mask_layer_hint;
      LinearLayout maskLayerHint = ViewBindings.findChildViewById(rootView, id);
      if (maskLayerHint == null) {
        break missingId;
      }

      // The hint text is looked up from the root, not from the hint container found just before,
      // so it only has to exist somewhere under the root.
      id = ResourceIds.ViewIds.mask_layer_hint_text;
      TextView maskLayerHintText = ViewBindings.findChildViewById(rootView, id);
      if (maskLayerHintText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.mask_layer_mask_view;
      // The generic lookup is cast at this assignment, so a view with this id that is not a
      // MaskView throws ClassCastException here rather than breaking out with a null.
      MaskView maskLayerMaskView = ViewBindings.findChildViewById(rootView, id);
      if (maskLayerMaskView == null) {
        break missingId;
      }

      // Checked last. For example, if every other view is present, a missing top view makes the
      // exception name mask_layer_top_view.
      id = ResourceIds.ViewIds.mask_layer_top_view;
      View maskLayerTopView = ViewBindings.findChildViewById(rootView, id);
      if (maskLayerTopView == null) {
        break missingId;
      }

      // All five lookups have passed here, so every field is non-null.
      return new MelveZaMaskLayerBinding((RelativeLayout) rootView, maskLayerBottomView,
          maskLayerHint, maskLayerHintText, maskLayerMaskView, maskLayerTopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
