/*
 * Wraps an inflated nid_simple_menu_logout_popup_window layout, whose ConstraintLayout root is
 * exposed both as rootView and container and whose single looked-up child is the delete row.
 * inflate hands the root to bind, which casts it, finds the delete child by id and either builds
 * the binding or throws a NullPointerException naming the missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogoutPopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayoutCompat delete;

  public LogoutPopupBinding(ConstraintLayout rootView,
      ConstraintLayout container, LinearLayoutCompat delete) {
    this.rootView = rootView;
    this.container = container;
    this.delete = delete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.nid_simple_menu_logout_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutPopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // The root serves as container; this cast runs first, so a wrong root type throws
      // ClassCastException even when delete is present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.delete;
      LinearLayoutCompat delete = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // rootView and container receive the same root object.
      return new LogoutPopupBinding((ConstraintLayout) rootView, container, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
