/*
 * Binds the bottom control bar layout: a RelativeLayout root with three ImageView buttons for
 * history, album and shutter, each held in a final field. inflate loads the layout and defers to
 * bind, which checks the three children in that order and throws on the first one it cannot find.
 * The activity binding calls bind on its bottom-layer child, so this class also serves a copy of
 * the layout placed inside that screen.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class MelveZaBottomBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView historyButton;

  @NonNull
  public final ImageView albumButton;

  @NonNull
  public final ImageView shutterButton;

  /**
   * Parameter names follow the layout ids while the fields use shorter names. The order history,
   * album, shutter must match the call in bind, since all three share one type and a swap would
   * still compile.
   */
  public MelveZaBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomHistoryBtn, @NonNull ImageView melvezaBottomAlbumBtn,
      @NonNull ImageView melvezaBottomShutterBtn) {
    this.rootView = rootView;
    this.historyButton = bottomHistoryBtn;
    this.albumButton = melvezaBottomAlbumBtn;
    this.shutterButton = melvezaBottomShutterBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelveZaBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelveZaBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the explicit addView below is why attaching
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.activity_google_ocr_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelveZaBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.bottom_history_btn;
      ImageView bottomHistoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomHistoryBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_bottom_album_btn;
      ImageView melvezaBottomAlbumBtn = ViewBindings.findChildViewById(rootView, id);
      if (melvezaBottomAlbumBtn == null) {
        break missingId;
      }

      // Checked last. For example, if only the shutter is missing, the two earlier views are found
      // and the exception names melveza_bottom_shutter_btn.
      id = ResourceIds.ViewIds.melveza_bottom_shutter_btn;
      ImageView melvezaBottomShutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (melvezaBottomShutterBtn == null) {
        break missingId;
      }

      // All three lookups have passed here, so the new binding never holds a null button.
      return new MelveZaBottomBinding((RelativeLayout) rootView, bottomHistoryBtn,
          melvezaBottomAlbumBtn, melvezaBottomShutterBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
