package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;

import nb.b_2;
import nb.c_2;

/**
 * Binding for nid_delete_popup, whose root is a FrameLayout.
 */
public final class DeletePopupBinding implements b_2 {
  public final FrameLayout rootView;

  @o0_2
  public final AppCompatTextView message;

  @o0_2
  public final AppCompatTextView negativeButton;

  @o0_2
  public final AppCompatTextView positiveButton;

  @o0_2
  public final AppCompatTextView title;

  public DeletePopupBinding(FrameLayout rootView, AppCompatTextView message,
      AppCompatTextView negativeButton, AppCompatTextView positiveButton,
      AppCompatTextView title) {
    this.rootView = rootView;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static DeletePopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DeletePopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.nid_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DeletePopupBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // Lookups run in the order message, negative, positive, title. The first one that is absent is
    // the id named in the error.
    missingId: {
      id = R.id.message;
      AppCompatTextView message = (AppCompatTextView) c_2.a(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Field names differ from the ids here: negativeButton binds R.id.negative and
      // positiveButton binds R.id.positive. Renaming a field does not change which view it binds.
      id = R.id.negative;
      AppCompatTextView negativeButton = (AppCompatTextView) c_2.a(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatTextView positiveButton = (AppCompatTextView) c_2.a(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) c_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A non-FrameLayout root throws ClassCastException here, after all four lookups.
      return new DeletePopupBinding((FrameLayout) rootView, message, negativeButton, positiveButton,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
