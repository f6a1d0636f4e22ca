/*
 * Binds the network_error_hint_layer layout, whose only required child is the refresh image view.
 * inflate builds the tree, and bind resolves that child or fails with the missing ID's resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class NetworkErrorHintLayerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView refreshButton;

    public NetworkErrorHintLayerBinding(@NonNull RelativeLayout root,
            @NonNull ImageView refreshButton) {
        this.root = root;
        this.refreshButton = refreshButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static NetworkErrorHintLayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetworkErrorHintLayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated against the parent for layout params but not attached here; the
        // addView below does that when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.network_error_hint_layer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetworkErrorHintLayerBinding bind(@NonNull View rootView) {
        int id = AppResources.Ids.dic_webview_network_error_hint_refresh_btn;
        ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
        // A null result means no descendant of rootView carries the ID. getResourceName turns the
        // integer into a readable package:type/entry name for the exception.
        if (refreshButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
        return new NetworkErrorHintLayerBinding((RelativeLayout) rootView, refreshButton);
    }
}
