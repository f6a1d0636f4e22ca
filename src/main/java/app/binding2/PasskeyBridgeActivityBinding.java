/*
 * Collects the five required children of a ConstraintLayout root into final fields: a TextureView,
 * a button, description and title text views, and a PasskeyBridgeNavigation. bind looks them up in
 * a fixed order in the tree under the root. On the first id that yields no view, it throws
 * NullPointerException with that id's resource name. The inflate overloads inflate the layout,
 * optionally add it to a parent, then call bind, so the same checks apply however the view is
 * obtained.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.passkey.ui.widget.PasskeyBridgeNavigation;

public final class PasskeyBridgeActivityBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    /**
     * Fields are public and final: the constructor sets them once and callers read them directly.
     */
    @NonNull
    public final TextureView animation;
    
    
    @NonNull
    public final AppCompatButton button;
    
    
    @NonNull
    public final AppCompatTextView description;
    
    
    @NonNull
    public final PasskeyBridgeNavigation navigation;
    
    
    @NonNull
    public final AppCompatTextView title;
    
    
    /**
     * The constructor does no checks of its own, since the null checks live in bind. Building an
     * instance directly therefore skips them.
     */
    public PasskeyBridgeActivityBinding(
            ConstraintLayout root,
            TextureView animation,
            AppCompatButton button,
            AppCompatTextView description,
            PasskeyBridgeNavigation navigation,
            AppCompatTextView title            ) {
        this.root = root;
        this.animation = animation;
        this.button = button;
        this.description = description;
        this.navigation = navigation;
        this.title = title;
    }

    @NonNull
    public static PasskeyBridgeActivityBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            id = R.id.animation;
            TextureView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.description;
            AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.navigation;
            PasskeyBridgeNavigation navigation = ViewBindings.findChildViewById(rootView, id);
            if (navigation == null) {
                break missingId;
            }

            // title is checked last, so its id appears in the error only when the four earlier
            // children were all found.
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
        
            return new PasskeyBridgeActivityBinding((ConstraintLayout) rootView, animation, button, description, navigation, title);
        }
        // For example, if the button is absent, id was last set to R.id.button. The message then
        // reads "Missing required view with ID: " followed by that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PasskeyBridgeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return PasskeyBridgeActivityBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static PasskeyBridgeActivityBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The layout is inflated with parent only to get layout parameters, not attached. It is
        // added to parent below only when attachToParent asks for it.
        View root = inflater.inflate(R.layout.passkey_bridge_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return PasskeyBridgeActivityBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
