/*
 * Wraps a LinearLayout root that has no child views to look up, so bind only checks the root for
 * null and casts it. The inflate overloads load the layout and route through bind like the others.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.navercorp.nid.login.R;

public final class PasskeyFocusBubbleBinding implements ViewBinding {
    public final LinearLayout root;
    
    
    public PasskeyFocusBubbleBinding(
            LinearLayout root            ) {
        this.root = root;
    }

    @NonNull
    public static PasskeyFocusBubbleBinding bind(@NonNull View rootView) {
        // The parameter is marked @NonNull, but the annotation alone does not stop a null at run
        // time. This check turns one into a NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of another class fails this cast with ClassCastException.
        return new PasskeyFocusBubbleBinding((LinearLayout) rootView);
    }

    @NonNull
    public static PasskeyFocusBubbleBinding inflate(@NonNull LayoutInflater inflater) {
        return PasskeyFocusBubbleBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static PasskeyFocusBubbleBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent only supplies layout parameters here. The view is added to it below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.passkey_focus_bubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return PasskeyFocusBubbleBinding.bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
