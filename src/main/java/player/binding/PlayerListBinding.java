/*
 * Holds typed references to the player list layout's views: the list, the count text, the top
 * button and the close button. inflate inflates the layout without attaching it, adds it to the
 * parent if asked, and passes the root to bind. bind finds each required child by id and either
 * builds the binding or throws an exception that names the first id it could not find. The layout
 * root must be a RelativeLayout.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ListView playList;

  @NonNull
  public final ImageView topButton;

  @NonNull
  public final ImageView closeButton;

  /**
   * Parameter order is list, count text, top button, close button, which differs from the field
   * order, so positional arguments must follow this signature.
   */
  public PlayerListBinding(@NonNull RelativeLayout rootView, @NonNull ListView playList,
      @NonNull TextView countText, @NonNull ImageView topButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.countText = countText;
    this.playList = playList;
    this.topButton = topButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching; attaching happens separately below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(WordbookPlayerLayouts.LayoutIds.fragment_player_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves this block, id holds the
    // first view that was not found and later lookups are skipped.
    missingId: {
      id = WordbookPlayerLayouts.Ids.play_list_content;
      ListView playList = ViewBindings.findChildViewById(rootView, id);
      if (playList == null) {
        break missingId;
      }

      id = WordbookPlayerLayouts.Ids.play_list_count_num;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = WordbookPlayerLayouts.Ids.play_list_top_btn;
      ImageView topButton = ViewBindings.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }

      id = WordbookPlayerLayouts.Ids.player_list_close_btn;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new PlayerListBinding((RelativeLayout) rootView, playList, countText, topButton,
          closeButton);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
