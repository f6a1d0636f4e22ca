/*
 * Binds the service_menu_all_dict_edit_add_item layout, a ConstraintLayout root holding an icon,
 * an add icon and a name text. The inflate overloads build the tree and pass its root to bind,
 * which looks up the three children in order and throws with the first missing ID's resource name.
 * Lookups search only under the given root, so the item_icon and item_name IDs also used by the
 * other item bindings do not interfere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class ServiceMenuAllDictEditAddItemBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The icon image view. displays the icon image.
     */
    @NonNull
    public final ImageView icon;

    /**
     * The icon add image view. displays the icon add image.
     */
    @NonNull
    public final ImageView addIcon;

    /**
     * The name text view. displays the name text.
     */
    @NonNull
    public final TextView nameText;

    public ServiceMenuAllDictEditAddItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull ImageView addIcon, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.icon = icon;
        this.addIcon = addIcon;
        this.nameText = nameText;
    }

    /**
     * @return the root view of this binding.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceMenuAllDictEditAddItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload for a detached item with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceMenuAllDictEditAddItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed to the inflater as false. When attaching is requested, the view
        // is added by the addView below instead.
        final View root = inflater.inflate(AppResources.LayoutIds.service_menu_all_dict_edit_add_item,
                parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceMenuAllDictEditAddItemBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up, so the exception after the nested checks names the
        // view that was missing. For example, it names item_icon_add when the icon exists but the
        // add icon does not.
        int id = AppResources.Ids.item_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = AppResources.Ids.item_icon_add;
            ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon != null) {
                id = AppResources.Ids.item_name;
                TextView nameText = ViewBindings.findChildViewById(rootView, id);
                if (nameText != null) {
                    // Reached only when all three children are found. The cast throws
                    // ClassCastException if the root is not a ConstraintLayout.
                    return new ServiceMenuAllDictEditAddItemBinding((ConstraintLayout) rootView, icon, addIcon, nameText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
