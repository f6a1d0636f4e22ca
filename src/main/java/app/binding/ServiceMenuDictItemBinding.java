package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the root and the three looked-up views of the service_menu_dict_item layout. Every field
 * is set once, in the constructor.
 */
public final class ServiceMenuDictItemBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RelativeLayout container;

  @o0_2
  public final ImageView itemIcon;

  @o0_2
  public final ImageView itemIconSup;

  public ServiceMenuDictItemBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RelativeLayout container, @o0_2 ImageView itemIcon,
      @o0_2 ImageView itemIconSup) {
    this.rootView = rootView;
    this.container = container;
    this.itemIcon = itemIcon;
    this.itemIconSup = itemIconSup;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ServiceMenuDictItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ServiceMenuDictItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply only layout params. Attaching is done by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.service_menu_dict_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ServiceMenuDictItemBinding bind(@o0_2 View rootView) {
    int id;
    // id always holds the lookup in progress, so breaking out reports the first view that was not
    // found.
    missingId: {
      id = AppResources.Ids.icon_set;
      RelativeLayout container = (RelativeLayout) c_2.a(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AppResources.Ids.item_icon;
      ImageView itemIcon = (ImageView) c_2.a(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = AppResources.Ids.item_icon_sup;
      ImageView itemIconSup = (ImageView) c_2.a(rootView, id);
      if (itemIconSup == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ServiceMenuDictItemBinding((RelativeLayout) rootView, container, itemIcon,
          itemIconSup);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
