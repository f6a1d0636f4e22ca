/*
 * Binds the service_menu_all_dict_edit_fav_item layout, a LinearLayout root with seven required
 * children, among them delete, move-down and move-up buttons. inflate builds the tree and hands
 * the root to bind, which resolves the children one after another in a fixed order. The first
 * lookup that returns null ends the chain, and its ID, still held in id, is reported in a
 * NullPointerException. Otherwise all seven views are stored in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class ServiceMenuAllDictEditFavItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ConstraintLayout contentLayer;

    /**
     * Held as a plain View, so a view of any type carrying item_divider satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    /**
     * Typed ImageButton, unlike the plain ImageView icon. A view of another class under
     * item_icon_del makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final ImageButton deleteButton;

    @NonNull
    public final ImageButton moveDownButton;

    @NonNull
    public final ImageButton moveUpButton;

    @NonNull
    public final TextView nameText;

    public ServiceMenuAllDictEditFavItemBinding(@NonNull LinearLayout root,
            @NonNull ConstraintLayout contentLayer, @NonNull View divider,
            @NonNull ImageView icon, @NonNull ImageButton deleteButton,
            @NonNull ImageButton moveDownButton, @NonNull ImageButton moveUpButton,
            @NonNull TextView nameText) {
        this.root = root;
        this.contentLayer = contentLayer;
        this.divider = divider;
        this.icon = icon;
        this.deleteButton = deleteButton;
        this.moveDownButton = moveDownButton;
        this.moveUpButton = moveUpButton;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ServiceMenuAllDictEditFavItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceMenuAllDictEditFavItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens through the addView below when
        // attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.service_menu_all_dict_edit_fav_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceMenuAllDictEditFavItemBinding bind(@NonNull View rootView) {
        // The order of lookups decides which ID is reported when several are missing. With both
        // item_move_up and item_name absent, the chain stops at item_move_up and the message names
        // it.
        int id = AppResources.Ids.item_content_layer;
        ConstraintLayout contentLayer = ViewBindings.findChildViewById(rootView, id);
        if (contentLayer != null) {
            id = AppResources.Ids.item_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = AppResources.Ids.item_icon;
                ImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = AppResources.Ids.item_icon_del;
                    ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
                    if (deleteButton != null) {
                        id = AppResources.Ids.item_move_down;
                        ImageButton moveDownButton = ViewBindings.findChildViewById(rootView, id);
                        if (moveDownButton != null) {
                            id = AppResources.Ids.item_move_up;
                            ImageButton moveUpButton = ViewBindings.findChildViewById(rootView, id);
                            if (moveUpButton != null) {
                                id = AppResources.Ids.item_name;
                                TextView nameText = ViewBindings.findChildViewById(rootView, id);
                                if (nameText != null) {
                                    // Reached only after all seven lookups return non-null. The
                                    // cast throws ClassCastException if the root is not a
                                    // LinearLayout.
                                    return new ServiceMenuAllDictEditFavItemBinding((LinearLayout) rootView, contentLayer, divider, icon, deleteButton, moveDownButton, moveUpButton, nameText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
