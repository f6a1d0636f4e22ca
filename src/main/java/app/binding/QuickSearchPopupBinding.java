/*
 * Binds the quicksearch_popup_layer layout, a FrameLayout root holding a close image, content and
 * hint texts and a dict list container. inflate builds the tree and passes the root to bind, which
 * resolves the four children in a fixed order and stops at the first one missing. The resulting
 * fields let popup code reach each view directly, with no further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.R;

public final class QuickSearchPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final LinearLayoutCompat dictList;

    @NonNull
    public final TextView hintText;

    public QuickSearchPopupBinding(@NonNull FrameLayout root,
            @NonNull ImageView closeButton, @NonNull TextView contentText,
            @NonNull LinearLayoutCompat dictList, @NonNull TextView hintText) {
        this.root = root;
        this.closeButton = closeButton;
        this.contentText = contentText;
        this.dictList = dictList;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static QuickSearchPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickSearchPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done by the explicit addView below,
        // so both paths return through bind.
        View root = inflater.inflate(R.layout.quicksearch_popup_layer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickSearchPopupBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id before searching, so when a lookup returns null the variable
        // names that view. For example, if close and content exist but the dict list does not, id
        // is quick_search_dict_list when the exception is built.
        int id = R.id.quick_search_close;
        ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.quick_search_content;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText != null) {
                id = R.id.quick_search_dict_list;
                LinearLayoutCompat dictList = ViewBindings.findChildViewById(rootView, id);
                if (dictList != null) {
                    id = R.id.quick_search_hint;
                    TextView hintText = ViewBindings.findChildViewById(rootView, id);
                    if (hintText != null) {
                        // Reached only when all four lookups succeed. The root cast throws
                        // ClassCastException if the layout root is not a FrameLayout.
                        return new QuickSearchPopupBinding((FrameLayout) rootView, closeButton, contentText, dictList, hintText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
