/*
 * Binds an AppCompatButton and a LottieAnimationView under a ConstraintLayout root, keeping them
 * in public final fields. bind looks up the button first, then progressAnimation, and throws
 * NullPointerException with the resource name of the first id it cannot find. Both inflate
 * overloads inflate the layout, optionally attach it, and call bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.nid.login.R;

public final class RoundedButtonViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final AppCompatButton button;
    
    
    @NonNull
    public final LottieAnimationView progressAnimation;
    
    
    public RoundedButtonViewBinding(
            ConstraintLayout root,
            AppCompatButton button,
            LottieAnimationView progressAnimation            ) {
        this.root = root;
        this.button = button;
        this.progressAnimation = progressAnimation;
    }

    @NonNull
    public static RoundedButtonViewBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            id = R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // progressAnimation must be a LottieAnimationView or a subclass. Any other class under
            // this id throws ClassCastException on assignment rather than the missing-view error.
            id = R.id.progressAnimation;
            LottieAnimationView progressAnimation = ViewBindings.findChildViewById(rootView, id);
            if (progressAnimation == null) {
                break missingId;
            }
        
            return new RoundedButtonViewBinding((ConstraintLayout) rootView, button, progressAnimation);
        }
        // Reached only through a break, so id is the first id whose lookup returned null. If the
        // button is present but the animation is not, this names the progressAnimation id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RoundedButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return RoundedButtonViewBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static RoundedButtonViewBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // With attachToParent false, parent may be null. With true, parent.addView runs and a null
        // parent throws NullPointerException.
        View root = inflater.inflate(R.layout.nid_rounded_button_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return RoundedButtonViewBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
