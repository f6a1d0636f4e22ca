/*
 * Binds the logout popup layout, a LinearLayout root holding a single FrameLayout delete button.
 * inflate builds the tree, attaches it to the parent only when asked, and passes it to bind, which
 * throws a NullPointerException naming the id when the button is absent.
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

public final class SimpleItemLogoutPopupBinding implements ViewBinding {

  public final @NonNull LinearLayout root;

  public final @NonNull FrameLayout deleteButton;

  public SimpleItemLogoutPopupBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout deleteButton) {
    this.root = root;
    this.deleteButton = deleteButton;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }

  public static @NonNull SimpleItemLogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull SimpleItemLogoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a true attachToParent needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.nid_simple_item_logout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull SimpleItemLogoutPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.view_delete_id;
      FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new SimpleItemLogoutPopupBinding((LinearLayout) rootView, deleteButton);
    }
    // id still holds view_delete_id, the only lookup, so that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
