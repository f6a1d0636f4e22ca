/*
 * Holds typed references to the views of the fragment_service_menu_all_edit layout, built by
 * inflating that layout or by binding a view that is already inflated. The inflate overloads build
 * the tree without attaching, attach it only on request, and then pass the root to bind. bind
 * checks twenty-two child ids in a fixed sequence and throws on the first that is absent; only
 * when all are present does it cast the root to ConstraintLayout and build the instance. The
 * fields are final, so the views an instance refers to never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.Nullable;

public final class ServiceMenuAllEditBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Root of the tree, cast from the view given to bind; it is a different object from homeRow even
   * though both are ConstraintLayout.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final LinearLayout bottomBtnLayer;

  @androidx.annotation.NonNull
  public final RecyclerView addServiceList;

  @androidx.annotation.NonNull
  public final TextView cancelButton;

  @androidx.annotation.NonNull
  public final ImageView closeButton;

  /**
   * Looked up through an id named for a content layer, but the layout element must be a
   * NestedScrollView, or the cast in bind throws a ClassCastException instead of the missing-view
   * error.
   */
  @androidx.annotation.NonNull
  public final NestedScrollView contentScroll;

  @androidx.annotation.NonNull
  public final RecyclerView favoriteList;

  @androidx.annotation.NonNull
  public final CardView favoriteCardView;

  /**
   * One of several TextView fields; because they share a type, a wrong argument order in bind
   * would still compile and leave text in the wrong view.
   */
  @androidx.annotation.NonNull
  public final TextView favoriteCountText;

  @androidx.annotation.NonNull
  public final LinearLayout homeChangeButton;

  @androidx.annotation.NonNull
  public final ImageView homeIcon;

  @androidx.annotation.NonNull
  public final ImageView homeIndicator;

  @androidx.annotation.NonNull
  public final TextView homeNameText;

  /**
   * A child row found by id, separate from root; code that changes it affects only that row, not
   * the whole layout.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout homeRow;

  @androidx.annotation.NonNull
  public final TextView homeSubText;

  @androidx.annotation.NonNull
  public final ImageView learnLangArrow;

  @androidx.annotation.NonNull
  public final LinearLayout learnLangButton;

  @androidx.annotation.NonNull
  public final TextView learnLangText;

  @androidx.annotation.NonNull
  public final LinearLayout menuLayer;

  @androidx.annotation.NonNull
  public final ImageView orgLangArrow;

  @androidx.annotation.NonNull
  public final LinearLayout orgLangButton;

  @androidx.annotation.NonNull
  public final TextView orgLangText;

  @androidx.annotation.NonNull
  public final TextView saveButton;

  /**
   * Assigns each argument to the field of the same name with no checks; it relies on bind to pass
   * the twenty-three views in exactly this order.
   */
  public ServiceMenuAllEditBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull LinearLayout bottomBtnLayer, @androidx.annotation.NonNull RecyclerView addServiceList,
      @androidx.annotation.NonNull TextView cancelButton, @androidx.annotation.NonNull ImageView closeButton,
      @androidx.annotation.NonNull NestedScrollView contentScroll, @androidx.annotation.NonNull RecyclerView favoriteList,
      @androidx.annotation.NonNull CardView favoriteCardView, @androidx.annotation.NonNull TextView favoriteCountText,
      @androidx.annotation.NonNull LinearLayout homeChangeButton, @androidx.annotation.NonNull ImageView homeIcon,
      @androidx.annotation.NonNull ImageView homeIndicator, @androidx.annotation.NonNull TextView homeNameText,
      @androidx.annotation.NonNull ConstraintLayout homeRow, @androidx.annotation.NonNull TextView homeSubText,
      @androidx.annotation.NonNull ImageView learnLangArrow, @androidx.annotation.NonNull LinearLayout learnLangButton,
      @androidx.annotation.NonNull TextView learnLangText, @androidx.annotation.NonNull LinearLayout menuLayer,
      @androidx.annotation.NonNull ImageView orgLangArrow, @androidx.annotation.NonNull LinearLayout orgLangButton,
      @androidx.annotation.NonNull TextView orgLangText, @androidx.annotation.NonNull TextView saveButton) {
    this.root = root;
    this.bottomBtnLayer = bottomBtnLayer;
    this.addServiceList = addServiceList;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.contentScroll = contentScroll;
    this.favoriteList = favoriteList;
    this.favoriteCardView = favoriteCardView;
    this.favoriteCountText = favoriteCountText;
    this.homeChangeButton = homeChangeButton;
    this.homeIcon = homeIcon;
    this.homeIndicator = homeIndicator;
    this.homeNameText = homeNameText;
    this.homeRow = homeRow;
    this.homeSubText = homeSubText;
    this.learnLangArrow = learnLangArrow;
    this.learnLangButton = learnLangButton;
    this.learnLangText = learnLangText;
    this.menuLayer = menuLayer;
    this.orgLangArrow = orgLangArrow;
    this.orgLangButton = orgLangButton;
    this.orgLangText = orgLangText;
    this.saveButton = saveButton;
  }

  /**
   * Returns the root stored at construction, typed as ConstraintLayout so callers can use its
   * constraint layout parameters without a cast.
   */
  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no container, so the caller must attach getRoot() to a hierarchy itself, and no
   * layout parameters come from a parent.
   */
  @androidx.annotation.NonNull
  public static ServiceMenuAllEditBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @androidx.annotation.NonNull
  public static ServiceMenuAllEditBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent only to create layout
    // parameters; attaching is left to the addView below, so it happens once.
    View root = inflater.inflate(AppResources.LayoutIds.fragment_service_menu_all_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout that lacks a required view throws only after root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must contain every id below in its subtree and must itself be a ConstraintLayout, or
   * construction fails.
   */
  @androidx.annotation.NonNull
  public static ServiceMenuAllEditBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so when a null result breaks out of the block, id
    // names the view that was missing; for example, a layout missing only saveButton gets through
    // twenty-one lookups and leaves id as service_menu_all_edit_save_btn.
    missingId: {
      id = AppResources.ViewIds.service_menu_all_bottom_btn_layer;
      // The cast is not checked against the layout, so a view of a different class under this id
      // throws a ClassCastException here instead of taking the missing-id path.
      LinearLayout bottomBtnLayer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_add_service;
      RecyclerView addServiceList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addServiceList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_cancel_btn;
      TextView cancelButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_close_btn;
      ImageView closeButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_content_layer;
      // The id says content layer, but the cast needs a NestedScrollView; both this cast and the
      // field type must change if the layout element does.
      NestedScrollView contentScroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_favorite;
      RecyclerView favoriteList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_favorite_card_view;
      CardView favoriteCardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteCardView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_favorite_count;
      TextView favoriteCountText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_change_btn;
      LinearLayout homeChangeButton = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeChangeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_icon;
      ImageView homeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_indicator;
      ImageView homeIndicator = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_name;
      TextView homeNameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeNameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_row;
      // This is the only ConstraintLayout found by id; the root of the same type is taken from
      // rootView, not searched for.
      ConstraintLayout homeRow = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_sub;
      TextView homeSubText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeSubText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_learn_lang_arrow;
      ImageView learnLangArrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnLangArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_learn_lang_btn;
      LinearLayout learnLangButton = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnLangButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_learn_lang_tv;
      TextView learnLangText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnLangText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_menu_layer;
      LinearLayout menuLayer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menuLayer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_org_lang_arrow;
      ImageView orgLangArrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orgLangArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_org_lang_btn;
      LinearLayout orgLangButton = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orgLangButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_org_lang_tv;
      TextView orgLangText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orgLangText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_save_btn;
      TextView saveButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the rootView cast comes last, so a
      // wrong root type is reported only when every child is present.
      return new ServiceMenuAllEditBinding((ConstraintLayout) rootView, bottomBtnLayer, addServiceList,
          cancelButton, closeButton, contentScroll, favoriteList, favoriteCardView, favoriteCountText,
          homeChangeButton, homeIcon, homeIndicator, homeNameText, homeRow, homeSubText,
          learnLangArrow, learnLangButton, learnLangText, menuLayer, orgLangArrow, orgLangButton,
          orgLangText, saveButton);
    }
    // getResourceName gives the id's package:type/entry text for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a caller gets either a complete binding or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
