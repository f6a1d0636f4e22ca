/*
 * Binds a ConstraintLayout root and its single required child, outside, typed as a plain View so
 * that a view of any class under that id is accepted. bind fails with NullPointerException naming
 * the id if that child is absent. The inflate overloads inflate the layout and then call bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class ModalViewActivityBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final View outside;
    
    
    public ModalViewActivityBinding(
            ConstraintLayout root,
            View outside            ) {
        this.root = root;
        this.outside = outside;
    }

    @NonNull
    public static ModalViewActivityBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            id = R.id.outside;
            // Because the target type is View, only a missing child can fail this lookup, never
            // the child's class.
            View outside = ViewBindings.findChildViewById(rootView, id);
            if (outside == null) {
                break missingId;
            }
        
            // rootView is the inflated or supplied view itself. A root that is not a
            // ConstraintLayout fails the cast with ClassCastException.
            return new ModalViewActivityBinding((ConstraintLayout) rootView, outside);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ModalViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return ModalViewActivityBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static ModalViewActivityBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.nid_modal_view_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return ModalViewActivityBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
