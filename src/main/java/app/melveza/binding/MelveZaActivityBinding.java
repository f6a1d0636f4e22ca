/*
 * Binds the main capture screen layout, collecting its camera preview, overlays, buttons and five
 * sub-layers into one object of final fields. The inflate overloads load the layout and pass its
 * root to bind, which looks up each required child in a fixed order. The bottom, selector-hint,
 * history-hint, mask and top layers are each handed to their own binding's bind, so this object
 * holds a tree of nested bindings over the same views. Any absent view stops the walk with a
 * NullPointerException naming that view's resource.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;
import com.nhn.android.naverdic.module.melveza.views.ShadeTransparentLayout;

public final class MelveZaActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the bottom bar; its root is the child found under melveza_bottom_layer.
   */
  @NonNull
  public final MelveZaBottomBinding bottomLayer;

  @NonNull
  public final ImageView capturedImgShownView;

  @NonNull
  public final MelveZaSelectorHintBinding dictSelectorHintLayer;

  @NonNull
  public final MelveZaHistoryHintBinding historyHintLayer;

  @NonNull
  public final FrameLayout historyLayer;

  @NonNull
  public final com.nhn.android.naverdic.baselibrary.view.GifView loadingView;

  @NonNull
  public final PreviewView mainPreview;

  @NonNull
  public final MelveZaMaskLayerBinding maskLayer;

  @NonNull
  public final ShadeTransparentLayout recAreaMarkLayer;

  /**
   * Same object as rootView: bind passes the cast root here, not a separate child view.
   */
  @NonNull
  public final RelativeLayout ocrRootLayout;

  @NonNull
  public final FrameLayout quickScanButton;

  @NonNull
  public final ImageView quickScanImage;

  @NonNull
  public final FrameLayout searchResultLayer;

  @NonNull
  public final View shutterMask;

  @NonNull
  public final MelveZaTopBinding topLayer;

  /**
   * Stores the views as given without any checks; only the path through bind guarantees that each
   * one was found.
   */
  public MelveZaActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MelveZaBottomBinding bottomLayer, @NonNull ImageView capturedImgShownView,
      @NonNull MelveZaSelectorHintBinding dictSelectorHintLayer,
      @NonNull MelveZaHistoryHintBinding historyHintLayer, @NonNull FrameLayout historyLayer,
      @NonNull com.nhn.android.naverdic.baselibrary.view.GifView loadingView,
      @NonNull PreviewView mainPreview, @NonNull MelveZaMaskLayerBinding maskLayer,
      @NonNull ShadeTransparentLayout recAreaMarkLayer, @NonNull RelativeLayout ocrRootLayout,
      @NonNull FrameLayout quickScanButton, @NonNull ImageView quickScanImage,
      @NonNull FrameLayout searchResultLayer, @NonNull View shutterMask,
      @NonNull MelveZaTopBinding topLayer) {
    this.rootView = rootView;
    this.bottomLayer = bottomLayer;
    this.capturedImgShownView = capturedImgShownView;
    this.dictSelectorHintLayer = dictSelectorHintLayer;
    this.historyHintLayer = historyHintLayer;
    this.historyLayer = historyLayer;
    this.loadingView = loadingView;
    this.mainPreview = mainPreview;
    this.maskLayer = maskLayer;
    this.recAreaMarkLayer = recAreaMarkLayer;
    this.ocrRootLayout = ocrRootLayout;
    this.quickScanButton = quickScanButton;
    this.quickScanImage = quickScanImage;
    this.searchResultLayer = searchResultLayer;
    this.shutterMask = shutterMask;
    this.topLayer = topLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelveZaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelveZaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attachToParent true needs a non-null
    // parent, because the view is added by hand below.
    View root = inflater.inflate(ResourceIds.LayoutIds.activity_google_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelveZaActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.ViewIds.melveza_bottom_layer;
      // For an included layer, the lookup returns that layer's root as a plain View; the nested
      // bind below resolves the children inside it.
      View bottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayer == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups and throws its own exception. So a view
      // missing inside the bottom layer is reported by its name from that layout, even when later
      // top-level views are also missing.
      MelveZaBottomBinding binding_bottomLayer = MelveZaBottomBinding.bind(bottomLayer);

      // Example: if the bottom layer resolves but melveza_captured_img_shown_view is absent, id
      // already holds that value when the break runs. The message then names the captured image
      // view, not the bottom layer.
      id = ResourceIds.ViewIds.melveza_captured_img_shown_view;
      ImageView capturedImgShownView = ViewBindings.findChildViewById(rootView, id);
      if (capturedImgShownView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_dict_selector_hint_layer;
      View dictSelectorHintLayer = ViewBindings.findChildViewById(rootView, id);
      if (dictSelectorHintLayer == null) {
        break missingId;
      }
      // Failures inside the selector hint layer come from its own bind, which only checks for a
      // null root and casts it to LinearLayout.
      MelveZaSelectorHintBinding binding_dictSelectorHintLayer = MelveZaSelectorHintBinding.bind(dictSelectorHintLayer);

      id = ResourceIds.ViewIds.melveza_history_hint_layer;
      View historyHintLayer = ViewBindings.findChildViewById(rootView, id);
      if (historyHintLayer == null) {
        break missingId;
      }
      MelveZaHistoryHintBinding binding_historyHintLayer = MelveZaHistoryHintBinding.bind(historyHintLayer);

      id = ResourceIds.ViewIds.melveza_history_layer;
      FrameLayout historyLayer = ViewBindings.findChildViewById(rootView, id);
      if (historyLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_loading_view;
      // The lookup's result is cast to the declared type at this assignment, so a view with this
      // id of another class throws ClassCastException rather than returning null.
      com.nhn.android.naverdic.baselibrary.view.GifView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_main_preview;
      PreviewView mainPreview = ViewBindings.findChildViewById(rootView, id);
      if (mainPreview == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_mask_layer;
      View maskLayer = ViewBindings.findChildViewById(rootView, id);
      if (maskLayer == null) {
        break missingId;
      }
      // The mask layer's five children are checked here, so a gap in that layout stops binding
      // before the area-mark layer is even looked up.
      MelveZaMaskLayerBinding binding_maskLayer = MelveZaMaskLayerBinding.bind(maskLayer);

      id = ResourceIds.ViewIds.melveza_rec_area_mark_layer;
      ShadeTransparentLayout recAreaMarkLayer = ViewBindings.findChildViewById(rootView, id);
      if (recAreaMarkLayer == null) {
        break missingId;
      }

      // The root is cast once here for the ocrRootLayout field. A root that is not a
      // RelativeLayout fails at this point, after all earlier lookups have passed.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = ResourceIds.ViewIds.melveza_quick_scan_button;
      FrameLayout quickScanButton = ViewBindings.findChildViewById(rootView, id);
      if (quickScanButton == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_quick_scan_image;
      ImageView quickScanImage = ViewBindings.findChildViewById(rootView, id);
      if (quickScanImage == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_search_result_layer;
      FrameLayout searchResultLayer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_shutter_mask;
      View shutterMask = ViewBindings.findChildViewById(rootView, id);
      if (shutterMask == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.melveza_top_layer;
      View topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }
      // The top layer is resolved last, so its six children are checked only after every other
      // required view has been found.
      MelveZaTopBinding binding_topLayer = MelveZaTopBinding.bind(topLayer);

      // Argument order must match the constructor: rootView_ fills ocrRootLayout between
      // recAreaMarkLayer and quickScanButton.
      return new MelveZaActivityBinding((RelativeLayout) rootView, binding_bottomLayer,
          capturedImgShownView, binding_dictSelectorHintLayer, binding_historyHintLayer,
          historyLayer, loadingView, mainPreview, binding_maskLayer, recAreaMarkLayer,
          rootView_, quickScanButton, quickScanImage, searchResultLayer, shutterMask, binding_topLayer);
    }
    // Reached only through a break; getResourceName turns the integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
