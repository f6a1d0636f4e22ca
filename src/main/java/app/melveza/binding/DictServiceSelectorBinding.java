/*
 * Wraps the service-selector layout so callers reach its root, a recycler list and a close image
 * through typed fields instead of repeated lookups. Both inflate overloads end in bind, which
 * looks up each child by id and either builds the holder or throws an exception naming the first
 * id it did not find.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class DictServiceSelectorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView dictSelectorServiceList;

  @NonNull
  public final ImageView dictServiceSelectorClose;

  public DictServiceSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView dictSelectorServiceList,
      @NonNull ImageView dictServiceSelectorClose) {
    this.rootView = rootView;
    this.dictSelectorServiceList = dictSelectorServiceList;
    this.dictServiceSelectorClose = dictServiceSelectorClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DictServiceSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DictServiceSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater give the root the parent's
    // layout params without adding it. Adding happens only below, so attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(ResourceIds.LayoutIds.fragment_dict_service_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DictServiceSelectorBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed. Success
    // returns from inside the block, so the lines after it run only on failure. For example, if
    // the list is found but the close image is not, the message names dict_service_selector_close.
    missingId: {
      id = ResourceIds.ViewIds.dict_selector_service_list;
      RecyclerView dictSelectorServiceList = ViewBindings.findChildViewById(rootView, id);
      if (dictSelectorServiceList == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.dict_service_selector_close;
      ImageView dictServiceSelectorClose = ViewBindings.findChildViewById(rootView, id);
      if (dictServiceSelectorClose == null) {
        break missingId;
      }

      return new DictServiceSelectorBinding((RelativeLayout) rootView, dictSelectorServiceList,
          dictServiceSelectorClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
