/*
 * Binds the dictionary-service selector item layout: a RelativeLayout row with a name TextView and
 * a selected-state ImageView, each exposed as a final field. inflate loads the layout and defers
 * to bind. bind looks up both children in a fixed order and either returns a complete binding or
 * throws with the name of the first view it cannot find.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class DictServiceSelectorItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView itemNameView;

  @NonNull
  public final ImageView selectedIcon;

  public DictServiceSelectorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView serviceItemName, @NonNull ImageView serviceItemSelectedIv) {
    this.rootView = rootView;
    this.itemNameView = serviceItemName;
    this.selectedIcon = serviceItemSelectedIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DictServiceSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DictServiceSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens below, so attaching
    // requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.dict_service_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DictServiceSelectorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.service_item_name;
      TextView serviceItemName = ViewBindings.findChildViewById(rootView, id);
      if (serviceItemName == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, if the name is present but the icon is absent, the exception names
      // service_item_selected_iv.
      id = ResourceIds.ViewIds.service_item_selected_iv;
      ImageView serviceItemSelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (serviceItemSelectedIv == null) {
        break missingId;
      }

      // Reached only once both lookups succeed, so every field of the result is non-null.
      return new DictServiceSelectorItemBinding((RelativeLayout) rootView, serviceItemName,
          serviceItemSelectedIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
