/*
 * Holds typed references to the floating editor layout's views and its root: a copy layer, a
 * multi-line search edit area, an edit-root layer, a top layer and a search results list.
 * Inflation goes through inflate, which hands the view to bind. bind checks the five child ids in
 * a fixed order and throws on the first one absent, so a constructed instance has every field set.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;
import com.nhn.android.naverdic.module.melveza.widget.SearchMultiLineEditText;

public final class FloatingEditorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout floatingEditorCopyLayer;

  @NonNull
  public final SearchMultiLineEditText floatingEditorEditArea;

  @NonNull
  public final RelativeLayout floatingEditorEditRootLayer;

  /**
   * This is the same object as rootView. bind casts the root instead of searching for it, so this
   * field can never be the one reported missing.
   */
  @NonNull
  public final RelativeLayout floatingEditorLayerRootView;

  @NonNull
  public final RecyclerView floatingEditorSearchRecyclerView;

  @NonNull
  public final RelativeLayout floatingEditorTopLayer;

  public FloatingEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout floatingEditorCopyLayer,
      @NonNull SearchMultiLineEditText floatingEditorEditArea,
      @NonNull RelativeLayout floatingEditorEditRootLayer,
      @NonNull RelativeLayout floatingEditorLayerRootView,
      @NonNull RecyclerView floatingEditorSearchRecyclerView,
      @NonNull RelativeLayout floatingEditorTopLayer) {
    this.rootView = rootView;
    this.floatingEditorCopyLayer = floatingEditorCopyLayer;
    this.floatingEditorEditArea = floatingEditorEditArea;
    this.floatingEditorEditRootLayer = floatingEditorEditRootLayer;
    this.floatingEditorLayerRootView = floatingEditorLayerRootView;
    this.floatingEditorSearchRecyclerView = floatingEditorSearchRecyclerView;
    this.floatingEditorTopLayer = floatingEditorTopLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false sizes the root with the parent's layout params
    // but leaves adding to the branch below. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(ResourceIds.LayoutIds.floating_editor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingEditorBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Each id is assigned before its lookup, and the first null breaks out with id still on that
    // view while later ids are never checked. For example, if the copy layer and edit area are
    // found but the edit root layer is not, the message names floating_editor_edit_root_layer. A
    // successful run returns inside the block, so the throw after it is reached only through a
    // break.
    missingId: {
      id = ResourceIds.ViewIds.floating_editor_copy_layer;
      LinearLayout floatingEditorCopyLayer = ViewBindings.findChildViewById(rootView, id);
      if (floatingEditorCopyLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.floating_editor_edit_area;
      SearchMultiLineEditText floatingEditorEditArea = ViewBindings.findChildViewById(rootView, id);
      if (floatingEditorEditArea == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.floating_editor_edit_root_layer;
      RelativeLayout floatingEditorEditRootLayer = ViewBindings.findChildViewById(rootView, id);
      if (floatingEditorEditRootLayer == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast and reused. If rootView is not a RelativeLayout,
      // this throws ClassCastException before the remaining two lookups run.
      RelativeLayout floatingEditorLayerRootView = (RelativeLayout) rootView;

      id = ResourceIds.ViewIds.floating_editor_search_recycler_view;
      RecyclerView floatingEditorSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (floatingEditorSearchRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.floating_editor_top_layer;
      RelativeLayout floatingEditorTopLayer = ViewBindings.findChildViewById(rootView, id);
      if (floatingEditorTopLayer == null) {
        break missingId;
      }

      return new FloatingEditorBinding((RelativeLayout) rootView, floatingEditorCopyLayer,
          floatingEditorEditArea, floatingEditorEditRootLayer, floatingEditorLayerRootView,
          floatingEditorSearchRecyclerView, floatingEditorTopLayer);
    }
    // getResourceName turns the numeric id into its package:type/name string so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
