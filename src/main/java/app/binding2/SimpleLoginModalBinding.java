package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidSimpleLoginRecyclerView;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the views of nid_simple_login_modal_view. All eight children are required; a null from any
 * lookup ends bind() with an exception.
 */
public final class SimpleLoginModalBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout contentView;

  @o0_2
  public final ViewStub customToast;

  @o0_2
  public final NidModalHandleView handle;

  @o0_2
  public final NidModalHeaderView header;

  @o0_2
  public final LinearLayoutCompat idListContainer;

  @o0_2
  public final NidSimpleLoginRecyclerView recyclerView;

  @o0_2
  public final View space;

  @o0_2
  public final LinearLayoutCompat toastContainer;

  public SimpleLoginModalBinding(ConstraintLayout rootView,
      ConstraintLayout contentView, ViewStub customToast,
      NidModalHandleView handle, NidModalHeaderView header,
      LinearLayoutCompat idListContainer, NidSimpleLoginRecyclerView recyclerView,
      View space, LinearLayoutCompat toastContainer) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.customToast = customToast;
    this.handle = handle;
    this.header = header;
    this.idListContainer = idListContainer;
    this.recyclerView = recyclerView;
    this.space = space;
    this.toastContainer = toastContainer;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SimpleLoginModalBinding inflate(@o0_2 LayoutInflater inflater) {
    // Without a parent, the root's own layout_* attributes are not turned into layout params, so
    // the caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SimpleLoginModalBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not the parent; the explicit
    // addView then attaches it. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.nid_simple_login_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SimpleLoginModalBinding bind(@o0_2 View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The first null lookup decides which id is reported.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = c_2.a(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.customToast;
      // The ViewStub itself is required here; this binding holds the stub, not whatever it
      // inflates later.
      ViewStub customToast = c_2.a(rootView, id);
      if (customToast == null) {
        break missingId;
      }

      id = R.id.handle;
      NidModalHandleView handle = c_2.a(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.header;
      NidModalHeaderView header = c_2.a(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.idListContainer;
      LinearLayoutCompat idListContainer = c_2.a(rootView, id);
      if (idListContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      NidSimpleLoginRecyclerView recyclerView = c_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      View space = c_2.a(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      LinearLayoutCompat toastContainer = c_2.a(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SimpleLoginModalBinding((ConstraintLayout) rootView, contentView, customToast,
          handle, header, idListContainer, recyclerView, space, toastContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
