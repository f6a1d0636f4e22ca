package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;

import nb.b_2;
import nb.c_2;

/**
 * container and rootView are the same view: the layout's root ConstraintLayout.
 */
public final class LogoutPopupBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout container;

  @o0_2
  public final LinearLayoutCompat delete;

  public LogoutPopupBinding(ConstraintLayout rootView,
      ConstraintLayout container, LinearLayoutCompat delete) {
    this.rootView = rootView;
    this.container = container;
    this.delete = delete;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static LogoutPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static LogoutPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.nid_simple_menu_logout_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static LogoutPopupBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup. A wrong root type therefore throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.delete;
      LinearLayoutCompat delete = (LinearLayoutCompat) c_2.a(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // This repeats the earlier cast, so it cannot fail once that one passed.
      return new LogoutPopupBinding((ConstraintLayout) rootView, container, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
