/*
 * Binds the layout_webtoolbar layout, a LinearLayout toolbar whose back, forward, bookmark, home,
 * setting and share controls and several of their images become final fields. inflate builds the
 * tree and passes the root to bind, which resolves eleven children in a fixed order, each nested
 * inside the previous null check. The first missing child stops the chain, and its ID, still held
 * in id, is turned into a resource name for a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class WebToolbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Button fields are LinearLayout containers rather than image buttons. The back, bookmark and
     * forward containers each have a separate image field found by its own ID; setting and share
     * have none.
     */
    @NonNull
    public final LinearLayout backButton;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final LinearLayout bookmarkButton;

    @NonNull
    public final ImageView bookmarkImage;

    @NonNull
    public final LinearLayout forwardButton;

    /**
     * Looked up under btn_webtoolbar_front_img, not under an ID containing forward.
     */
    @NonNull
    public final ImageView forwardImage;

    /**
     * A ViewAnimator, not a LinearLayout like the other buttons. The plain and highlight home
     * images are bound as separate fields.
     */
    @NonNull
    public final ViewAnimator homeButton;

    @NonNull
    public final ImageView homeHighlightImage;

    @NonNull
    public final ImageView homeImage;

    @NonNull
    public final LinearLayout settingButton;

    @NonNull
    public final LinearLayout shareButton;

    public WebToolbarBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout backButton, @NonNull ImageView backImage,
            @NonNull LinearLayout bookmarkButton, @NonNull ImageView bookmarkImage,
            @NonNull LinearLayout forwardButton, @NonNull ImageView forwardImage,
            @NonNull ViewAnimator homeButton, @NonNull ImageView homeHighlightImage,
            @NonNull ImageView homeImage, @NonNull LinearLayout settingButton,
            @NonNull LinearLayout shareButton) {
        this.root = root;
        this.backButton = backButton;
        this.backImage = backImage;
        this.bookmarkButton = bookmarkButton;
        this.bookmarkImage = bookmarkImage;
        this.forwardButton = forwardButton;
        this.forwardImage = forwardImage;
        this.homeButton = homeButton;
        this.homeHighlightImage = homeHighlightImage;
        this.homeImage = homeImage;
        this.settingButton = settingButton;
        this.shareButton = shareButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, so no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed to the inflater as false. The addView below attaches when
        // asked, so both paths return through bind.
        View root = inflater.inflate(AppResources.LayoutIds.layout_webtoolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebToolbarBinding bind(@NonNull View rootView) {
        // Lookup order is back, back image, bookmark, bookmark image, forward, forward image,
        // home, both home images, setting, share. If btn_webtoolbar_home_highlight_img is missing,
        // the seven lookups before it succeed, id holds that ID, and the lookups after it never
        // run.
        int id = AppResources.Ids.btn_webtoolbar_back;
        LinearLayout backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = AppResources.Ids.btn_webtoolbar_back_img;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage != null) {
                id = AppResources.Ids.btn_webtoolbar_bookmark;
                LinearLayout bookmarkButton = ViewBindings.findChildViewById(rootView, id);
                if (bookmarkButton != null) {
                    id = AppResources.Ids.btn_webtoolbar_bookmark_img;
                    ImageView bookmarkImage = ViewBindings.findChildViewById(rootView, id);
                    if (bookmarkImage != null) {
                        id = AppResources.Ids.btn_webtoolbar_forward;
                        LinearLayout forwardButton = ViewBindings.findChildViewById(rootView, id);
                        if (forwardButton != null) {
                            id = AppResources.Ids.btn_webtoolbar_front_img;
                            ImageView forwardImage = ViewBindings.findChildViewById(rootView, id);
                            if (forwardImage != null) {
                                id = AppResources.Ids.btn_webtoolbar_home;
                                // The generic lookup result is cast on assignment, so a view of
                                // another type under btn_webtoolbar_home throws ClassCastException
                                // rather than yielding null.
                                ViewAnimator homeButton = ViewBindings.findChildViewById(rootView, id);
                                if (homeButton != null) {
                                    id = AppResources.Ids.btn_webtoolbar_home_highlight_img;
                                    ImageView homeHighlightImage = ViewBindings.findChildViewById(rootView, id);
                                    if (homeHighlightImage != null) {
                                        id = AppResources.Ids.btn_webtoolbar_home_img;
                                        ImageView homeImage = ViewBindings.findChildViewById(rootView, id);
                                        if (homeImage != null) {
                                            id = AppResources.Ids.btn_webtoolbar_setting;
                                            LinearLayout settingButton = ViewBindings.findChildViewById(rootView, id);
                                            if (settingButton != null) {
                                                id = AppResources.Ids.btn_webtoolbar_share;
                                                LinearLayout shareButton = ViewBindings.findChildViewById(rootView, id);
                                                if (shareButton != null) {
                                                    // Reached only when all eleven lookups found a view.
                                                    // The root cast throws ClassCastException if the
                                                    // layout root is not a LinearLayout.
                                                    return new WebToolbarBinding((LinearLayout) rootView, backButton, backImage, bookmarkButton, bookmarkImage, forwardButton, forwardImage, homeButton, homeHighlightImage, homeImage, settingButton, shareButton);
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
        // getResourceName gives the package:type/entry form of id, which here is the ID of the
        // lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
