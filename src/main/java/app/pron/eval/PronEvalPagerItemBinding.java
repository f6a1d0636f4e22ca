/*
 * View binding for one pronunciation evaluation pager page. inflate creates the page layout
 * unattached, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * required child in a fixed order and binds the included guide layout through
 * PronEvalGuideBinding. It builds the binding only when every view is present; otherwise it throws
 * naming the first missing id.
 */
package app.pron.eval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PronEvalPagerItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * Bound from view id content_01; titleLayer and titleTextLayer come from content_01_layer and
     * content_01_text_layer.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout titleLayer;

    @NonNull
    public final LinearLayout titleTextLayer;

    /**
     * Bound from view id content_02, with subtitleLayer from content_02_layer.
     */
    @NonNull
    public final TextView subtitle;

    @NonNull
    public final FrameLayout subtitleLayer;

    @NonNull
    public final ImageView panda;

    /**
     * Bound from view id pron_play_btn.
     */
    @NonNull
    public final ImageView playButton;

    /**
     * Bound from view id zh_pron_eval_content_layer; zhGuideButton comes from zh_pron_guide_btn.
     */
    @NonNull
    public final LinearLayout zhEvalContentLayer;

    @NonNull
    public final ImageView zhGuideButton;

    /**
     * Nested binding for the included guide, rooted at view id zh_pron_guide_layer and holding
     * that layout's close button.
     */
    @NonNull
    public final PronEvalGuideBinding zhGuideLayout;

    /**
     * Bound from zh_pron_my_pron_btn; the icon and text fields come from zh_pron_my_pron_icon and
     * zh_pron_my_pron_text.
     */
    @NonNull
    public final LinearLayout zhMyPronButton;

    @NonNull
    public final ImageView zhMyPronIcon;

    @NonNull
    public final TextView zhMyPronText;

    public PronEvalPagerItemBinding(@NonNull RelativeLayout root, @NonNull TextView title,
            @NonNull FrameLayout titleLayer, @NonNull LinearLayout titleTextLayer,
            @NonNull TextView subtitle, @NonNull FrameLayout subtitleLayer,
            @NonNull ImageView panda, @NonNull ImageView playButton,
            @NonNull LinearLayout zhEvalContentLayer, @NonNull ImageView zhGuideButton,
            @NonNull PronEvalGuideBinding zhGuideLayout, @NonNull LinearLayout zhMyPronButton,
            @NonNull ImageView zhMyPronIcon, @NonNull TextView zhMyPronText) {
        this.root = root;
        this.title = title;
        this.titleLayer = titleLayer;
        this.titleTextLayer = titleTextLayer;
        this.subtitle = subtitle;
        this.subtitleLayer = subtitleLayer;
        this.panda = panda;
        this.playButton = playButton;
        this.zhEvalContentLayer = zhEvalContentLayer;
        this.zhGuideButton = zhGuideButton;
        this.zhGuideLayout = zhGuideLayout;
        this.zhMyPronButton = zhMyPronButton;
        this.zhMyPronIcon = zhMyPronIcon;
        this.zhMyPronText = zhMyPronText;
    }

    /**
     * Returns the RelativeLayout that bind cast from the inflated or given root view.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static PronEvalPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is created detached and is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PronEvalPagerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attached manually after inflation so bind always receives this layout's root;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(com.nhn.android.naverdic.R.layout.pron_eval_pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PronEvalPagerItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Setting id before each lookup keeps it naming the view being searched, so a break
            // leaves the failing id in place. If content_02 is missing, the message names
            // content_02 even though the three earlier views were found.
            id = com.nhn.android.naverdic.R.id.content_01;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.content_01_layer;
            FrameLayout titleLayer = ViewBindings.findChildViewById(rootView, id);
            if (titleLayer == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.content_01_text_layer;
            LinearLayout titleTextLayer = ViewBindings.findChildViewById(rootView, id);
            if (titleTextLayer == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.content_02;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.content_02_layer;
            FrameLayout subtitleLayer = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLayer == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.panda;
            ImageView panda = ViewBindings.findChildViewById(rootView, id);
            if (panda == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.pron_play_btn;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.zh_pron_eval_content_layer;
            LinearLayout zhEvalContentLayer = ViewBindings.findChildViewById(rootView, id);
            if (zhEvalContentLayer == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.zh_pron_guide_btn;
            ImageView zhGuideButton = ViewBindings.findChildViewById(rootView, id);
            if (zhGuideButton == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.zh_pron_guide_layer;
            // Fetched as a plain View because only its root is needed here; its own children are
            // resolved by the nested bind.
            View zhGuideLayout = ViewBindings.findChildViewById(rootView, id);
            if (zhGuideLayout == null) {
                break missingId;
            }
            // A guide missing its close button throws inside PronEvalGuideBinding.bind, with that
            // method's message naming zh_pron_guide_close_btn, so this method's id is not
            // reported.
            PronEvalGuideBinding binding_zhGuideLayout = PronEvalGuideBinding.bind(zhGuideLayout);

            id = com.nhn.android.naverdic.R.id.zh_pron_my_pron_btn;
            LinearLayout zhMyPronButton = ViewBindings.findChildViewById(rootView, id);
            if (zhMyPronButton == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.zh_pron_my_pron_icon;
            ImageView zhMyPronIcon = ViewBindings.findChildViewById(rootView, id);
            if (zhMyPronIcon == null) {
                break missingId;
            }

            id = com.nhn.android.naverdic.R.id.zh_pron_my_pron_text;
            TextView zhMyPronText = ViewBindings.findChildViewById(rootView, id);
            if (zhMyPronText == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast requires the page root to
            // be a RelativeLayout.
            return new PronEvalPagerItemBinding((RelativeLayout) rootView, title, titleLayer,
                    titleTextLayer, subtitle, subtitleLayer, panda, playButton,
                    zhEvalContentLayer, zhGuideButton, binding_zhGuideLayout, zhMyPronButton,
                    zhMyPronIcon, zhMyPronText);
        }
        // The resource name, not the numeric id, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
