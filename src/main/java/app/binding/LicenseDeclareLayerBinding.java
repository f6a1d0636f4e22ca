/*
 * Wraps the license_declare_layer layout in a view binding: the inflate overloads build the view
 * tree and pass its root to bind, which finds the two required text views and throws if either is
 * absent. Callers then reach the header and content text through the final fields instead of
 * repeating view lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.R;

public final class LicenseDeclareLayerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView headerText;

    public LicenseDeclareLayerBinding(@NonNull RelativeLayout root,
            @NonNull TextView contentText, @NonNull TextView headerText) {
        this.root = root;
        this.contentText = contentText;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LicenseDeclareLayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LicenseDeclareLayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can make layout params for the root. Attaching
        // is left to the addView below, so both paths end in the same bind call.
        View root = inflater.inflate(R.layout.license_declare_layer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LicenseDeclareLayerBinding bind(@NonNull View rootView) {
        int id = R.id.license_declare_content;
        TextView contentText = ViewBindings.findChildViewById(rootView, id);
        if (contentText != null) {
            id = R.id.license_declare_header;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                return new LicenseDeclareLayerBinding((RelativeLayout) rootView, contentText, headerText);
            }
        }
        // id still holds the last ID tried, so the message names the first missing view. If
        // content is found but header is not, it reports the header's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
