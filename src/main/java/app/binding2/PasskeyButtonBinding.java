/*
 * Binds an icon image and a text view inside a ConstraintLayout root. Both inflate overloads load
 * the layout and pass it to bind. bind looks up icon, then text, and throws NullPointerException
 * with the resource name of the first id it cannot find. A returned instance therefore always
 * carries both children.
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

public final class PasskeyButtonBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final AppCompatImageView icon;
    
    
    @NonNull
    public final AppCompatTextView text;
    
    
    public PasskeyButtonBinding(
            ConstraintLayout root,
            AppCompatImageView icon,
            AppCompatTextView text            ) {
        this.root = root;
        this.icon = icon;
        this.text = text;
    }

    @NonNull
    public static PasskeyButtonBinding bind(@NonNull View rootView) {
          
        int id;
        missingId: {
            // The icon must be an AppCompatImageView or a subclass. A view of another class under
            // this id throws ClassCastException on assignment instead of the missing-view error.
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
        
            // root is the same object as rootView. The cast throws ClassCastException if that view
            // is not a ConstraintLayout.
            return new PasskeyButtonBinding((ConstraintLayout) rootView, icon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PasskeyButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return PasskeyButtonBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static PasskeyButtonBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attach false and then calling addView means the view is added to parent
        // at most once, and only on request.
        View root = inflater.inflate(R.layout.passkey_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return PasskeyButtonBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
