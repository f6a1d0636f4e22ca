/*
 * Wraps a LinearLayout-rooted layout that has three TextView children and gives typed fields for
 * them. Both inflate paths build the view tree and then hand it to bind. bind looks up each child
 * by id in a fixed order and builds the binding only when all three are found. A missing child
 * ends in a NullPointerException that names that child's resource, so a constructed binding never
 * holds a null field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class FindAndJoinBinding implements ViewBinding {
    /**
     * This is the same object passed to bind, and getRoot returns it so the caller can place it on
     * screen.
     */
    public final LinearLayout root;
    
    @NonNull
    public final TextView forgotId;
    
    @NonNull
    public final TextView forgotPw;
    
    @NonNull
    public final TextView signUp;
    
    public FindAndJoinBinding(@NonNull LinearLayout root, @NonNull TextView forgotId,
            @NonNull TextView forgotPw, @NonNull TextView signUp) {
        this.root = root;
        this.forgotId = forgotId;
        this.forgotPw = forgotPw;
        this.signUp = signUp;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static FindAndJoinBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // Lookups run in this order: if forgotId exists but forgotPw does not, the error names
            // forgotPw's id and signUp is never searched.
            id = R.id.nid_view_found_and_join_forgot_id;
            TextView forgotId = ViewBindings.findChildViewById(rootView, id);
            if (forgotId == null) {
                break missingId;
            }
            
            id = R.id.nid_view_found_and_join_forgot_pw;
            TextView forgotPw = ViewBindings.findChildViewById(rootView, id);
            if (forgotPw == null) {
                break missingId;
            }
            
            id = R.id.nid_view_found_and_join_sign_up;
            TextView signUp = ViewBindings.findChildViewById(rootView, id);
            if (signUp == null) {
                break missingId;
            }
            
            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FindAndJoinBinding((LinearLayout) rootView, forgotId, forgotPw, signUp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static FindAndJoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static FindAndJoinBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // parent's type without attaching; attaching happens explicitly below, and parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.nid_view_found_and_join, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
