/*
 * Gives typed access to an image view and a text view inside a ConstraintLayout-rooted layout.
 * inflate and inflateWithParent build the view tree from the layout resource and pass it to bind,
 * which resolves both children by id and constructs the binding. If either child is absent, bind
 * throws rather than return a partly filled binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class FindAndSignUpBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final AppCompatTextView message;
    
    public FindAndSignUpBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView message) {
        this.root = root;
        this.icon = icon;
        this.message = message;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static FindAndSignUpBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // icon is checked before message, so a tree that lacks both reports the icon id.
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            
            id = R.id.message;
            AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            
            // rootView must itself be a ConstraintLayout for this cast to succeed.
            return new FindAndSignUpBinding((ConstraintLayout) rootView, icon, message);
        }
        // getResourceName turns the numeric id into a readable "package:type/entry" name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static FindAndSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container, and the caller
        // attaches it later.
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static FindAndSignUpBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nid_find_and_sign_up_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
