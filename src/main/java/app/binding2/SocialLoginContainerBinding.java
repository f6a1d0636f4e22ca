/*
 * Wraps an inflated nid_social_login_container layout, exposing three NidSocialLoginRoundButton
 * children under a ConstraintLayout root. inflate passes the new root to bind, which resolves
 * facebookLogin, googleLogin and lineLogin in that order and throws a NullPointerException naming
 * the first id it cannot find. Each button field takes its id's name with Button appended.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton;
import com.navercorp.nid.login.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SocialLoginContainerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final NidSocialLoginRoundButton facebookLoginButton;

  @NonNull
  public final NidSocialLoginRoundButton googleLoginButton;

  @NonNull
  public final NidSocialLoginRoundButton lineLoginButton;

  public SocialLoginContainerBinding(ConstraintLayout rootView,
      NidSocialLoginRoundButton facebookLoginButton,
      NidSocialLoginRoundButton googleLoginButton,
      NidSocialLoginRoundButton lineLoginButton) {
    this.rootView = rootView;
    this.facebookLoginButton = facebookLoginButton;
    this.googleLoginButton = googleLoginButton;
    this.lineLoginButton = lineLoginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so attachToParent true requires a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.nid_social_login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialLoginContainerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // If googleLogin and lineLogin were both absent, lookup stops at googleLogin and only that id
    // appears in the exception.
    missingId: {
      id = R.id.facebookLogin;
      // The cast to NidSocialLoginRoundButton throws ClassCastException if a view of another type
      // carries this id.
      NidSocialLoginRoundButton facebookLoginButton = (NidSocialLoginRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      NidSocialLoginRoundButton googleLoginButton = (NidSocialLoginRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.lineLogin;
      NidSocialLoginRoundButton lineLoginButton = (NidSocialLoginRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (lineLoginButton == null) {
        break missingId;
      }

      // The root is cast only after all three buttons were found, so a wrong root type shows up as
      // ClassCastException at this point.
      return new SocialLoginContainerBinding((ConstraintLayout) rootView, facebookLoginButton,
          googleLoginButton, lineLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
