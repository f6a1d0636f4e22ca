/*
 * Binds the top bar layout: a RelativeLayout root with flash, close and left ImageView buttons, a
 * service selector container, the service name TextView and a title arrow, each in a final field.
 * inflate loads the layout and defers to bind. bind resolves the six children in a fixed order and
 * throws with the name of the first one it cannot find. The activity binding calls bind on its
 * top-layer child, last among its lookups.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class MelveZaTopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final RelativeLayout serviceSelectorLayer;

  @NonNull
  public final TextView serviceText;

  @NonNull
  public final ImageView titleArrow;

  /**
   * Parameters arrive in the order bind finds them. The fields drop the layout-id prefixes, so
   * flashBtn becomes flashButton and melvezaTopServiceTv becomes serviceText. Four parameters are
   * ImageViews, so a swapped order would still compile.
   */
  public MelveZaTopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView flashBtn,
      @NonNull ImageView melvezaTopCloseBtn, @NonNull ImageView melvezaTopLeftBtn,
      @NonNull RelativeLayout melvezaTopServiceSelectorLayer,
      @NonNull TextView melvezaTopServiceTv, @NonNull ImageView melvezaTopTitleArrow) {
    this.rootView = rootView;
    this.flashButton = flashBtn;
    this.closeButton = melvezaTopCloseBtn;
    this.leftButton = melvezaTopLeftBtn;
    this.serviceSelectorLayer = melvezaTopServiceSelectorLayer;
    this.serviceText = melvezaTopServiceTv;
    this.titleArrow = melvezaTopTitleArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelveZaTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelveZaTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout params; attaching is done by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.activity_google_ocr_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelveZaTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.flash_btn;
      ImageView flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_top_close_btn;
      ImageView melvezaTopCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (melvezaTopCloseBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_top_left_btn;
      ImageView melvezaTopLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (melvezaTopLeftBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_top_service_selector_layer;
      // The container, text and arrow are each looked up from the root, so the text and arrow are
      // found whether or not they sit inside this container.
      RelativeLayout melvezaTopServiceSelectorLayer = ViewBindings.findChildViewById(rootView, id);
      if (melvezaTopServiceSelectorLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_top_service_tv;
      TextView melvezaTopServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (melvezaTopServiceTv == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_top_title_arrow;
      // Last check. For example, with only the arrow missing, the five earlier views are found and
      // the exception names melveza_top_title_arrow.
      ImageView melvezaTopTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (melvezaTopTitleArrow == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so none of the fields is null.
      return new MelveZaTopBinding((RelativeLayout) rootView, flashBtn, melvezaTopCloseBtn,
          melvezaTopLeftBtn, melvezaTopServiceSelectorLayer, melvezaTopServiceTv,
          melvezaTopTitleArrow);
    }
    // getResourceName turns the failed id into its full resource name for the message. An id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
