/*
 * Wraps an inflated nid_simple_menu_non_token_popup_window layout: account and otn text views,
 * logout and option rows and a divider, under a ConstraintLayout root that doubles as container.
 * bind looks up the children by id in order, casting the root between the first and second lookup,
 * and throws a NullPointerException naming the first absent child. rootView and container end up
 * as the same object.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NonTokenPopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView account;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat logout;

  @NonNull
  public final LinearLayoutCompat option;

  @NonNull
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NonTokenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonTokenPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so when attachToParent is true the parent passed in must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.nid_simple_menu_non_token_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonTokenPopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    missingId: {
      id = R.id.account;
      AppCompatTextView account = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // This cast sits after the account lookup, so a missing account is reported before a root of
      // the wrong type would throw ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.divider;
      // The divider is stored as a plain View, so its type is not checked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayoutCompat logout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // Lookup order is account, divider, logout, option, otn; with option and otn both absent,
      // only option is named.
      id = R.id.option;
      LinearLayoutCompat option = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.otn;
      AppCompatTextView otn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (otn == null) {
        break missingId;
      }

      // The root is passed twice in effect, once cast here and once earlier as container.
      return new NonTokenPopupBinding((ConstraintLayout) rootView, account, container, divider,
          logout, option, otn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
