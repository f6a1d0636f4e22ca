package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the views of nid_activity_simple_id_add. container and loginFormContainer are optional;
 * the other eight children and a NestedScrollView root are required.
 */
public final class SimpleIdAddBinding implements b_2 {
  public final NestedScrollView rootView;

  @o0_2
  public final ImageView backButton;

  @q0_2
  public final LinearLayout container;

  @o0_2
  public final Button loginButton;

  @o0_2
  public final NidLoginFormView loginForm;

  @q0_2
  public final LinearLayout loginFormContainer;

  @o0_2
  public final ImageView logo;

  @o0_2
  public final PasskeyButton passkeyButton;

  @o0_2
  public final TextView errorMessage;

  @o0_2
  public final NidFooterView footer;

  @o0_2
  public final NidFoundAndJoinView foundAndJoin;

  public SimpleIdAddBinding(NestedScrollView rootView, ImageView backButton,
      LinearLayout container, Button loginButton,
      NidLoginFormView loginForm, LinearLayout loginFormContainer,
      ImageView logo, PasskeyButton passkeyButton,
      TextView errorMessage, NidFooterView footer,
      NidFoundAndJoinView foundAndJoin) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.loginButton = loginButton;
    this.loginForm = loginForm;
    this.loginFormContainer = loginFormContainer;
    this.logo = logo;
    this.passkeyButton = passkeyButton;
    this.errorMessage = errorMessage;
    this.footer = footer;
    this.foundAndJoin = foundAndJoin;
  }

  @Override
  @o0_2
  public NestedScrollView getRoot() {
    return rootView;
  }

  @o0_2
  public static SimpleIdAddBinding inflate(@o0_2 LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SimpleIdAddBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind() receives the layout root rather than the parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.nid_activity_simple_id_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SimpleIdAddBinding bind(@o0_2 View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves id at the first required view not found; later lookups do not run.
    missingId: {
      id = R.id.button_back;
      ImageView backButton = c_2.a(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Not null-checked: container may be null, and its id is overwritten before any break can
      // report it.
      id = R.id.container;
      LinearLayout container = c_2.a(rootView, id);

      id = R.id.loginButton;
      Button loginButton = c_2.a(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginForm;
      NidLoginFormView loginForm = c_2.a(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      // Also optional; loginFormContainer may be null, so callers must check it before use.
      id = R.id.loginFormContainer;
      LinearLayout loginFormContainer = c_2.a(rootView, id);

      id = R.id.logo;
      ImageView logo = c_2.a(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.passkeyButton;
      PasskeyButton passkeyButton = c_2.a(rootView, id);
      if (passkeyButton == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView errorMessage = c_2.a(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView footer = c_2.a(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.view_found_and_join;
      NidFoundAndJoinView foundAndJoin = c_2.a(rootView, id);
      if (foundAndJoin == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView; the two optional
      // containers are passed through even when null.
      return new SimpleIdAddBinding((NestedScrollView) rootView, backButton, container, loginButton,
          loginForm, loginFormContainer, logo, passkeyButton, errorMessage, footer, foundAndJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
