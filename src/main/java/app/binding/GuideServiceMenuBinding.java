package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the single guide image of fragment_guide_servicemenu under a RelativeLayout root.
 */
public final class GuideServiceMenuBinding implements b_2 {
    @o0_2
    public final RelativeLayout root;

    /**
     * 가이드 GIF 이미지
     */
    @o0_2
    public final ImageView guideGifLayer;

    public GuideServiceMenuBinding(@o0_2 final RelativeLayout root,
            @o0_2 final ImageView guideGifLayer) {
        this.root = root;
        this.guideGifLayer = guideGifLayer;
    }

    @Override
    @o0_2
    public RelativeLayout getRoot() {
        return this.root;
    }

    @o0_2
    public static GuideServiceMenuBinding inflate(@o0_2 final LayoutInflater inflater) {
        return GuideServiceMenuBinding.inflateWithParent(inflater, null, false);
    }

    @o0_2
    public static GuideServiceMenuBinding inflateWithParent(@o0_2 final LayoutInflater inflater,
            @q0_2 final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching, so the root takes its layout params from parent. Attaching
        // happens below and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_guide_servicemenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return GuideServiceMenuBinding.bind(root);
    }

    /**
     * Only guide_gif_layer is required, and if it yields null the exception names it. The root
     * view must be a RelativeLayout, or the cast throws ClassCastException.
     */
    @o0_2
    public static GuideServiceMenuBinding bind(@o0_2 final View rootView) {
        int i;
        String missingId;
        i = AppResources.Ids.guide_gif_layer;
        final ImageView guideGifLayer = (ImageView) c_2.a(rootView, i);
        if (guideGifLayer != null) {
            return new GuideServiceMenuBinding((RelativeLayout) rootView, guideGifLayer);
        }
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
