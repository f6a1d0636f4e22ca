/*
 * Binds the exit and logo image views inside a ConstraintLayout root. bind looks up exit first,
 * then logo, and throws NullPointerException naming whichever id is missing first. Both inflate
 * overloads load the layout and then go through bind, so they apply the same checks as a direct
 * call.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class PasskeyBridgeNavigationBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final AppCompatImageView exit;
    
    
    @NonNull
    public final AppCompatImageView logo;
    
    
    public PasskeyBridgeNavigationBinding(
            ConstraintLayout root,
            AppCompatImageView exit,
            AppCompatImageView logo            ) {
        this.root = root;
        this.exit = exit;
        this.logo = logo;
    }

    @NonNull
    public static PasskeyBridgeNavigationBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            // The lookup searches the children of rootView and their descendants, not rootView
            // itself, so the root's own id never satisfies it.
            id = R.id.exit;
            AppCompatImageView exit = ViewBindings.findChildViewById(rootView, id);
            if (exit == null) {
                break missingId;
            }

            id = R.id.logo;
            AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }
        
            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException here, after both lookups succeed.
            return new PasskeyBridgeNavigationBinding((ConstraintLayout) rootView, exit, logo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PasskeyBridgeNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is not in any view
        // hierarchy yet.
        return PasskeyBridgeNavigationBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static PasskeyBridgeNavigationBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.passkey_bridge_navigation, parent, false);
        if (attachToParent) {
            // Only this branch touches parent, so a null parent is accepted when attachToParent is
            // false.
            parent.addView(root);
        }
        
        return PasskeyBridgeNavigationBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
