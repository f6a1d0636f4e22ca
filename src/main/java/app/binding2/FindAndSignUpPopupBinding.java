package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;

import nb.b_2;
import nb.c_2;

/**
 * Binding for nid_find_and_sign_up_popup_window. container is the root itself, so it and rootView
 * are the same object.
 */
public final class FindAndSignUpPopupBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout container;

  /**
   * Both dividers are plain Views, so any view class with these ids is accepted.
   */
  @o0_2
  public final View firstDivider;

  @o0_2
  public final View secondDivider;

  @o0_2
  public final FrameLayout findIdLayout;

  @o0_2
  public final FrameLayout findPasswordLayout;

  @o0_2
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
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static FindAndSignUpPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FindAndSignUpPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.nid_find_and_sign_up_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FindAndSignUpPopupBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    missingId: {
      // The root is cast first. A wrong root type therefore throws ClassCastException before any
      // child lookup and never reaches the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Field names differ from the ids: firstDivider and secondDivider bind divider1 and
      // divider2, and the three layouts bind findId, findPassword and signUp.
      id = R.id.divider1;
      View firstDivider = c_2.a(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View secondDivider = c_2.a(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.findId;
      FrameLayout findIdLayout = (FrameLayout) c_2.a(rootView, id);
      if (findIdLayout == null) {
        break missingId;
      }

      id = R.id.findPassword;
      FrameLayout findPasswordLayout = (FrameLayout) c_2.a(rootView, id);
      if (findPasswordLayout == null) {
        break missingId;
      }

      id = R.id.signUp;
      FrameLayout signUpLayout = (FrameLayout) c_2.a(rootView, id);
      if (signUpLayout == null) {
        break missingId;
      }

      return new FindAndSignUpPopupBinding((ConstraintLayout) rootView, container, firstDivider,
          secondDivider, findIdLayout, findPasswordLayout, signUpLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
