/*
 * Binds the service_menu_all_dict_item layout, a RelativeLayout root with an icon set layout, two
 * image views and a name text. inflate builds the tree and passes the root to bind, which finds
 * the four children in order and throws with the resource name of the first one missing. Lookups
 * are scoped to the given root, so the item_icon and item_name IDs shared with the edit item
 * bindings resolve within this item only.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class ServiceMenuAllDictItemBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The icon set layout.
     */
    @NonNull
    public final RelativeLayout iconSet;

    /**
     * The icon image view. displays the icon image.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Bound from item_icon_sup. It is required like the other children, so bind fails if the
     * layout lacks it.
     */
    @NonNull
    public final ImageView iconSup;

    /**
     * The name text view. displays the name text.
     */
    @NonNull
    public final TextView nameText;

    public ServiceMenuAllDictItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout iconSet,
            @NonNull ImageView icon, @NonNull ImageView iconSup, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.iconSet = iconSet;
        this.icon = icon;
        this.iconSup = iconSup;
        this.nameText = nameText;
    }

    /**
     * @return the root view of this binding.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceMenuAllDictItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceMenuAllDictItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches the view. The addView below does that when requested,
        // so both paths end in bind.
        final View root = inflater.inflate(AppResources.LayoutIds.service_menu_all_dict_item,
                parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceMenuAllDictItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failed lookup it names the absent view.
        // If icon_set itself is missing, the message names icon_set and no further lookup runs.
        int id = AppResources.Ids.icon_set;
        RelativeLayout iconSet = ViewBindings.findChildViewById(rootView, id);
        if (iconSet != null) {
            id = AppResources.Ids.item_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = AppResources.Ids.item_icon_sup;
                ImageView iconSup = ViewBindings.findChildViewById(rootView, id);
                if (iconSup != null) {
                    id = AppResources.Ids.item_name;
                    TextView nameText = ViewBindings.findChildViewById(rootView, id);
                    if (nameText != null) {
                        // The root cast fails with ClassCastException if the layout's root is
                        // another view type.
                        return new ServiceMenuAllDictItemBinding((RelativeLayout) rootView, iconSet, icon, iconSup, nameText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
