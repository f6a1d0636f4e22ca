/*
 * Wraps an inflated nid_find_and_sign_up_popup_window layout: two divider views and three
 * FrameLayout entries under a ConstraintLayout root. bind turns the root into both rootView and
 * container, then finds the dividers and the three entries by id in order, throwing a
 * NullPointerException that names the first absent one. rootView and container refer to the same
 * object, so changes through either affect the same view. The entry fields map to the ids findId,
 * findPassword and signUp.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FindAndSignUpPopupBinding implements ViewBinding {
  /**
   * Same object as container; both come from casting the root passed to bind.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final FrameLayout findIdLayout;

  @NonNull
  public final FrameLayout findPasswordLayout;

  @NonNull
  public final FrameLayout signUpLayout;

  public FindAndSignUpPopupBinding(ConstraintLayout rootView,
      ConstraintLayout container, View firstDivider, View secondDivider,
      FrameLayout findIdLayout, FrameLayout findPasswordLayout,
      FrameLayout signUpLayout) {
    this.rootView = rootView;
    this.container = container;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.findIdLayout = findIdLayout;
    this.findPasswordLayout = findPasswordLayout;
    this.signUpLayout = signUpLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindAndSignUpPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindAndSignUpPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own here; a non-null parent is needed only when
    // attachToParent is true, because of the addView call below.
    View root = inflater.inflate(R.layout.nid_find_and_sign_up_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindAndSignUpPopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // container is the root itself, not a child, and is cast before any lookup, so a root that
      // is not a ConstraintLayout throws ClassCastException before any missing id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.divider1;
      // The dividers are kept as plain View with no cast, so any view type carrying these ids is
      // accepted.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.findId;
      FrameLayout findIdLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (findIdLayout == null) {
        break missingId;
      }

      id = R.id.findPassword;
      FrameLayout findPasswordLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (findPasswordLayout == null) {
        break missingId;
      }

      id = R.id.signUp;
      FrameLayout signUpLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (signUpLayout == null) {
        break missingId;
      }

      // If findId and signUp were both missing, the block would already have left at findId, so
      // only that name reaches the exception.
      return new FindAndSignUpPopupBinding((ConstraintLayout) rootView, container, firstDivider,
          secondDivider, findIdLayout, findPasswordLayout, signUpLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
