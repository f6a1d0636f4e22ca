/*
 * Binds the history screen: a grid of stored images, top and bottom dim views, a delete bar with
 * its button, an empty-state layer and two included headers that get their own holders. Children
 * are looked up under the root in a fixed order. The two header views are passed to the header
 * holders' bind, so a constructed instance also carries fully bound nested holders. Any absent
 * view, here or inside a header, ends in a NullPointerException naming the first id not found.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;
import com.nhn.android.naverdic.module.melveza.views.GridLayoutRecyclerView;

public final class HistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View historyBottomDimView;

  @NonNull
  public final GridLayoutRecyclerView historyImagesRecyclerview;

  /**
   * This holds a nested holder, not a raw view; its root is the view found under
   * history_manager_top_layer.
   */
  @NonNull
  public final HistoryManagerTopBinding historyManagerTopLayer;

  @NonNull
  public final TextView historySelectedImagesDelBtn;

  @NonNull
  public final RelativeLayout historySelectedImagesDelLayer;

  @NonNull
  public final View historyTopDimView;

  @NonNull
  public final HistoryTopBinding historyTopLayer;

  @NonNull
  public final RelativeLayout noHistoryLayer;

  public HistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull View historyBottomDimView,
      @NonNull GridLayoutRecyclerView historyImagesRecyclerview,
      @NonNull HistoryManagerTopBinding historyManagerTopLayer,
      @NonNull TextView historySelectedImagesDelBtn,
      @NonNull RelativeLayout historySelectedImagesDelLayer, @NonNull View historyTopDimView,
      @NonNull HistoryTopBinding historyTopLayer, @NonNull RelativeLayout noHistoryLayer) {
    this.rootView = rootView;
    this.historyBottomDimView = historyBottomDimView;
    this.historyImagesRecyclerview = historyImagesRecyclerview;
    this.historyManagerTopLayer = historyManagerTopLayer;
    this.historySelectedImagesDelBtn = historySelectedImagesDelBtn;
    this.historySelectedImagesDelLayer = historySelectedImagesDelLayer;
    this.historyTopDimView = historyTopDimView;
    this.historyTopLayer = historyTopLayer;
    this.noHistoryLayer = noHistoryLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout params, with attach forced to false. Adding happens in the
    // branch below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Each id is set before its lookup, so a break leaves id on the view that failed, and later
    // lookups are skipped. For example, if everything through history_selected_images_del_layer is
    // found but history_top_dim_view is absent, the message names history_top_dim_view, and
    // history_top_layer and no_history_layer are never checked.
    missingId: {
      id = ResourceIds.ViewIds.history_bottom_dim_view;
      View historyBottomDimView = ViewBindings.findChildViewById(rootView, id);
      if (historyBottomDimView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_images_recyclerview;
      GridLayoutRecyclerView historyImagesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (historyImagesRecyclerview == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_manager_top_layer;
      View historyManagerTopLayer = ViewBindings.findChildViewById(rootView, id);
      if (historyManagerTopLayer == null) {
        break missingId;
      }
      // The included header is bound right after it is found, before the later lookups. If one of
      // its own children is absent, its bind throws with that inner id instead of anything from
      // this layout. If the found view is not a RelativeLayout, the cast inside its bind fails.
      HistoryManagerTopBinding binding_historyManagerTopLayer = HistoryManagerTopBinding.bind(historyManagerTopLayer);

      id = ResourceIds.ViewIds.history_selected_images_del_btn;
      TextView historySelectedImagesDelBtn = ViewBindings.findChildViewById(rootView, id);
      if (historySelectedImagesDelBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_selected_images_del_layer;
      RelativeLayout historySelectedImagesDelLayer = ViewBindings.findChildViewById(rootView, id);
      if (historySelectedImagesDelLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_dim_view;
      View historyTopDimView = ViewBindings.findChildViewById(rootView, id);
      if (historyTopDimView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_layer;
      View historyTopLayer = ViewBindings.findChildViewById(rootView, id);
      if (historyTopLayer == null) {
        break missingId;
      }
      // The same applies to the second header. Because of this order, a defect inside it surfaces
      // even when no_history_layer is also absent.
      HistoryTopBinding binding_historyTopLayer = HistoryTopBinding.bind(historyTopLayer);

      id = ResourceIds.ViewIds.no_history_layer;
      RelativeLayout noHistoryLayer = ViewBindings.findChildViewById(rootView, id);
      if (noHistoryLayer == null) {
        break missingId;
      }

      return new HistoryBinding((RelativeLayout) rootView, historyBottomDimView,
          historyImagesRecyclerview, binding_historyManagerTopLayer, historySelectedImagesDelBtn,
          historySelectedImagesDelLayer, historyTopDimView, binding_historyTopLayer, noHistoryLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
