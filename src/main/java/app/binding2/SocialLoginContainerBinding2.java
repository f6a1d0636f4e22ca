/*
 * Binds a LinearLayout root and its LinearLayout child with id first_container. bind fails with
 * NullPointerException naming that id if the child is absent, and the inflate overloads load the
 * layout before calling bind. The child is the only view bind looks up, so it is the only one a
 * caller can read through this binding besides the root.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class SocialLoginContainerBinding2 implements ViewBinding {
    public final LinearLayout root;
    
    
    @NonNull
    public final LinearLayout firstContainer;
    
    
    public SocialLoginContainerBinding2(
            LinearLayout root,
            LinearLayout firstContainer            ) {
        this.root = root;
        this.firstContainer = firstContainer;
    }

    @NonNull
    public static SocialLoginContainerBinding2 bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            // The lookup searches below rootView, so the root's own id cannot stand in for
            // first_container.
            id = R.id.first_container;
            LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }
        
            // A root that is not a LinearLayout fails this cast with ClassCastException once the
            // child has been found.
            return new SocialLoginContainerBinding2((LinearLayout) rootView, firstContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SocialLoginContainerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return SocialLoginContainerBinding2.inflate(inflater, null, false);
    }
    
    @NonNull
    public static SocialLoginContainerBinding2 inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent is used for layout parameters during inflation but is not attached to. The
        // explicit addView below runs only when attachToParent is true and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.social_login_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return SocialLoginContainerBinding2.bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
