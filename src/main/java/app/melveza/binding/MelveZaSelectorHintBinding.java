/*
 * Binds the dictionary selector hint layout, which exposes no child views. The binding only holds
 * its root, a LinearLayout rather than the RelativeLayout used by the other layers, and bind
 * checks nothing beyond that root.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class MelveZaSelectorHintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public MelveZaSelectorHintBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelveZaSelectorHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelveZaSelectorHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout params for the root; attachToParent true needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(ResourceIds.LayoutIds.activity_google_ocr_selector_hint, parent,
      false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelveZaSelectorHintBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException naming the parameter, because no lookup
    // here would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new MelveZaSelectorHintBinding((LinearLayout) rootView);
  }
}
