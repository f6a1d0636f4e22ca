/*
 * Binds the main wordbook player screen. Its RelativeLayout root holds top, content and bottom
 * sections, each with its own binding, plus a card container, a toast text view and a frame for
 * the settings and list panels. inflate inflates the activity layout unattached, adds it to the
 * parent if asked, then calls bind. bind looks up each child by id in a fixed order and wraps the
 * three sections with their own bind methods. It then either builds the binding or throws, naming
 * the first id it could not find.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WordbookPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The included sections are held as nested bindings, so their inner views are reached through
   * these objects and not as fields of this class.
   */
  @NonNull
  public final PlayerMainBottomBinding mainBottom;

  @NonNull
  public final MainContentBinding mainContent;

  @NonNull
  public final TopBinding mainTop;

  @NonNull
  public final LinearLayout playerMainCardContainer;

  @NonNull
  public final TextView playerMainToastView;

  @NonNull
  public final FrameLayout playerSettingAndList;

  public WordbookPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerMainBottomBinding mainBottom, @NonNull MainContentBinding mainContent,
      @NonNull TopBinding mainTop, @NonNull LinearLayout playerMainCardContainer,
      @NonNull TextView playerMainToastView, @NonNull FrameLayout playerSettingAndList) {
    this.rootView = rootView;
    this.mainBottom = mainBottom;
    this.mainContent = mainContent;
    this.mainTop = mainTop;
    this.playerMainCardContainer = playerMainCardContainer;
    this.playerMainToastView = playerMainToastView;
    this.playerSettingAndList = playerSettingAndList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbookPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbookPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater use the parent for layout
    // params; a true attachToParent needs a non-null parent because addView below dereferences it.
    View root = inflater.inflate(WordbookPlayerLayouts.LayoutIds.activity_wordbook_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbookPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it holds the id that failed. For example, if
    // main_top is absent, the bottom and content bindings already built are dropped and the
    // message names main_top.
    missingId: {
      id = WordbookPlayerLayouts.Ids.main_bottom;
      View mainBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainBottom == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found and before the later lookups, so
      // any exception from PlayerMainBottomBinding.bind surfaces here before the remaining views
      // are checked.
      PlayerMainBottomBinding binding_mainBottom = PlayerMainBottomBinding.bind(mainBottom);

      id = WordbookPlayerLayouts.Ids.main_content;
      View mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      MainContentBinding binding_mainContent = MainContentBinding.bind(mainContent);

      id = WordbookPlayerLayouts.Ids.main_top;
      View mainTop = ViewBindings.findChildViewById(rootView, id);
      if (mainTop == null) {
        break missingId;
      }
      TopBinding binding_mainTop = TopBinding.bind(mainTop);

      id = WordbookPlayerLayouts.Ids.player_main_card_container;
      LinearLayout playerMainCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerMainCardContainer == null) {
        break missingId;
      }

      id = WordbookPlayerLayouts.Ids.player_main_toast_view;
      TextView playerMainToastView = ViewBindings.findChildViewById(rootView, id);
      if (playerMainToastView == null) {
        break missingId;
      }

      id = WordbookPlayerLayouts.Ids.player_setting_and_list;
      FrameLayout playerSettingAndList = ViewBindings.findChildViewById(rootView, id);
      if (playerSettingAndList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root raises
      // ClassCastException.
      return new WordbookPlayerBinding((RelativeLayout) rootView, binding_mainBottom,
          binding_mainContent, binding_mainTop, playerMainCardContainer, playerMainToastView,
          playerSettingAndList);
    }
    // getResourceName turns the failing numeric id into its resource name, so the message
    // identifies the view by name and not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
