/*
 * Binds the non-token popup layout: a LinearLayout root with logout and otn FrameLayout buttons,
 * without the delete button of the login variant. inflate builds the tree, optionally attaches it,
 * and calls bind, which resolves both buttons and throws naming the first one missing.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class SimpleItemNonTokenPopupBinding implements ViewBinding {

  public final @NonNull LinearLayout root;

  public final @NonNull FrameLayout logoutButton;

  public final @NonNull FrameLayout otnButton;

  public SimpleItemNonTokenPopupBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout logoutButton, @NonNull FrameLayout otnButton) {
    this.root = root;
    this.logoutButton = logoutButton;
    this.otnButton = otnButton;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }

  public static @NonNull SimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull SimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs inflation; attaching happens below and only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_simple_item_non_token_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull SimpleItemNonTokenPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Logout is checked first, so if both buttons are absent the error names view_logout.
      id = R.id.view_logout;
      FrameLayout logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.view_otn;
      FrameLayout otnButton = ViewBindings.findChildViewById(rootView, id);
      if (otnButton == null) {
        break missingId;
      }

      // Reached only after both lookups found views; the root must be a LinearLayout.
      return new SimpleItemNonTokenPopupBinding((LinearLayout) rootView, logoutButton, otnButton);
    }
    // The message carries the resource name of whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
