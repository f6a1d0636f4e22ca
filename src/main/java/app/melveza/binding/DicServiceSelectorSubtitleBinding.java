/*
 * Wraps the service-selector subtitle layout, a RelativeLayout root holding one TextView, so
 * callers reach the text view through a final field instead of looking it up. Both inflate
 * overloads load the layout and hand its root to bind. bind finds the child, builds the instance,
 * and also works for a view that was inflated elsewhere.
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

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class DicServiceSelectorSubtitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView subtitleView;

  public DicServiceSelectorSubtitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView serviceSubTitle) {
    this.rootView = rootView;
    this.subtitleView = serviceSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DicServiceSelectorSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DicServiceSelectorSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit it.
    // Attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.dic_service_selector_subtitle, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DicServiceSelectorSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.service_sub_title;
      TextView serviceSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceSubTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even though
      // the child was found.
      return new DicServiceSelectorSubtitleBinding((RelativeLayout) rootView, serviceSubTitle);
    }
    // Reached only by the break, with id still naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
