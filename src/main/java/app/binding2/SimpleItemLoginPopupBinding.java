/*
 * Binds the login popup layout, whose LinearLayout root holds three FrameLayout buttons for
 * delete, logout and otn. inflate creates the tree without attaching it, attaches it only on
 * request, then calls bind. bind looks the buttons up in that fixed order and stops at the first
 * absent one.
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

public final class SimpleItemLoginPopupBinding implements ViewBinding {

  public final @NonNull LinearLayout root;

  public final @NonNull FrameLayout deleteButton;

  public final @NonNull FrameLayout logoutButton;

  public final @NonNull FrameLayout otnButton;

  public SimpleItemLoginPopupBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout deleteButton, @NonNull FrameLayout logoutButton,
      @NonNull FrameLayout otnButton) {
    this.root = root;
    this.deleteButton = deleteButton;
    this.logoutButton = logoutButton;
    this.otnButton = otnButton;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }

  public static @NonNull SimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull SimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_item_login_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id, so when a break leaves the block the id still names the view
   * that was not found; e.g. if delete and logout resolve but view_otn does not, the error names
   * view_otn.
   */
  public static @NonNull SimpleItemLoginPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.view_delete_id;
      FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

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

      // Reached only when all three lookups succeeded; the root must be a LinearLayout for this
      // cast.
      return new SimpleItemLoginPopupBinding((LinearLayout) rootView, deleteButton, logoutButton,
          otnButton);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
