/*
 * Binds a FrameLayout root with two TextView children, message and positive. bind looks up
 * message, then positive, and throws NullPointerException naming the first id missing. Callers
 * either inflate the layout through either overload, which then calls bind, or bind an existing
 * view directly.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class SimpleAlertPopupBinding implements ViewBinding {
    public final FrameLayout root;
    
    
    @NonNull
    public final TextView message;
    
    
    @NonNull
    public final TextView positive;
    
    
    public SimpleAlertPopupBinding(
            FrameLayout root,
            TextView message,
            TextView positive            ) {
        this.root = root;
        this.message = message;
        this.positive = positive;
    }

    @NonNull
    public static SimpleAlertPopupBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            // Any TextView subclass under this id is accepted. Another view class throws
            // ClassCastException on assignment.
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.positive;
            TextView positive = ViewBindings.findChildViewById(rootView, id);
            if (positive == null) {
                break missingId;
            }
        
            // The root is cast to FrameLayout only after both children are found. A root of
            // another class fails here with ClassCastException.
            return new SimpleAlertPopupBinding((FrameLayout) rootView, message, positive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SimpleAlertPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return SimpleAlertPopupBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static SimpleAlertPopupBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with parent but without attaching keeps parent's layout parameters while
        // leaving the add to the caller's choice below.
        View root = inflater.inflate(R.layout.nid_simple_alert_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return SimpleAlertPopupBinding.bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
