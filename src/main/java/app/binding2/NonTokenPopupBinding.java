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
 * Binding for nid_simple_menu_non_token_popup_window. container is the root itself, not a child.
 */
public final class NonTokenPopupBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatTextView account;

  @o0_2
  public final ConstraintLayout container;

  /**
   * Typed as a plain View, so the divider may be any view class.
   */
  @o0_2
  public final View divider;

  @o0_2
  public final LinearLayoutCompat logout;

  @o0_2
  public final LinearLayoutCompat option;

  @o0_2
  public final AppCompatTextView otn;

  public NonTokenPopupBinding(ConstraintLayout rootView,
      AppCompatTextView account, ConstraintLayout container,
      View divider, LinearLayoutCompat logout,
      LinearLayoutCompat option, AppCompatTextView otn) {
    this.rootView = rootView;
    this.account = account;
    this.container = container;
    this.divider = divider;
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
  public static NonTokenPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static NonTokenPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root returned is the layout's own, not the parent.
    View root = inflater.inflate(R.layout.nid_simple_menu_non_token_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static NonTokenPopupBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // There are six fields but only five lookups. container needs none, so only these five ids can
    // appear in the error.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = (AppCompatTextView) c_2.a(rootView, id);
      if (account == null) {
        break missingId;
      }

      // This cast comes after the account lookup. A missing account is therefore reported before a
      // wrong root type shows up as ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.divider;
      // No cast is applied, so any view with this id is accepted.
      View divider = c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayoutCompat logout = (LinearLayoutCompat) c_2.a(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.option;
      LinearLayoutCompat option = (LinearLayoutCompat) c_2.a(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.otn;
      AppCompatTextView otn = (AppCompatTextView) c_2.a(rootView, id);
      if (otn == null) {
        break missingId;
      }

      return new NonTokenPopupBinding((ConstraintLayout) rootView, account, container, divider,
          logout, option, otn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
