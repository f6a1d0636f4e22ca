/*
 * Wraps the dictionary-home configuration screen so callers reach its sixteen views through final
 * fields instead of repeated lookups. Control runs inflate, then bind, then the constructor:
 * inflate builds the view tree from AppResources.LayoutIds.fragment_home_config, and bind finds
 * each required child by id and stops at the first absent one. Nothing is shared between
 * instances, and fields never change after construction. Callers that already hold an inflated
 * tree can call bind directly and skip inflate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeConfigBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it receives to RelativeLayout, so a root of any
     * other type fails with ClassCastException only after every child has been found.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RecyclerView allDictRv;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final TextView bottomBtnDictName;

    @NonNull
    public final LinearLayout bottomBtnLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final ImageView guideIv;

    @NonNull
    public final View homeConfigListBtnAllBottomLine;

    @NonNull
    public final RelativeLayout homeConfigListBtnAllRl;

    @NonNull
    public final TextView homeConfigListBtnAllTv;

    @NonNull
    public final View homeConfigListBtnRecommendBottomLine;

    @NonNull
    public final RelativeLayout homeConfigListBtnRecommendRl;

    @NonNull
    public final TextView homeConfigListBtnRecommendTv;

    @NonNull
    public final RecyclerView recommendDictRv;

    @NonNull
    public final ViewFlipper recommendDictVf;

    @NonNull
    public final TextView titleText;

    /**
     * Stores the references without checking them; bind is the path that guarantees each one was
     * actually found under the root.
     */
    public HomeConfigBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView allDictRv,
            @NonNull ImageView backBtn, @NonNull TextView bottomBtnDictName,
            @NonNull LinearLayout bottomBtnLayout, @NonNull RelativeLayout bottomLayout,
            @NonNull ImageView guideIv, @NonNull View homeConfigListBtnAllBottomLine,
            @NonNull RelativeLayout homeConfigListBtnAllRl, @NonNull TextView homeConfigListBtnAllTv,
            @NonNull View homeConfigListBtnRecommendBottomLine,
            @NonNull RelativeLayout homeConfigListBtnRecommendRl,
            @NonNull TextView homeConfigListBtnRecommendTv,
            @NonNull RecyclerView recommendDictRv, @NonNull ViewFlipper recommendDictVf,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.allDictRv = allDictRv;
        this.backBtn = backBtn;
        this.bottomBtnDictName = bottomBtnDictName;
        this.bottomBtnLayout = bottomBtnLayout;
        this.bottomLayout = bottomLayout;
        this.guideIv = guideIv;
        this.homeConfigListBtnAllBottomLine = homeConfigListBtnAllBottomLine;
        this.homeConfigListBtnAllRl = homeConfigListBtnAllRl;
        this.homeConfigListBtnAllTv = homeConfigListBtnAllTv;
        this.homeConfigListBtnRecommendBottomLine = homeConfigListBtnRecommendBottomLine;
        this.homeConfigListBtnRecommendRl = homeConfigListBtnRecommendRl;
        this.homeConfigListBtnRecommendTv = homeConfigListBtnRecommendTv;
        this.recommendDictRv = recommendDictRv;
        this.recommendDictVf = recommendDictVf;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs; a non-null parent still supplies matching layout params.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_home_config, parent, false);
        // When attachToParent is true, parent is dereferenced here, so it must be non-null in that
        // case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeConfigBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up; it is reported when that view is missing
        int id;
        // The labeled block is left only by break, which skips the return and falls through to the
        // throw below; a normal exit always returns.
        missingId: {
            // Each id is assigned before its lookup, so after a break id names exactly the view
            // that was absent; lookups run in this fixed order, so if both back_btn and guide_iv
            // are missing, only back_btn is reported.
            id = AppResources.id.home_config_all_dict_rv;
            // findChildViewById searches the root's descendants, not the root itself, so a child
            // carrying the root's own id is not matched.
            RecyclerView allDictRv = ViewBindings.findChildViewById(rootView, id);
            if (allDictRv == null) {
                break missingId;
            }

            id = AppResources.id.home_config_back_btn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = AppResources.id.home_config_bottom_btn_dict_name;
            TextView bottomBtnDictName = ViewBindings.findChildViewById(rootView, id);
            if (bottomBtnDictName == null) {
                break missingId;
            }

            id = AppResources.id.home_config_bottom_btn_ll;
            LinearLayout bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomBtnLayout == null) {
                break missingId;
            }

            id = AppResources.id.home_config_bottom_rl;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = AppResources.id.home_config_guide_iv;
            ImageView guideIv = ViewBindings.findChildViewById(rootView, id);
            if (guideIv == null) {
                break missingId;
            }

            id = AppResources.id.home_config_list_btn_all_bottom_line;
            // Declared as plain View, so any view type with this id satisfies the lookup.
            View homeConfigListBtnAllBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (homeConfigListBtnAllBottomLine == null) {
                break missingId;
            }

            id = AppResources.id.home_config_list_btn_all_rl;
            RelativeLayout homeConfigListBtnAllRl = ViewBindings.findChildViewById(rootView, id);
            if (homeConfigListBtnAllRl == null) {
                break missingId;
            }

            id = AppResources.id.home_config_list_btn_all_tv;
            TextView homeConfigListBtnAllTv = ViewBindings.findChildViewById(rootView, id);
            if (homeConfigListBtnAllTv == null) {
                break missingId;
            }

            id = AppResources.id.home_config_list_btn_recommend_bottom_line;
            View homeConfigListBtnRecommendBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (homeConfigListBtnRecommendBottomLine == null) {
                break missingId;
            }

            id = AppResources.id.home_config_list_btn_recommend_rl;
            RelativeLayout homeConfigListBtnRecommendRl = ViewBindings.findChildViewById(rootView, id);
            if (homeConfigListBtnRecommendRl == null) {
                break missingId;
            }

            id = AppResources.id.home_config_list_btn_recommend_tv;
            TextView homeConfigListBtnRecommendTv = ViewBindings.findChildViewById(rootView, id);
            if (homeConfigListBtnRecommendTv == null) {
                break missingId;
            }

            id = AppResources.id.home_config_recommend_dict_rv;
            RecyclerView recommendDictRv = ViewBindings.findChildViewById(rootView, id);
            if (recommendDictRv == null) {
                break missingId;
            }

            id = AppResources.id.home_config_recommend_dict_vf;
            ViewFlipper recommendDictVf = ViewBindings.findChildViewById(rootView, id);
            if (recommendDictVf == null) {
                break missingId;
            }

            id = AppResources.id.home_config_title_tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // All fifteen children are non-null here; only the root cast can still fail.
            return new HomeConfigBinding((RelativeLayout) rootView, allDictRv, backBtn,
                    bottomBtnDictName, bottomBtnLayout, bottomLayout, guideIv,
                    homeConfigListBtnAllBottomLine, homeConfigListBtnAllRl, homeConfigListBtnAllTv,
                    homeConfigListBtnRecommendBottomLine, homeConfigListBtnRecommendRl,
                    homeConfigListBtnRecommendTv, recommendDictRv, recommendDictVf, titleText);
        }
        // getResourceName turns the int id into a readable "package:id/name" form for the message;
        // an id unknown to the resources makes this call throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException, not as a null return, so callers never
        // receive a half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
