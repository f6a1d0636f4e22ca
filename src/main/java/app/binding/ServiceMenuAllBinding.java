/*
 * Holds typed references to the views of the fragment_service_menu_all layout, built either by
 * inflating that layout or by binding a view that is already inflated. Both inflate overloads
 * inflate without attaching, add the result to the parent themselves when asked, and then pass the
 * root to bind. bind looks up every required child id in a fixed order and throws on the first one
 * it cannot find, so no instance is ever built with a missing view. Every field is final and set
 * once in the constructor, so one instance always reflects exactly one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.Nullable;

public final class ServiceMenuAllBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the tree; bind casts the view it was given to RelativeLayout only after all child
     * lookups pass, so a root of another type fails there with a ClassCastException.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final LinearLayout menuLayer;

    @androidx.annotation.NonNull
    public final CardView relatedCardView;

    @androidx.annotation.NonNull
    public final ImageView closeButton;

    @androidx.annotation.NonNull
    public final LinearLayout contentLayer;

    @androidx.annotation.NonNull
    public final ImageView editButton;

    @androidx.annotation.NonNull
    public final RecyclerView favoriteList;

    @androidx.annotation.NonNull
    public final ImageView handlerBar;

    @androidx.annotation.NonNull
    public final TextView noRecentHintText;

    @androidx.annotation.NonNull
    public final RecyclerView recentList;

    @androidx.annotation.NonNull
    public final ImageView recentDeleteButton;

    @androidx.annotation.NonNull
    public final RecyclerView relatedList;

    /**
     * Stores the given views as they are, with no lookup or null check; bind is the path that
     * proves each view exists before calling this.
     */
    public ServiceMenuAllBinding(
            @androidx.annotation.NonNull RelativeLayout root,
            @androidx.annotation.NonNull LinearLayout menuLayer,
            @androidx.annotation.NonNull CardView relatedCardView,
            @androidx.annotation.NonNull ImageView closeButton,
            @androidx.annotation.NonNull LinearLayout contentLayer,
            @androidx.annotation.NonNull ImageView editButton,
            @androidx.annotation.NonNull RecyclerView favoriteList,
            @androidx.annotation.NonNull ImageView handlerBar,
            @androidx.annotation.NonNull TextView noRecentHintText,
            @androidx.annotation.NonNull RecyclerView recentList,
            @androidx.annotation.NonNull ImageView recentDeleteButton,
            @androidx.annotation.NonNull RecyclerView relatedList) {
        this.root = root;
        this.menuLayer = menuLayer;
        this.relatedCardView = relatedCardView;
        this.closeButton = closeButton;
        this.contentLayer = contentLayer;
        this.editButton = editButton;
        this.favoriteList = favoriteList;
        this.handlerBar = handlerBar;
        this.noRecentHintText = noRecentHintText;
        this.recentList = recentList;
        this.recentDeleteButton = recentDeleteButton;
        this.relatedList = relatedList;
    }

    /**
     * Returns the same root field that was stored at construction, typed as RelativeLayout rather
     * than plain View.
     */
    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater has no container to build layout parameters from, and the
     * caller must add getRoot() to a hierarchy itself.
     */
    @androidx.annotation.NonNull
    public static ServiceMenuAllBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return ServiceMenuAllBinding.inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it directly.
     */
    @androidx.annotation.NonNull
    public static ServiceMenuAllBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters from
        // parent without attaching; the addView below is then the only attach, so the view is
        // never added twice.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_service_menu_all, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a required view is missing the exception is thrown
        // while root is already inside parent.
        return ServiceMenuAllBinding.bind(root);
    }

    /**
     * The views are searched for below rootView, and rootView itself must be a RelativeLayout for
     * the final cast to pass.
     */
    @androidx.annotation.NonNull
    public static ServiceMenuAllBinding bind(@androidx.annotation.NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its resource name.
        int id;
        // Every failed lookup breaks to the error path after this block, and id still holds the id
        // that failed; for example, if menuLayer and relatedCardView resolve but closeButton does
        // not, id is service_menu_all_close when the block is left.
        missingId: {
            id = AppResources.ViewIds.service_all_menu_layer;
            LinearLayout menuLayer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (menuLayer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_all_menu_related_card_view;
            CardView relatedCardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (relatedCardView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_close;
            ImageView closeButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_content_layer;
            LinearLayout contentLayer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_edit_btn;
            ImageView editButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_favorite;
            RecyclerView favoriteList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (favoriteList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_handler_bar;
            ImageView handlerBar = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (handlerBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_no_recent_hint_tv;
            TextView noRecentHintText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noRecentHintText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_recent;
            RecyclerView recentList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recentList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_recent_del_btn;
            ImageView recentDeleteButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recentDeleteButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_all_related;
            RecyclerView relatedList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (relatedList == null) {
                break missingId;
            }

            // Reached only when all eleven lookups return views; the arguments are positional, so
            // their order must match the constructor parameters.
            return new ServiceMenuAllBinding((RelativeLayout) rootView, menuLayer, relatedCardView, closeButton,
                    contentLayer, editButton, favoriteList, handlerBar, noRecentHintText, recentList, recentDeleteButton,
                    relatedList);
        }
        // getResourceName turns the numeric id into its package:type/entry text for the message,
        // and throws Resources.NotFoundException if the id is unknown to those resources.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no handler and never receive a half-built
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
