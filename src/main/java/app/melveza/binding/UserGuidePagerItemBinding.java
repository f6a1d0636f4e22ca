/*
 * Binds one page of the user guide pager: a RelativeLayout root with a TextureView. Both inflate
 * methods create the page and pass its root to bind, which requires the TextureView and builds the
 * object. Both fields are set once in the constructor.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.R;

public final class UserGuidePagerItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextureView userGuidePagerItemTextureView;

  public UserGuidePagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextureView userGuidePagerItemTextureView) {
    this.rootView = rootView;
    this.userGuidePagerItemTextureView = userGuidePagerItemTextureView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGuidePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserGuidePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the call returns the page root for bind. A true attachToParent
    // then adds the page to parent, which must be non-null.
    View root = inflater.inflate(R.layout.user_guide_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGuidePagerItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.user_guide_pager_item_texture_view;
      // This is the only required view. If it is absent, the block is left with id set to its ID,
      // which the code after the block turns into the exception message.
      TextureView userGuidePagerItemTextureView = ViewBindings.findChildViewById(rootView, id);
      if (userGuidePagerItemTextureView == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a RelativeLayout.
      return new UserGuidePagerItemBinding((RelativeLayout) rootView,
          userGuidePagerItemTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
