/*
 * Gives typed access to the handle and outside children of a ConstraintLayout root. Both inflate
 * overloads inflate the layout and hand the result to bind. bind looks up the handle first and the
 * outside view second, and throws NullPointerException naming the first id it cannot find. A view
 * inflated elsewhere can be passed to bind directly and gets the same checks.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class ModalHandleBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final RelativeLayout handle;
    
    
    @NonNull
    public final LinearLayout outside;
    
    
    public ModalHandleBinding(
            ConstraintLayout root,
            RelativeLayout handle,
            LinearLayout outside            ) {
        this.root = root;
        this.handle = handle;
        this.outside = outside;
    }

    @NonNull
    public static ModalHandleBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            // The order matters only for the error. If both children are missing, the message
            // reports the handle id, because the search stops at the first gap.
            id = R.id.handle;
            RelativeLayout handle = ViewBindings.findChildViewById(rootView, id);
            if (handle == null) {
                break missingId;
            }

            id = R.id.outside;
            LinearLayout outside = ViewBindings.findChildViewById(rootView, id);
            if (outside == null) {
                break missingId;
            }
        
            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new ModalHandleBinding((ConstraintLayout) rootView, handle, outside);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ModalHandleBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no parent is available to build layout parameters for the inflated
        // root.
        return ModalHandleBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static ModalHandleBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.nid_modal_handle_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return ModalHandleBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
