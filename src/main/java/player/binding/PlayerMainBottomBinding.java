/*
 * Binds the player_main_bottom layout, a LinearLayout root with two ImageView buttons; the inflate
 * overloads build the layout, and bind looks up both buttons by id, returning a binding or
 * throwing for the first one missing.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nhn.android.naverdic.wordbookplayer.R;

public final class PlayerMainBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playOrderButton;

  public PlayerMainBottomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playButton, @NonNull ImageView playOrderButton) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.playOrderButton = playOrderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMainBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent, so it has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMainBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to addView below, which needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.player_main_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMainBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.player_main_play_btn;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.player_main_play_order_btn;
      ImageView playOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (playOrderButton == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the layout root to be a LinearLayout.
      return new PlayerMainBottomBinding((LinearLayout) rootView, playButton, playOrderButton);
    }
    // If playButton is missing, id is still player_main_play_btn and the order-button lookup never
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
