/*
 * Binds one cell of the history image grid: an image, a selection checkbox and a frame, all under
 * a RelativeLayout root. bind checks the three ids in order and throws on the first absent one, so
 * inflate and bind either return a holder with all fields set or fail.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView historyImageItem;

  @NonNull
  public final CheckBox historyImageItemCheckbox;

  /**
   * This is a child frame found by id. It is a separate view from rootView, which is the
   * RelativeLayout passed to bind.
   */
  @NonNull
  public final FrameLayout historyImageItemRoot;

  public HistoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView historyImageItem, @NonNull CheckBox historyImageItemCheckbox,
      @NonNull FrameLayout historyImageItemRoot) {
    this.rootView = rootView;
    this.historyImageItem = historyImageItem;
    this.historyImageItemCheckbox = historyImageItemCheckbox;
    this.historyImageItemRoot = historyImageItemRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is forced to false. The holder
    // adds the root itself only when attachToParent is true, and a null parent in that case makes
    // addView throw.
    View root = inflater.inflate(ResourceIds.LayoutIds.fragment_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // id is reassigned before each lookup, so it ends on whichever view was null. For example, if
    // the image and checkbox are found but the frame is not, id holds history_image_item_root when
    // the throw after the block runs. A full set of views returns from inside the block and never
    // reaches that throw.
    missingId: {
      id = ResourceIds.ViewIds.history_image_item;
      ImageView historyImageItem = ViewBindings.findChildViewById(rootView, id);
      if (historyImageItem == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_image_item_checkbox;
      CheckBox historyImageItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (historyImageItemCheckbox == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_image_item_root;
      FrameLayout historyImageItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (historyImageItemRoot == null) {
        break missingId;
      }

      return new HistoryItemBinding((RelativeLayout) rootView, historyImageItem,
          historyImageItemCheckbox, historyImageItemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
