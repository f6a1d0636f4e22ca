package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the single RecyclerView of nid_simple_login_recycler_view under a ConstraintLayout root.
 */
public final class SimpleLoginRecyclerBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final RecyclerView recyclerView;

  public SimpleLoginRecyclerBinding(ConstraintLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SimpleLoginRecyclerBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SimpleLoginRecyclerBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value.
    View root = inflater.inflate(R.layout.nid_simple_login_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SimpleLoginRecyclerBinding bind(@o0_2 View rootView) {
    // Only one view is looked up, so the exception is thrown directly instead of through a labeled
    // block.
    String missingId;
    int id = R.id.recyclerView;
    RecyclerView recyclerView = c_2.a(rootView, id);
    if (recyclerView == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new SimpleLoginRecyclerBinding((ConstraintLayout) rootView, recyclerView);
  }
}
