/*
 * Binds the guide service menu layout, a RelativeLayout root with one ImageView child,
 * guideGifLayer. Inflation goes through inflateWithParent, which hands the new view to bind. bind
 * returns a holder when the image view is found and throws a NullPointerException naming its id
 * when it is not.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideServiceMenuBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * 가이드 GIF 이미지
     */
    @NonNull
    public final ImageView guideGifLayer;

    public GuideServiceMenuBinding(@NonNull final RelativeLayout root,
            @NonNull final ImageView guideGifLayer) {
        this.root = root;
        this.guideGifLayer = guideGifLayer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static GuideServiceMenuBinding inflate(@NonNull final LayoutInflater inflater) {
        return GuideServiceMenuBinding.inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static GuideServiceMenuBinding inflateWithParent(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attach false lets the root take its layout params from the parent
        // without being added twice.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_guide_servicemenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return GuideServiceMenuBinding.bind(root);
    }

    @NonNull
    public static GuideServiceMenuBinding bind(@NonNull final View rootView) {
        int i;
        String missingId;
        i = AppResources.Ids.guide_gif_layer;
        final ImageView guideGifLayer = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (guideGifLayer != null) {
            // rootView must itself be a RelativeLayout for this cast to succeed.
            return new GuideServiceMenuBinding((RelativeLayout) rootView, guideGifLayer);
        }
        // guide_gif_layer is the only lookup that can fail here, so the message always names that
        // id.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
