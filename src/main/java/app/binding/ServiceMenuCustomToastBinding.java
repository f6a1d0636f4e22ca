/*
 * Binds the service_menu_custom_toast layout. inflate builds the tree, and bind finds the message
 * text, throwing with its resource name if it is absent. The root RelativeLayout is exposed under
 * two fields, root and container.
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

public final class ServiceMenuCustomToastBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * Refers to the same object as root, because bind passes the root view for both constructor
     * arguments.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView messageText;

    public ServiceMenuCustomToastBinding(@NonNull RelativeLayout root,
            @NonNull RelativeLayout container, @NonNull TextView messageText) {
        this.root = root;
        this.container = container;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ServiceMenuCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceMenuCustomToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.service_menu_custom_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceMenuCustomToastBinding bind(@NonNull View rootView) {
        // The cast happens before the child lookup, so a root of the wrong type fails with
        // ClassCastException even when the message view exists.
        RelativeLayout container = (RelativeLayout) rootView;
        int id = R.id.toast_message;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        // No descendant has toast_message, so its resource name goes into the exception message.
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ServiceMenuCustomToastBinding(container, container, messageText);
    }
}
