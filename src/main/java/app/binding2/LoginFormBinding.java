/*
 * Collects ten child views of a ConstraintLayout-rooted form layout into typed fields: two
 * TextInputLayouts, two RelativeLayouts, two AutoCompleteTextViews, three AppCompatImageViews and
 * one plain View. bind resolves them by id in declaration order and returns a binding only after
 * every lookup succeeds. If any view is absent, the block is left early and a NullPointerException
 * names the resource that failed, so callers never see a partly bound form. Both inflate entry
 * points load the layout resource and then go through bind, which makes bind the single place
 * where presence is checked.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.navercorp.nid.login.R;

public final class LoginFormBinding implements ViewBinding {
    /**
     * This is the view handed to bind, cast to ConstraintLayout, and getRoot returns this same
     * instance.
     */
    public final ConstraintLayout root;
    
    @NonNull
    public final AppCompatImageView deleteId;
    
    @NonNull
    public final AppCompatImageView deletePassword;
    
    /**
     * Declared as View, so whatever class the layout uses for divider is accepted without a cast
     * failure.
     */
    @NonNull
    public final View divider;
    
    @NonNull
    public final TextInputLayout idInputLayout;
    
    @NonNull
    public final RelativeLayout idLayout;
    
    /**
     * If a different widget class sits under this id, the assignment in bind throws
     * ClassCastException; the lookup itself does not.
     */
    @NonNull
    public final AutoCompleteTextView idText;
    
    @NonNull
    public final TextInputLayout passwordInputLayout;
    
    @NonNull
    public final RelativeLayout passwordLayout;
    
    @NonNull
    public final AutoCompleteTextView passwordText;
    
    @NonNull
    public final AppCompatImageView visiblePassword;
    
    /**
     * Stores the views as given. The argument order is alphabetical by field name and must match
     * the order bind passes them.
     */
    public LoginFormBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView deleteId,
            @NonNull AppCompatImageView deletePassword, @NonNull View divider,
            @NonNull TextInputLayout idInputLayout,
            @NonNull RelativeLayout idLayout,
            @NonNull AutoCompleteTextView idText,
            @NonNull TextInputLayout passwordInputLayout,
            @NonNull RelativeLayout passwordLayout,
            @NonNull AutoCompleteTextView passwordText,
            @NonNull AppCompatImageView visiblePassword) {
        this.root = root;
        this.deleteId = deleteId;
        this.deletePassword = deletePassword;
        this.divider = divider;
        this.idInputLayout = idInputLayout;
        this.idLayout = idLayout;
        this.idText = idText;
        this.passwordInputLayout = passwordInputLayout;
        this.passwordLayout = passwordLayout;
        this.passwordText = passwordText;
        this.visiblePassword = visiblePassword;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // Lookups follow the field order. If deleteId and deletePassword are present but
            // divider is absent, the exception names divider and the remaining seven ids are never
            // searched.
            id = R.id.deleteId;
            AppCompatImageView deleteId = ViewBindings.findChildViewById(rootView, id);
            if (deleteId == null) {
                break missingId;
            }
            
            id = R.id.deletePassword;
            AppCompatImageView deletePassword = ViewBindings.findChildViewById(rootView, id);
            if (deletePassword == null) {
                break missingId;
            }
            
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            
            // Each lookup searches the whole subtree under each child of the root, so a view is
            // found wherever it sits below the root, however deeply nested.
            id = R.id.idInputLayout;
            TextInputLayout idInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (idInputLayout == null) {
                break missingId;
            }
            
            id = R.id.idLayout;
            RelativeLayout idLayout = ViewBindings.findChildViewById(rootView, id);
            if (idLayout == null) {
                break missingId;
            }
            
            id = R.id.idText;
            AutoCompleteTextView idText = ViewBindings.findChildViewById(rootView, id);
            if (idText == null) {
                break missingId;
            }
            
            id = R.id.passwordInputLayout;
            TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }
            
            id = R.id.passwordLayout;
            RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }
            
            id = R.id.passwordText;
            AutoCompleteTextView passwordText = ViewBindings.findChildViewById(rootView, id);
            if (passwordText == null) {
                break missingId;
            }
            
            id = R.id.visiblePassword;
            AppCompatImageView visiblePassword = ViewBindings.findChildViewById(rootView, id);
            if (visiblePassword == null) {
                break missingId;
            }
            
            // Reaching this point means all ten lookups returned non-null views, so every @NonNull
            // field holds a real view.
            return new LoginFormBinding((ConstraintLayout) rootView, deleteId, deletePassword,
                    divider, idInputLayout, idLayout, idText, passwordInputLayout, passwordLayout,
                    passwordText, visiblePassword);
        }
        // id still holds the value set just before the failing lookup, which gives the name of the
        // first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static LoginFormBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When present, parent supplies layout params for the root; attach stays false so that
        // only the explicit addView below attaches it.
        View root = inflater.inflate(R.layout.nid_login_form_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }
}
