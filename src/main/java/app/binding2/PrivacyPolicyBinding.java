/*
 * Binds seven children of a ConstraintLayout-rooted layout: three description texts, a title, two
 * image views and a contentView container. Unlike the other lookups here, contentView may be
 * absent: bind stores whatever findChildViewById returns for it, null included, and never breaks
 * out over it. The other six are required and are checked in order, and the first missing one ends
 * in a NullPointerException with its resource name. inflate and inflateWithParent load the layout
 * resource and then call bind.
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

public final class PrivacyPolicyBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    /**
     * Null when the inflated layout has no child with this id, so callers must check before using
     * it.
     */
    @Nullable
    public final ConstraintLayout contentView;
    
    @NonNull
    public final AppCompatTextView description1;
    
    @NonNull
    public final AppCompatTextView description2;
    
    @NonNull
    public final AppCompatTextView description3;
    
    @NonNull
    public final AppCompatImageView exit;
    
    @NonNull
    public final AppCompatImageView logo;
    
    @NonNull
    public final AppCompatTextView title;
    
    /**
     * contentView is the only argument allowed to be null; the others are expected to be found
     * views.
     */
    public PrivacyPolicyBinding(@NonNull ConstraintLayout root,
            @Nullable ConstraintLayout contentView,
            @NonNull AppCompatTextView description1, @NonNull AppCompatTextView description2,
            @NonNull AppCompatTextView description3, @NonNull AppCompatImageView exit,
            @NonNull AppCompatImageView logo, @NonNull AppCompatTextView title) {
        this.root = root;
        this.contentView = contentView;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.exit = exit;
        this.logo = logo;
        this.title = title;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static PrivacyPolicyBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below;
        // contentView is optional and may stay null.
        int id;
        missingId: {
            // No null check follows, so a layout without contentView still binds and the field
            // stays null.
            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);

            // id is reassigned straight away, so a contentView miss is never what the error
            // reports; a tree with no description_1 names description_1.
            id = R.id.description_1;
            AppCompatTextView description1 = ViewBindings.findChildViewById(rootView, id);
            if (description1 == null) {
                break missingId;
            }
            
            id = R.id.description_2;
            AppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
            if (description2 == null) {
                break missingId;
            }
            
            id = R.id.description_3;
            AppCompatTextView description3 = ViewBindings.findChildViewById(rootView, id);
            if (description3 == null) {
                break missingId;
            }
            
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
            
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            
            // rootView must be a ConstraintLayout, and contentView is passed through as found,
            // possibly null.
            return new PrivacyPolicyBinding((ConstraintLayout) rootView, contentView,
                    description1, description2, description3, exit, logo, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflateWithParent with no parent and no attaching.
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static PrivacyPolicyBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When given, parent only supplies layout params here; addView below does the attaching
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.nid_ure_privacy_policy_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attach, so a failed required lookup leaves the root already added to
        // parent.
        return bind(root);
    }
}
