package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the views of nid_simple_menu_login_popup_window; all seven looked-up children and a
 * ConstraintLayout root are required.
 */
public final class SimpleMenuPopupBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatTextView account;

  @o0_2
  public final ConstraintLayout container;

  @o0_2
  public final LinearLayoutCompat delete;

  @o0_2
  public final View divider1;

  @o0_2
  public final View divider2;

  @o0_2
  public final LinearLayoutCompat logout;

  @o0_2
  public final LinearLayoutCompat option;

  @o0_2
  public final AppCompatTextView otn;

  public SimpleMenuPopupBinding(ConstraintLayout rootView,
      AppCompatTextView account, ConstraintLayout container,
      LinearLayoutCompat delete, View divider1, View divider2,
      LinearLayoutCompat logout, LinearLayoutCompat option,
      AppCompatTextView otn) {
    this.rootView = rootView;
    this.account = account;
    this.container = container;
    this.delete = delete;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.logout = logout;
    this.option = option;
    this.otn = otn;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SimpleMenuPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SimpleMenuPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the result; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.nid_simple_menu_login_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SimpleMenuPopupBinding bind(@o0_2 View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The first null lookup ends the block and only that id is reported.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = c_2.a(rootView, id);
      if (account == null) {
        break missingId;
      }

      // container is the root itself, not a lookup, so container and rootView hold the same
      // object. The cast fails with ClassCastException if the root is not a ConstraintLayout. id
      // is not changed here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.delete;
      LinearLayoutCompat delete = c_2.a(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = c_2.a(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = c_2.a(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayoutCompat logout = c_2.a(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.option;
      LinearLayoutCompat option = c_2.a(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.otn;
      AppCompatTextView otn = c_2.a(rootView, id);
      if (otn == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object as container.
      return new SimpleMenuPopupBinding((ConstraintLayout) rootView, account, container, delete,
          divider1, divider2, logout, option, otn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
