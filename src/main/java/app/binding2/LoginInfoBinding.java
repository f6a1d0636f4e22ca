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

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the views of nid_activity_login_info. bind() accepts a root only when all five children
 * are found and the root is a NestedScrollView.
 */
public final class LoginInfoBinding implements b_2 {
  public final NestedScrollView rootView;

  @o0_2
  public final ImageView backButton;

  @o0_2
  public final RecyclerView recyclerView;

  @o0_2
  public final RelativeLayout addContainer;

  @o0_2
  public final LinearLayout confidentIdInfo;

  @o0_2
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
  @o0_2
  public NestedScrollView getRoot() {
    return rootView;
  }

  @o0_2
  public static LoginInfoBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static LoginInfoBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, since inflating into the parent would
    // return the parent rather than the layout root that bind() expects. parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.nid_activity_login_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static LoginInfoBinding bind(@o0_2 View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break leaves id at the first view not found, in lookup order; later views are not looked
    // up.
    missingId: {
      id = R.id.button_back;
      ImageView backButton = c_2.a(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = c_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_add;
      RelativeLayout addContainer = c_2.a(rootView, id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.view_confident_id_info;
      LinearLayout confidentIdInfo = c_2.a(rootView, id);
      if (confidentIdInfo == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView footer = c_2.a(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new LoginInfoBinding((NestedScrollView) rootView, backButton, recyclerView,
          addContainer, confidentIdInfo, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
