/*
 * Binds the service menu panel. Its views are grouped by name into a recent set and a favorite
 * set, each with a button, icon, label and RecyclerView, plus a handler bar, a history delete
 * button, a settings button, a hint text and two container layouts. inflate always builds a
 * detached tree and attaches it only on request, then bind resolves fourteen child views by ID in
 * a fixed order. The first lookup that returns null stops the search and throws with that view's
 * resource name, so a partly filled binding is never built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class ServiceMenuBinding implements ViewBinding {

    /**
     * The top RelativeLayout of the inflated layout, returned by getRoot.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout contentLayer;

    @NonNull
    public final RecyclerView favoriteRecycler;

    @NonNull
    public final LinearLayout favoriteButton;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final TextView favoriteText;

    @NonNull
    public final ImageButton handlerBar;

    @NonNull
    public final ImageView historyDeleteButton;

    @NonNull
    public final LinearLayout layer;

    @NonNull
    public final TextView noRecentHintText;

    @NonNull
    public final RecyclerView recentRecycler;

    @NonNull
    public final LinearLayout recentButton;

    @NonNull
    public final ImageView recentIcon;

    @NonNull
    public final TextView recentText;

    @NonNull
    public final ImageView settingButton;

    /**
     * Takes views that are already resolved; bind checks every view for null before it calls here.
     */
    public ServiceMenuBinding(@NonNull RelativeLayout root, @NonNull LinearLayout contentLayer,
            @NonNull RecyclerView favoriteRecycler, @NonNull LinearLayout favoriteButton,
            @NonNull ImageView favoriteIcon, @NonNull TextView favoriteText,
            @NonNull ImageButton handlerBar, @NonNull ImageView historyDeleteButton,
            @NonNull LinearLayout layer, @NonNull TextView noRecentHintText,
            @NonNull RecyclerView recentRecycler, @NonNull LinearLayout recentButton,
            @NonNull ImageView recentIcon, @NonNull TextView recentText,
            @NonNull ImageView settingButton) {
        this.root = root;
        this.contentLayer = contentLayer;
        this.favoriteRecycler = favoriteRecycler;
        this.favoriteButton = favoriteButton;
        this.favoriteIcon = favoriteIcon;
        this.favoriteText = favoriteText;
        this.handlerBar = handlerBar;
        this.historyDeleteButton = historyDeleteButton;
        this.layer = layer;
        this.noRecentHintText = noRecentHintText;
        this.recentRecycler = recentRecycler;
        this.recentButton = recentButton;
        this.recentIcon = recentIcon;
        this.recentText = recentText;
        this.settingButton = settingButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ServiceMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters during inflation, and attaching happens below
        // so the returned root stays the inflated view. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_service_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceMenuBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the block is left early it still holds the
        // ID that came back null.
        int id;
        missingId: {
            id = AppResources.ViewIds.service_menu_content_layer;
            // findChildViewById returns null when no descendant matches. The typed local variable
            // casts the result, so a view of another class throws ClassCastException on
            // assignment.
            LinearLayout contentLayer = ViewBindings.findChildViewById(rootView, id);
            if (contentLayer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_favorite;
            // The favorite and recent lists are separate RecyclerViews with their own IDs; the
            // recent one is looked up further down.
            RecyclerView favoriteRecycler = ViewBindings.findChildViewById(rootView, id);
            if (favoriteRecycler == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_favorite_btn;
            LinearLayout favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_favorite_iv;
            ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (favoriteIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_favorite_tv;
            TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
            if (favoriteText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_handler_bar;
            // handlerBar must be an ImageButton, unlike the ImageView buttons, or the assignment
            // throws ClassCastException.
            ImageButton handlerBar = ViewBindings.findChildViewById(rootView, id);
            if (handlerBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_history_del_btn;
            ImageView historyDeleteButton = ViewBindings.findChildViewById(rootView, id);
            if (historyDeleteButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_layer;
            LinearLayout layer = ViewBindings.findChildViewById(rootView, id);
            if (layer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_no_recent_hint_tv;
            TextView noRecentHintText = ViewBindings.findChildViewById(rootView, id);
            if (noRecentHintText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_recent;
            RecyclerView recentRecycler = ViewBindings.findChildViewById(rootView, id);
            if (recentRecycler == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_recent_btn;
            LinearLayout recentButton = ViewBindings.findChildViewById(rootView, id);
            if (recentButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_recent_iv;
            ImageView recentIcon = ViewBindings.findChildViewById(rootView, id);
            if (recentIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_recent_tv;
            TextView recentText = ViewBindings.findChildViewById(rootView, id);
            if (recentText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.service_menu_setting_btn;
            ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
            if (settingButton == null) {
                // Example: if both service_menu_recent_tv and service_menu_setting_btn are absent,
                // the message names service_menu_recent_tv, because the lookups stop at the first
                // null.
                break missingId;
            }

            // The root is cast to RelativeLayout only after all fourteen lookups pass; any other
            // root type throws ClassCastException here.
            return new ServiceMenuBinding((RelativeLayout) rootView, contentLayer, favoriteRecycler,
                    favoriteButton, favoriteIcon, favoriteText, handlerBar, historyDeleteButton,
                    layer, noRecentHintText, recentRecycler, recentButton, recentIcon, recentText,
                    settingButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Resource names have the form package:type/entry, so the message ends with the entry name
        // of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
