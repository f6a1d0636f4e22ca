/*
 * Holds typed references to the views of the nid_activity_login_info layout, whose root is a
 * NestedScrollView. Either inflate overload builds the tree and passes its root to bind. bind
 * looks up five child views by id and either returns a binding that holds them or throws, naming
 * the first view it could not find. The constructor sets every field once.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.widget.NidFooterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginInfoBinding implements ViewBinding {
  /**
   * The same object that bind received and cast; getRoot returns it.
   */
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout addContainer;

  @NonNull
  public final LinearLayout confidentIdInfo;

  @NonNull
  public final NidFooterView footer;

  public LoginInfoBinding(NestedScrollView rootView, ImageView backButton,
      RecyclerView recyclerView, RelativeLayout addContainer,
      LinearLayout confidentIdInfo, NidFooterView footer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.addContainer = addContainer;
    this.confidentIdInfo = confidentIdInfo;
    this.footer = footer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attaching
    // is done below by addView. Because addView is called on parent, parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.nid_activity_login_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. The lookups
    // after it are skipped, so only the first missing view is reported.
    missingId: {
      id = R.id.button_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_add;
      RelativeLayout addContainer = ViewBindings.findChildViewById(rootView, id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.view_confident_id_info;
      LinearLayout confidentIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (confidentIdInfo == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The cast requires the bound root to be a NestedScrollView; any other view type ends in a
      // ClassCastException.
      return new LoginInfoBinding((NestedScrollView) rootView, backButton, recyclerView,
          addContainer, confidentIdInfo, footer);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
