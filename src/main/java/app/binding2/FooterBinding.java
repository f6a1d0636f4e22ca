/*
 * Exposes a divider view and two text views from a LinearLayout-rooted layout. The static
 * factories inflate the layout, optionally add it to a parent, and pass the result to bind, which
 * finds the children by id one after another. The first child not found stops the search and
 * becomes a NullPointerException carrying its resource name. Otherwise a binding with every field
 * filled is returned.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class FooterBinding implements ViewBinding {
    public final LinearLayout root;
    
    /**
     * Typed as a plain View, so the divider lookup accepts any view class under that id.
     */
    @NonNull
    public final View divider;
    
    @NonNull
    public final TextView footerAccount;
    
    @NonNull
    public final TextView footerHelp;
    
    public FooterBinding(@NonNull LinearLayout root, @NonNull View divider,
            @NonNull TextView footerAccount, @NonNull TextView footerHelp) {
        this.root = root;
        this.divider = divider;
        this.footerAccount = footerAccount;
        this.footerHelp = footerHelp;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // The search order is divider, footer_account, footer_help, and the first absent one
            // is the one reported.
            id = R.id.divider;
            // findChildViewById searches the children of rootView, not rootView itself, so the
            // root's own id cannot satisfy this lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            
            id = R.id.footer_account;
            TextView footerAccount = ViewBindings.findChildViewById(rootView, id);
            if (footerAccount == null) {
                break missingId;
            }
            
            id = R.id.footer_help;
            TextView footerHelp = ViewBindings.findChildViewById(rootView, id);
            if (footerHelp == null) {
                break missingId;
            }
            
            return new FooterBinding((LinearLayout) rootView, divider, footerAccount, footerHelp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through break, with id still holding the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static FooterBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, the root's layout attributes are resolved against it, even
        // though attaching is left to the next step.
        View root = inflater.inflate(R.layout.nid_view_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
