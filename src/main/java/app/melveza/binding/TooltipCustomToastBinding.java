/*
 * Binds the custom tooltip toast layout, a RelativeLayout root with a message text view. The
 * container field and getRoot return the same object. bind builds the object once it finds the
 * message view.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.R;

public final class TooltipCustomToastBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout tooltipCustomToastContainer;

  @NonNull
  public final TextView tooltipCustomToastMessage;

  public TooltipCustomToastBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout tooltipCustomToastContainer,
      @NonNull TextView tooltipCustomToastMessage) {
    this.rootView = rootView;
    this.tooltipCustomToastContainer = tooltipCustomToastContainer;
    this.tooltipCustomToastMessage = tooltipCustomToastMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout name used as it stands. parent only provides layout parameters here, and attaching
    // happens next so that bind receives the toast root rather than parent.
    View root = inflater.inflate(R.layout.tootlip_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipCustomToastBinding bind(@NonNull View rootView) {
    // The root itself is the container; the message view is required.
    int id;
    missingId: {
      // Taken by cast because the child lookup searches only views inside rootView, so the root's
      // own ID would not be found. A root that is not a RelativeLayout throws ClassCastException
      // here, before any lookup.
      RelativeLayout tooltipCustomToastContainer = (RelativeLayout) rootView;

      id = R.id.tooltip_custom_toast_message;
      TextView tooltipCustomToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tooltipCustomToastMessage == null) {
        break missingId;
      }

      return new TooltipCustomToastBinding((RelativeLayout) rootView, tooltipCustomToastContainer,
          tooltipCustomToastMessage);
    }
    // Only the message ID can reach this point, since it is the block's sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
