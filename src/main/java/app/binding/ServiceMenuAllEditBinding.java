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

import annotation.Nullable;

/**
 * Holds the root plus 22 required views of fragment_service_menu_all_edit. bind returns an
 * instance only after every lookup succeeded, so no field is ever null.
 */
public final class ServiceMenuAllEditBinding implements viewbinding.ViewBinding {
  @annotation.NonNull
  public final ConstraintLayout root;

  @annotation.NonNull
  public final LinearLayout bottomBtnLayer;

  @annotation.NonNull
  public final RecyclerView addServiceList;

  @annotation.NonNull
  public final TextView cancelButton;

  @annotation.NonNull
  public final ImageView closeButton;

  /**
   * This field is found through service_menu_all_edit_content_layer, whose name differs from the
   * field's. Renaming the ID in the layout requires changing the lookup in bind too.
   */
  @annotation.NonNull
  public final NestedScrollView contentScroll;

  @annotation.NonNull
  public final RecyclerView favoriteList;

  @annotation.NonNull
  public final CardView favoriteCardView;

  @annotation.NonNull
  public final TextView favoriteCountText;

  @annotation.NonNull
  public final LinearLayout homeChangeButton;

  @annotation.NonNull
  public final ImageView homeIcon;

  @annotation.NonNull
  public final ImageView homeIndicator;

  @annotation.NonNull
  public final TextView homeNameText;

  @annotation.NonNull
  public final ConstraintLayout homeRow;

  @annotation.NonNull
  public final TextView homeSubText;

  @annotation.NonNull
  public final ImageView learnLangArrow;

  @annotation.NonNull
  public final LinearLayout learnLangButton;

  @annotation.NonNull
  public final TextView learnLangText;

  @annotation.NonNull
  public final LinearLayout menuLayer;

  @annotation.NonNull
  public final ImageView orgLangArrow;

  @annotation.NonNull
  public final LinearLayout orgLangButton;

  @annotation.NonNull
  public final TextView orgLangText;

  @annotation.NonNull
  public final TextView saveButton;

  /**
   * The parameter order must match the argument list at the end of bind. Many adjacent parameters
   * share a type (TextView, ImageView, LinearLayout), so swapping two still compiles but silently
   * binds the wrong views.
   */
  public ServiceMenuAllEditBinding(@annotation.NonNull ConstraintLayout root,
      @annotation.NonNull LinearLayout bottomBtnLayer, @annotation.NonNull RecyclerView addServiceList,
      @annotation.NonNull TextView cancelButton, @annotation.NonNull ImageView closeButton,
      @annotation.NonNull NestedScrollView contentScroll, @annotation.NonNull RecyclerView favoriteList,
      @annotation.NonNull CardView favoriteCardView, @annotation.NonNull TextView favoriteCountText,
      @annotation.NonNull LinearLayout homeChangeButton, @annotation.NonNull ImageView homeIcon,
      @annotation.NonNull ImageView homeIndicator, @annotation.NonNull TextView homeNameText,
      @annotation.NonNull ConstraintLayout homeRow, @annotation.NonNull TextView homeSubText,
      @annotation.NonNull ImageView learnLangArrow, @annotation.NonNull LinearLayout learnLangButton,
      @annotation.NonNull TextView learnLangText, @annotation.NonNull LinearLayout menuLayer,
      @annotation.NonNull ImageView orgLangArrow, @annotation.NonNull LinearLayout orgLangButton,
      @annotation.NonNull TextView orgLangText, @annotation.NonNull TextView saveButton) {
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

  @Override
  @annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @annotation.NonNull
  public static ServiceMenuAllEditBinding inflate(@annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container. Use the
    // three-argument form when the view will be placed in one.
    return inflate(inflater, null, false);
  }

  @annotation.NonNull
  public static ServiceMenuAllEditBinding inflate(@annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below, so bind always gets the
    // inflated root and never the parent.
    View root = inflater.inflate(AppResources.LayoutIds.fragment_service_menu_all_edit, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @annotation.NonNull
  public static ServiceMenuAllEditBinding bind(@annotation.NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id holding the ID that was not found. Lookups run in field
    // order, so only the first missing view is named even if several are absent. Adding a field
    // means adding a lookup here, a constructor parameter and an argument at the matching
    // position.
    missingId: {
      id = AppResources.ViewIds.service_menu_all_bottom_btn_layer;
      LinearLayout bottomBtnLayer = (LinearLayout) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_add_service;
      RecyclerView addServiceList = (RecyclerView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addServiceList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_cancel_btn;
      TextView cancelButton = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_close_btn;
      ImageView closeButton = (ImageView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_content_layer;
      NestedScrollView contentScroll = (NestedScrollView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_favorite;
      RecyclerView favoriteList = (RecyclerView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_favorite_card_view;
      CardView favoriteCardView = (CardView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteCardView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_favorite_count;
      TextView favoriteCountText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_change_btn;
      LinearLayout homeChangeButton = (LinearLayout) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeChangeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_icon;
      ImageView homeIcon = (ImageView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_indicator;
      ImageView homeIndicator = (ImageView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_name;
      TextView homeNameText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeNameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_row;
      ConstraintLayout homeRow = (ConstraintLayout) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_home_sub;
      TextView homeSubText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (homeSubText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_learn_lang_arrow;
      ImageView learnLangArrow = (ImageView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnLangArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_learn_lang_btn;
      LinearLayout learnLangButton = (LinearLayout) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnLangButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_learn_lang_tv;
      TextView learnLangText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnLangText == null) {
        break missingId;
      }

      // menuLayer is checked near the end, so a layout missing both it and an earlier view reports
      // the earlier one.
      id = AppResources.ViewIds.service_menu_all_edit_menu_layer;
      LinearLayout menuLayer = (LinearLayout) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menuLayer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_org_lang_arrow;
      ImageView orgLangArrow = (ImageView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orgLangArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_org_lang_btn;
      LinearLayout orgLangButton = (LinearLayout) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orgLangButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_org_lang_tv;
      TextView orgLangText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orgLangText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service_menu_all_edit_save_btn;
      TextView saveButton = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout. Another root type throws ClassCastException
      // here rather than a missing-view error.
      return new ServiceMenuAllEditBinding((ConstraintLayout) rootView, bottomBtnLayer, addServiceList,
          cancelButton, closeButton, contentScroll, favoriteList, favoriteCardView, favoriteCountText,
          homeChangeButton, homeIcon, homeIndicator, homeNameText, homeRow, homeSubText,
          learnLangArrow, learnLangButton, learnLangText, menuLayer, orgLangArrow, orgLangButton,
          orgLangText, saveButton);
    }
    // getResourceName throws Resources.NotFoundException for an ID absent from the resources,
    // replacing the message built below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
