/*
 * Binds a close button and a message text inside a ConstraintLayout-rooted layout to typed fields.
 * bind finds the two children by id under the given root, checking each before moving to the next,
 * and only then constructs the object. The constructor itself performs no checks. The inflate
 * helpers load the layout resource and go through bind, so every binding they return has both
 * children present.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class FindIdGuideMessageBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    @NonNull
    public final AppCompatImageButton closeButton;
    
    @NonNull
    public final TextView message;
    
    /**
     * Takes the views as given, with no null or type checks; bind is the path that guarantees they
     * exist.
     */
    public FindIdGuideMessageBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageButton closeButton, @NonNull TextView message) {
        this.root = root;
        this.closeButton = closeButton;
        this.message = message;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static FindIdGuideMessageBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // The close button is looked up first, so when both children are missing the error
            // names btn_close.
            id = R.id.btn_close;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            
            return new FindIdGuideMessageBinding((ConstraintLayout) rootView, closeButton, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static FindIdGuideMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static FindIdGuideMessageBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the call fails at addView, so callers
        // passing true must supply a parent.
        View root = inflater.inflate(R.layout.nid_find_id_guide_message_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child throws with the root already added to
        // parent.
        return bind(root);
    }
}
