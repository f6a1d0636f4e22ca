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
 * Holds the children of nid_activity_simple_login. bind looks each one up once and keeps it in a
 * final field.
 */
public final class SimpleLoginBinding implements b_2 {
  public final NestedScrollView root;

  @o0_2
  public final ImageView buttonBack;

  @o0_2
  public final RecyclerView recyclerView;

  @o0_2
  public final RelativeLayout viewAdd;

  @o0_2
  public final LinearLayout viewConfidentIdInfo;

  @o0_2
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
  @o0_2
  public NestedScrollView getRoot() {
    return root;
  }

  @o0_2
  public static SimpleLoginBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SimpleLoginBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind, not the parent. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.nid_activity_simple_login, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SimpleLoginBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // This block is left without returning only through break, so the lines after it run only when
    // a lookup came back null.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = (ImageView) c_2.a(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) c_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_add;
      RelativeLayout viewAdd = (RelativeLayout) c_2.a(rootView, id);
      if (viewAdd == null) {
        break missingId;
      }

      id = R.id.view_confident_id_info;
      LinearLayout viewConfidentIdInfo = (LinearLayout) c_2.a(rootView, id);
      if (viewConfidentIdInfo == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView viewFooter = (NidFooterView) c_2.a(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // A root other than a NestedScrollView throws ClassCastException here, after all five
      // lookups succeeded.
      return new SimpleLoginBinding((NestedScrollView) rootView, buttonBack, recyclerView, viewAdd,
          viewConfidentIdInfo, viewFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
