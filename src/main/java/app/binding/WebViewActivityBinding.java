/*
 * Binds the web view screen layout. Its ConstraintLayout root holds the toolbar, the web view
 * container, the swipe refresh layout, the service menu and home containers, loading, mask and
 * hint layers, and two included layouts bound through their own binding classes. inflate and
 * inflateWithParent create the tree from dic_webview_activity and pass it to bind. bind resolves
 * each required child by id in a fixed order, nesting one check per view, and builds the holder
 * only when every lookup succeeds; otherwise it reports the first id not found in a
 * NullPointerException. The holder's fields are set once at construction and point into the view
 * tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nhn.android.naverdic.AppResources;
import com.nhn.android.naverdic.ui.toolbar.WebToolBar;
import com.nhn.android.naverdic.views.CustomSwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewActivityBinding implements ViewBinding {
    /**
     * Same object as rootContainer; bind passes the cast root view for both.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Looked up first, so a layout without compose_view reports that id even when other ids are
     * also absent.
     */
    @NonNull
    public final ComposeView composeView;

    /**
     * FrameLayout resolved from dic_home_config_view, the second lookup in bind.
     */
    @NonNull
    public final FrameLayout dicHomeConfigView;

    @NonNull
    public final FrameLayout dicServiceMenuAllEditView;

    @NonNull
    public final FrameLayout dicServiceMenuAllView;

    /**
     * Typed as plain View, so a widget of any class with the dic_service_menu_dimmed_fg id
     * satisfies bind without a cast; dicWebviewMaskView works the same way.
     */
    @NonNull
    public final View dicServiceMenuDimmedFg;

    @NonNull
    public final FrameLayout dicServiceMenuView;

    @NonNull
    public final View dicWebviewMaskView;

    /**
     * Binding of the included network error hint layer, created by passing the view with id
     * dic_webview_network_error_hint_layer to NetworkErrorHintLayerBinding.bind.
     */
    @NonNull
    public final NetworkErrorHintLayerBinding networkErrorHintLayer;

    /**
     * The root view itself rather than a looked-up child; no id is checked for it.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * FrameLayout under dic_webview_voice_rec_fragment_container, the first lookup after the root
     * cast.
     */
    @NonNull
    public final FrameLayout voiceRecFragmentContainer;

    /**
     * Custom WebToolBar resolved from dic_webview_webtoolbar; the cast fails with
     * ClassCastException if the view with that id is of another type.
     */
    @NonNull
    public final WebToolBar webToolBar;

    @NonNull
    public final RelativeLayout wvContainer;

    /**
     * Bound to the view with id dict_zh_pron_eval_layer.
     */
    @NonNull
    public final FrameLayout dictLanraRexLayer;

    /**
     * FrameLayout under home_fragment_container. Its id is reported only after all the earlier
     * menu, toolbar and container views were found.
     */
    @NonNull
    public final FrameLayout homeFragmentContainer;

    /**
     * ImageView under loading_image_view, checked immediately before loadingView.
     */
    @NonNull
    public final ImageView loadingImageView;

    /**
     * 로딩 뷰
     */
    @NonNull
    public final LinearLayout loadingView;

    /**
     * OCR 복구 버튼 레이어
     */
    @NonNull
    public final LinearLayout ocrRestoreBtnLayer;

    /**
     * Binding of the included layer found under ocr_restore_hint_layer, built by
     * OcrRestoreHintBinding.bind.
     */
    @NonNull
    public final OcrRestoreHintBinding ocrRestoreHintLayer;

    /**
     * 서비스 중단 레이어
     */
    @NonNull
    public final FrameLayout stoppedServiceHintLayer;

    @NonNull
    public final CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Looked up last, so its id is reported only when every other required view exists.
     */
    @NonNull
    public final FrameLayout webviewVideoFullscreen;

    /**
     * All twenty-two arguments are stored as given; bind passes rootContainer in both the first
     * and the tenth position.
     */
    public WebViewActivityBinding(@NonNull final ConstraintLayout root,
            @NonNull final ComposeView composeView,
            @NonNull final FrameLayout dicHomeConfigView,
            @NonNull final FrameLayout dicServiceMenuAllEditView,
            @NonNull final FrameLayout dicServiceMenuAllView,
            @NonNull final View dicServiceMenuDimmedFg,
            @NonNull final FrameLayout dicServiceMenuView,
            @NonNull final View dicWebviewMaskView,
            @NonNull final NetworkErrorHintLayerBinding networkErrorHintLayer,
            @NonNull final ConstraintLayout rootContainer,
            @NonNull final FrameLayout voiceRecFragmentContainer,
            @NonNull final WebToolBar webToolBar,
            @NonNull final RelativeLayout wvContainer,
            @NonNull final FrameLayout dictLanraRexLayer,
            @NonNull final FrameLayout homeFragmentContainer, @NonNull final ImageView loadingImageView,
            @NonNull final LinearLayout loadingView,
            @NonNull final LinearLayout ocrRestoreBtnLayer,
            @NonNull final OcrRestoreHintBinding ocrRestoreHintLayer,
            @NonNull final FrameLayout stoppedServiceHintLayer,
            @NonNull final CustomSwipeRefreshLayout swipeRefreshLayout,
            @NonNull final FrameLayout webviewVideoFullscreen) {
        this.root = root;
        this.composeView = composeView;
        this.dicHomeConfigView = dicHomeConfigView;
        this.dicServiceMenuAllEditView = dicServiceMenuAllEditView;
        this.dicServiceMenuAllView = dicServiceMenuAllView;
        this.dicServiceMenuDimmedFg = dicServiceMenuDimmedFg;
        this.dicServiceMenuView = dicServiceMenuView;
        this.dicWebviewMaskView = dicWebviewMaskView;
        this.networkErrorHintLayer = networkErrorHintLayer;
        this.rootContainer = rootContainer;
        this.voiceRecFragmentContainer = voiceRecFragmentContainer;
        this.webToolBar = webToolBar;
        this.wvContainer = wvContainer;
        this.dictLanraRexLayer = dictLanraRexLayer;
        this.homeFragmentContainer = homeFragmentContainer;
        this.loadingImageView = loadingImageView;
        this.loadingView = loadingView;
        this.ocrRestoreBtnLayer = ocrRestoreBtnLayer;
        this.ocrRestoreHintLayer = ocrRestoreHintLayer;
        this.stoppedServiceHintLayer = stoppedServiceHintLayer;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.webviewVideoFullscreen = webviewVideoFullscreen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates without a parent, so the root's layout attributes have no parent to produce layout
     * params from.
     */
    @NonNull
    public static WebViewActivityBinding inflate(@NonNull final LayoutInflater inflater) {
        return WebViewActivityBinding.inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static WebViewActivityBinding inflateWithParent(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated with attachToRoot false so the parent only supplies layout params; the optional
        // attach follows.
        View root = inflater.inflate(AppResources.LayoutIds.dic_webview_activity, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does all the lookups; inflation itself never checks for the required views.
        return WebViewActivityBinding.bind(root);
    }

    @NonNull
    public static WebViewActivityBinding bind(@NonNull final View rootView) {
        // i holds the id of the view looked up last; it names the missing view on failure
        int i;
        // missingId is assigned only on the failure path, after every nested branch has fallen
        // through.
        String missingId;
        // Each step sets i before its lookup and tests the result before the next one, so the
        // nesting fixes the lookup order from compose_view through webview_video_fullscreen.
        i = AppResources.Ids.compose_view;
        final ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, i);
        if (composeView != null) {
            i = AppResources.Ids.dic_home_config_view;
            final FrameLayout dicHomeConfigView = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
            if (dicHomeConfigView != null) {
                i = AppResources.Ids.dic_service_menu_all_edit_view;
                final FrameLayout dicServiceMenuAllEditView = (FrameLayout) ViewBindings.findChildViewById(rootView,
                        i);
                if (dicServiceMenuAllEditView != null) {
                    i = AppResources.Ids.dic_service_menu_all_view;
                    final FrameLayout dicServiceMenuAllView = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                    if (dicServiceMenuAllView != null) {
                        i = AppResources.Ids.dic_service_menu_dimmed_fg;
                        final View dicServiceMenuDimmedFg = ViewBindings.findChildViewById(rootView, i);
                        if (dicServiceMenuDimmedFg != null) {
                            i = AppResources.Ids.dic_service_menu_view;
                            final FrameLayout dicServiceMenuView = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                            if (dicServiceMenuView != null) {
                                i = AppResources.Ids.dic_webview_mask_view;
                                final View dicWebviewMaskView = ViewBindings.findChildViewById(rootView, i);
                                if (dicWebviewMaskView != null) {
                                    i = AppResources.Ids.dic_webview_network_error_hint_layer;
                                    final View networkErrorHintView = ViewBindings.findChildViewById(rootView, i);
                                    if (networkErrorHintView != null) {
                                        // The nested bind runs as soon as the include is found.
                                        // Any exception it throws leaves this method before the
                                        // later ids are checked, so it does not reach the message
                                        // at the end.
                                        final NetworkErrorHintLayerBinding networkErrorHintLayer = NetworkErrorHintLayerBinding.bind(networkErrorHintView);
                                        // The root needs no lookup; this cast throws
                                        // ClassCastException if rootView is not a
                                        // ConstraintLayout. i keeps the network error id until the
                                        // next assignment.
                                        final ConstraintLayout rootContainer = (ConstraintLayout) rootView;
                                        i = AppResources.Ids.dic_webview_voice_rec_fragment_container;
                                        final FrameLayout voiceRecFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (voiceRecFragmentContainer != null) {
                                            i = AppResources.Ids.dic_webview_webtoolbar;
                                            final WebToolBar webToolBar = (WebToolBar) ViewBindings.findChildViewById(rootView, i);
                                            if (webToolBar != null) {
                                                i = AppResources.Ids.dic_webview_wvcontainer_rl;
                                                final RelativeLayout wvContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (wvContainer != null) {
                                                    i = AppResources.Ids.dict_zh_pron_eval_layer;
                                                    final FrameLayout dictLanraRexLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (dictLanraRexLayer != null) {
                                                        i = AppResources.Ids.home_fragment_container;
                                                        final FrameLayout homeFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                        if (homeFragmentContainer != null) {
                                                            i = AppResources.Ids.loading_image_view;
                                                            final ImageView loadingImageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                            if (loadingImageView != null) {
                                                                i = AppResources.Ids.loading_view;
                                                                final LinearLayout loadingView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                if (loadingView != null) {
                                                                    i = AppResources.Ids.ocr_restore_btn_layer;
                                                                    final LinearLayout ocrRestoreBtnLayer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (ocrRestoreBtnLayer != null) {
                                                                        i = AppResources.Ids.ocr_restore_hint_layer;
                                                                        final View ocrRestoreHintView = ViewBindings.findChildViewById(rootView, i);
                                                                        if (ocrRestoreHintView != null) {
                                                                            // Like the network error layer, the included OCR
                                                                            // hint view is bound at once, so a failure inside it
                                                                            // surfaces from OcrRestoreHintBinding.bind before
                                                                            // stopped_service_hint_layer is checked.
                                                                            final OcrRestoreHintBinding ocrRestoreHintLayer = OcrRestoreHintBinding.bind(ocrRestoreHintView);
                                                                            i = AppResources.Ids.stopped_service_hint_layer;
                                                                            final FrameLayout stoppedServiceHintLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                                            if (stoppedServiceHintLayer != null) {
                                                                                i = AppResources.Ids.swipe_refresh_layout;
                                                                                final CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                if (swipeRefreshLayout != null) {
                                                                                    i = AppResources.Ids.webview_video_fullscreen;
                                                                                    final FrameLayout webviewVideoFullscreen = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (webviewVideoFullscreen != null) {
                                                                                        // Reached only when all twenty required lookups
                                                                                        // returned non-null views; rootContainer fills both
                                                                                        // the root and rootContainer slots.
                                                                                        return new WebViewActivityBinding(rootContainer, composeView, dicHomeConfigView, dicServiceMenuAllEditView, dicServiceMenuAllView, dicServiceMenuDimmedFg, dicServiceMenuView, dicWebviewMaskView, networkErrorHintLayer, rootContainer, voiceRecFragmentContainer, webToolBar, wvContainer, dictLanraRexLayer, homeFragmentContainer, loadingImageView, loadingView, ocrRestoreBtnLayer, ocrRestoreHintLayer, stoppedServiceHintLayer, swipeRefreshLayout, webviewVideoFullscreen);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to loading_view is present but ocr_restore_btn_layer is not, i
        // equals ocr_restore_btn_layer here, and getResourceName turns it into the full resource
        // name for the message.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
