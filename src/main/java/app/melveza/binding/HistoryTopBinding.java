/*
 * Binds the history screen's main header: back and manager buttons, a service selector layer with
 * its label and arrow, and a count layer with two stored-count texts. HistoryBinding calls bind on
 * its included header view, while inflate serves standalone use. bind checks eight ids in a fixed
 * order, so the error always names the earliest absent one.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class HistoryTopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView historyNumExistStored;

  @NonNull
  public final LinearLayout historyNumLayer;

  @NonNull
  public final TextView historyNumMaxStored;

  @NonNull
  public final ImageView historyTopBackBtn;

  @NonNull
  public final ImageView historyTopManagerBtn;

  /**
   * This layer is found by its own id under the root, like the label and arrow. bind does not
   * check that those two sit inside it.
   */
  @NonNull
  public final RelativeLayout historyTopServiceSelectorLayer;

  @NonNull
  public final TextView historyTopServiceTv;

  @NonNull
  public final ImageView historyTopTitleArrow;

  public HistoryTopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyNumExistStored, @NonNull LinearLayout historyNumLayer,
      @NonNull TextView historyNumMaxStored, @NonNull ImageView historyTopBackBtn,
      @NonNull ImageView historyTopManagerBtn,
      @NonNull RelativeLayout historyTopServiceSelectorLayer, @NonNull TextView historyTopServiceTv,
      @NonNull ImageView historyTopTitleArrow) {
    this.rootView = rootView;
    this.historyNumExistStored = historyNumExistStored;
    this.historyNumLayer = historyNumLayer;
    this.historyNumMaxStored = historyNumMaxStored;
    this.historyTopBackBtn = historyTopBackBtn;
    this.historyTopManagerBtn = historyTopManagerBtn;
    this.historyTopServiceSelectorLayer = historyTopServiceSelectorLayer;
    this.historyTopServiceTv = historyTopServiceTv;
    this.historyTopTitleArrow = historyTopTitleArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, with attach forced to false. The root is added in
    // the branch below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutIds.fragment_history_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryTopBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // id is set before every lookup, and the first null breaks out with it unchanged. For example,
    // if the first four views are found and history_top_manager_btn is not, the message names that
    // id and the last three lookups never run.
    missingId: {
      id = ResourceIds.ViewIds.history_num_exist_stored;
      TextView historyNumExistStored = ViewBindings.findChildViewById(rootView, id);
      if (historyNumExistStored == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_num_layer;
      LinearLayout historyNumLayer = ViewBindings.findChildViewById(rootView, id);
      if (historyNumLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_num_max_stored;
      TextView historyNumMaxStored = ViewBindings.findChildViewById(rootView, id);
      if (historyNumMaxStored == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_back_btn;
      ImageView historyTopBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyTopBackBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_manager_btn;
      ImageView historyTopManagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyTopManagerBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_service_selector_layer;
      RelativeLayout historyTopServiceSelectorLayer = ViewBindings.findChildViewById(rootView, id);
      if (historyTopServiceSelectorLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_service_tv;
      TextView historyTopServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (historyTopServiceTv == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_top_title_arrow;
      ImageView historyTopTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (historyTopTitleArrow == null) {
        break missingId;
      }

      // The cast happens only after all eight lookups succeed. A root that has every child but is
      // not a RelativeLayout therefore fails here with ClassCastException, not with the
      // missing-view error.
      return new HistoryTopBinding((RelativeLayout) rootView, historyNumExistStored,
          historyNumLayer, historyNumMaxStored, historyTopBackBtn, historyTopManagerBtn,
          historyTopServiceSelectorLayer, historyTopServiceTv, historyTopTitleArrow);
    }
    // getResourceName converts the numeric id left by the failed lookup into its package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
