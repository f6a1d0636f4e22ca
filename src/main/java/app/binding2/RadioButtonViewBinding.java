/*
 * Binds a ConstraintLayout root together with three required children: highlight and message text
 * views and an icon button. The root is exposed both as root and as container, and these are one
 * object. bind casts the root first, then looks the children up in order and throws
 * NullPointerException naming the first missing id. Both inflate overloads end in bind.
 */
package app.binding2;

import android.view.LayoutInflater;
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

public final class RadioButtonViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final ConstraintLayout container;
    
    
    @NonNull
    public final AppCompatTextView highlight;
    
    
    @NonNull
    public final AppCompatButton icon;
    
    
    @NonNull
    public final AppCompatTextView message;
    
    
    public RadioButtonViewBinding(
            ConstraintLayout root,
            ConstraintLayout container,
            AppCompatTextView highlight,
            AppCompatButton icon,
            AppCompatTextView message            ) {
        this.root = root;
        this.container = container;
        this.highlight = highlight;
        this.icon = icon;
        this.message = message;
    }

    @NonNull
    public static RadioButtonViewBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup. A root of the wrong class fails with
        // ClassCastException even when children are also missing, before the missing-view error
        // can arise.
        ConstraintLayout container = (ConstraintLayout) rootView;
          
        int id;
        missingId: {
            id = R.id.highlight;
            AppCompatTextView highlight = ViewBindings.findChildViewById(rootView, id);
            if (highlight == null) {
                break missingId;
            }

            id = R.id.icon;
            // icon is an AppCompatButton, not an image view. The view under this id must be that
            // class or a subclass, or the assignment throws ClassCastException.
            AppCompatButton icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.message;
            AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
        
            // container is passed twice, filling both root and container with the same view.
            return new RadioButtonViewBinding(container, container, highlight, icon, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RadioButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return RadioButtonViewBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static RadioButtonViewBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The view is inflated against parent without attaching. It is added below only if
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.nid_radio_button_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return RadioButtonViewBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
