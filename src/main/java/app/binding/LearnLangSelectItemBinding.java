/*
 * Binds one row of the learning-language list: a check box and a name label inside a LinearLayout
 * root. inflate builds the row from fragment_learn_lang_select_item and hands it to bind, which
 * looks up both children and fails fast with the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LearnLangSelectItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView nameText;

    /**
     * container and rootView receive the same object when built by bind.
     */
    public LearnLangSelectItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
            @NonNull LinearLayout container, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.container = container;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LearnLangSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LearnLangSelectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the row root, not the parent, is what bind receives.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_learn_lang_select_item, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LearnLangSelectItemBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up; it is reported when that view is missing
        int id;
        missingId: {
            // Lookup order decides which id is reported when several are absent: the check box is
            // checked first.
            id = AppResources.id.mother_tongue_lang_item_cb;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // container is the root itself rather than a looked-up child, because
            // findChildViewById never matches the root view; this cast can throw
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;

            id = AppResources.id.mother_tongue_lang_item_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            return new LearnLangSelectItemBinding((LinearLayout) rootView, checkBox, container,
                    nameText);
        }
        // Builds "Missing required view with ID: package:id/name" from whichever id was set last
        // before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
