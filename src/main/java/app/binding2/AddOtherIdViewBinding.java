package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;

import nb.b_2;
import nb.c_2;

/**
 * Binding for nid_add_other_id_view. Both children are required.
 */
public final class AddOtherIdViewBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatImageView icon;

  @o0_2
  public final AppCompatTextView message;

  public AddOtherIdViewBinding(ConstraintLayout rootView,
      AppCompatImageView icon, AppCompatTextView message) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AddOtherIdViewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AddOtherIdViewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.nid_add_other_id_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AddOtherIdViewBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // Lookups run in field order, so when both children are missing the error names icon.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) c_2.a(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = (AppCompatTextView) c_2.a(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast only here, so a non-ConstraintLayout root is reported only after both
      // children were found.
      return new AddOtherIdViewBinding((ConstraintLayout) rootView, icon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
