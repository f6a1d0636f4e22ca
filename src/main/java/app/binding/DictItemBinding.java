/*
 * Binds one dictionary list item, made of a check box and a name label inside a LinearLayout root.
 * bind checks the check box first and the label second, so when a view is missing, the error names
 * the first lookup that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class DictItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView nameText;

    public DictItemBinding(@NonNull LinearLayout root, @NonNull CheckBox checkBox,
            @NonNull LinearLayout itemLayout, @NonNull TextView nameText) {
        this.root = root;
        this.checkBox = checkBox;
        this.itemLayout = itemLayout;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DictItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DictItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached and added to parent only on request, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.home_config_dict_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DictItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.dict_item_cb;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // itemLayout is the root itself rather than a child, so root and itemLayout always
            // refer to the same view.
            LinearLayout itemLayout = (LinearLayout) rootView;

            id = AppResources.ViewIds.dict_item_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                // Example: if both views are missing, the message names dict_item_cb, because that
                // lookup runs first and leaves the block.
                break missingId;
            }

            return new DictItemBinding((LinearLayout) rootView, checkBox, itemLayout, nameText);
        }
        // getResourceName turns the integer ID into its full resource name for the message; it
        // throws Resources.NotFoundException if the resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
