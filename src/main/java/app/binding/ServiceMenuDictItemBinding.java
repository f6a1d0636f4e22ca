/*
 * Gives typed access to a dictionary item in the service menu: a RelativeLayout root holding a
 * RelativeLayout icon container, a main icon and a secondary icon. The layout and ids come from
 * AppResources. inflate optionally adds the root to the parent and then calls bind. bind requires
 * all three children and throws a NullPointerException naming the first one missing. Children are
 * resolved in the order container, icon, secondary icon.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServiceMenuDictItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final ImageView itemIconSup;

  public ServiceMenuDictItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView itemIcon,
      @NonNull ImageView itemIconSup) {
    this.rootView = rootView;
    this.container = container;
    this.itemIcon = itemIcon;
    this.itemIconSup = itemIconSup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceMenuDictItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceMenuDictItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only lends layout params; the actual add happens
    // below when attachToParent is set.
    View root = inflater.inflate(AppResources.LayoutIds.service_menu_dict_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceMenuDictItemBinding bind(@NonNull View rootView) {
    // id is read after the block only on failure, so it must be set before every lookup for the
    // message to name the right view.
    int id;
    missingId: {
      id = AppResources.Ids.icon_set;
      // container is the view with id icon_set, looked up as a child of the root. Unlike the
      // root-backed fields in other bindings, it is a separate view.
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AppResources.Ids.item_icon;
      ImageView itemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = AppResources.Ids.item_icon_sup;
      // The secondary icon is required just like the main icon; a layout without item_icon_sup
      // makes bind throw.
      ImageView itemIconSup = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemIconSup == null) {
        break missingId;
      }

      // Construction only happens once all three lookups have succeeded, and the root must be a
      // RelativeLayout for the cast to hold.
      return new ServiceMenuDictItemBinding((RelativeLayout) rootView, container, itemIcon,
          itemIconSup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
