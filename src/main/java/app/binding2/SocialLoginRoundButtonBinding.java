package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;

import nb.b_2;
import nb.c_2;

/**
 * Binding for nid_social_login_round_button: a ConstraintLayout root with one required logo.
 */
public final class SocialLoginRoundButtonBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatImageView logo;

  public SocialLoginRoundButtonBinding(ConstraintLayout rootView,
      AppCompatImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SocialLoginRoundButtonBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SocialLoginRoundButtonBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.nid_social_login_round_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SocialLoginRoundButtonBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // There is only one lookup, so logo is the only id the error can name.
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) c_2.a(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after logo was found.
      return new SocialLoginRoundButtonBinding((ConstraintLayout) rootView, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
