/*
 * Binds the stored-image upper-limit popup layout to typed fields: a RelativeLayout root holding a
 * clear-button container, a close image, a title and a content text view. Both inflate methods
 * inflate the layout and pass its root to bind, which finds all four children and builds the
 * object. The fields are set once in the constructor.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.R;

public final class PopupStoredImageUpperLimitBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout upperLimitClearBtn;

  @NonNull
  public final ImageView upperLimitClose;

  @NonNull
  public final TextView upperLimitContent;

  @NonNull
  public final TextView upperLimitTitle;

  public PopupStoredImageUpperLimitBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout upperLimitClearBtn, @NonNull ImageView upperLimitClose,
      @NonNull TextView upperLimitContent, @NonNull TextView upperLimitTitle) {
    this.rootView = rootView;
    this.upperLimitClearBtn = upperLimitClearBtn;
    this.upperLimitClose = upperLimitClose;
    this.upperLimitContent = upperLimitContent;
    this.upperLimitTitle = upperLimitTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStoredImageUpperLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStoredImageUpperLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate would otherwise return parent instead of the
    // popup root. Attaching happens on the next lines, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popupfragment_stored_image_upper_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStoredImageUpperLimitBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first missing view ends the search. For example, if
      // both the close image and the title are absent, only the close image's ID is reported.
      id = R.id.upper_limit_clear_btn;
      LinearLayout upperLimitClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitClearBtn == null) {
        break missingId;
      }

      id = R.id.upper_limit_close;
      ImageView upperLimitClose = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitClose == null) {
        break missingId;
      }

      id = R.id.upper_limit_content;
      TextView upperLimitContent = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitContent == null) {
        break missingId;
      }

      id = R.id.upper_limit_title;
      TextView upperLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new PopupStoredImageUpperLimitBinding((RelativeLayout) rootView, upperLimitClearBtn,
          upperLimitClose, upperLimitContent, upperLimitTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
