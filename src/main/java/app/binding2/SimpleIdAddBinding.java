/*
 * Holds typed references to the views of the nid_activity_simple_id_add layout under a
 * NestedScrollView root. inflate builds the tree and passes its root to bind, which looks up ten
 * child views by id. Eight of them are required, and the first missing one ends in a
 * NullPointerException carrying its resource name. The two LinearLayout containers may be absent
 * and are then stored as null. The constructor sets every field once.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleIdAddBinding implements ViewBinding {
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Null when the layout has no view with this id; bind accepts that without error.
   */
  @Nullable
  public final LinearLayout container;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final NidLoginFormView loginForm;

  /**
   * Also optional, so check it for null before use.
   */
  @Nullable
  public final LinearLayout loginFormContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PasskeyButton passkeyButton;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final NidFooterView footer;

  @NonNull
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
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleIdAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleIdAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent.
    // Attaching, when asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_activity_simple_id_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleIdAddBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup's id, and the remaining lookups are skipped.
    missingId: {
      id = R.id.button_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container;
      // Not null-checked. id is reassigned before the next check, so a later failure still names
      // its own view; the same holds for loginFormContainer.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginForm;
      NidLoginFormView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.loginFormContainer;
      LinearLayout loginFormContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.passkeyButton;
      PasskeyButton passkeyButton = ViewBindings.findChildViewById(rootView, id);
      if (passkeyButton == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.view_found_and_join;
      NidFoundAndJoinView foundAndJoin = ViewBindings.findChildViewById(rootView, id);
      if (foundAndJoin == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws a ClassCastException.
      return new SimpleIdAddBinding((NestedScrollView) rootView, backButton, container, loginButton,
          loginForm, loginFormContainer, logo, passkeyButton, errorMessage, footer, foundAndJoin);
    }
    // Reached only through a break, with id naming the first missing required view. For example, a
    // layout with button_back but without loginButton reports the loginButton name, even though
    // container was checked in between.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
