/*
 * Wraps an inflated nid_activity_simple_login screen, a NestedScrollView root with a back button,
 * a RecyclerView, an add view, an info layout and a NidFooterView footer. inflate creates the tree
 * and bind resolves the five children by id in a fixed order, throwing a NullPointerException that
 * names the first absent one. Unlike the other bindings the root field is called root, and getRoot
 * returns it.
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

public final class SimpleLoginBinding implements ViewBinding {
  /**
   * Holds the inflated top view; the constructor parameter is named rootView but stored here.
   */
  public final NestedScrollView root;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout viewAdd;

  @NonNull
  public final LinearLayout viewConfidentIdInfo;

  @NonNull
  public final NidFooterView viewFooter;

  public SimpleLoginBinding(NestedScrollView rootView, ImageView buttonBack,
      RecyclerView recyclerView, RelativeLayout viewAdd,
      LinearLayout viewConfidentIdInfo, NidFooterView viewFooter) {
    this.root = rootView;
    this.buttonBack = buttonBack;
    this.recyclerView = recyclerView;
    this.viewAdd = viewAdd;
    this.viewConfidentIdInfo = viewConfidentIdInfo;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SimpleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent may be null only while attachToParent is false.
    View root = inflater.inflate(R.layout.nid_activity_simple_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleLoginBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // Order is button_back, recycler_view, view_add, view_confident_id_info, viewFooter; if
    // recycler_view and viewFooter are both missing, only recycler_view is reported.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_add;
      RelativeLayout viewAdd = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewAdd == null) {
        break missingId;
      }

      id = R.id.view_confident_id_info;
      LinearLayout viewConfidentIdInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewConfidentIdInfo == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      // The footer is cast to NidFooterView, so a view of another type under this id throws
      // ClassCastException instead of the missing-id error.
      NidFooterView viewFooter = (NidFooterView) ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // The NestedScrollView cast runs last, after every child was found.
      return new SimpleLoginBinding((NestedScrollView) rootView, buttonBack, recyclerView, viewAdd,
          viewConfidentIdInfo, viewFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
