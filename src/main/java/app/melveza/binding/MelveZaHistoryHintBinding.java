/*
 * Binds the history hint layout, which exposes no child views. The binding only holds and returns
 * its RelativeLayout root, so bind does no lookups and fails only on a null or wrongly typed root.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class MelveZaHistoryHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public MelveZaHistoryHintBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelveZaHistoryHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelveZaHistoryHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with the other layers, passing the parent sets layout params only, and attaching needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.activity_google_ocr_history_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelveZaHistoryHintBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, with the parameter name as the message, because no child lookup
    // here would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new MelveZaHistoryHintBinding((RelativeLayout) rootView);
  }
}
