/*
 * Binds eight child views of a ConstraintLayout-rooted modal layout to typed fields, two of them
 * project widget classes. bind finds each child by id below the root in a fixed sequence and
 * constructs the binding only when none is absent. The first gap ends the sequence in a
 * NullPointerException carrying that view's resource name. inflate and inflateWithParent load the
 * layout resource, optionally add the result to a parent, and then reuse bind. Three fields
 * (contentView, image, skip) are themselves ConstraintLayouts, so callers can reach into their
 * children through them.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;

public final class PrivacyConsentModalBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    /**
     * Typed as the project's own button class; the layout must declare that class under this id,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final NidRoundedButtonView button;
    
    @NonNull
    public final LinearLayoutCompat buttonContainer;
    
    /**
     * contentView, image and skip are all container layouts rather than leaf widgets.
     */
    @NonNull
    public final ConstraintLayout contentView;
    
    @NonNull
    public final NidModalHandleView handle;
    
    @NonNull
    public final ConstraintLayout image;
    
    @NonNull
    public final AppCompatTextView openTerm;
    
    @NonNull
    public final ConstraintLayout skip;
    
    @NonNull
    public final AppCompatTextView title;
    
    /**
     * Performs no checks; bind is what guarantees that every argument is a found, non-null view.
     */
    public PrivacyConsentModalBinding(@NonNull ConstraintLayout root,
            @NonNull NidRoundedButtonView button,
            @NonNull LinearLayoutCompat buttonContainer,
            @NonNull ConstraintLayout contentView, @NonNull NidModalHandleView handle,
            @NonNull ConstraintLayout image, @NonNull AppCompatTextView openTerm,
            @NonNull ConstraintLayout skip, @NonNull AppCompatTextView title) {
        this.root = root;
        this.button = button;
        this.buttonContainer = buttonContainer;
        this.contentView = contentView;
        this.handle = handle;
        this.image = image;
        this.openTerm = openTerm;
        this.skip = skip;
        this.title = title;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static PrivacyConsentModalBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // The order is button, buttonContainer, contentView, handle, image, openTerm, skip,
            // title. If only handle is absent, the message names handle and the last four lookups
            // are skipped.
            id = R.id.button;
            NidRoundedButtonView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            
            id = R.id.buttonContainer;
            LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }
            
            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            
            id = R.id.handle;
            NidModalHandleView handle = ViewBindings.findChildViewById(rootView, id);
            if (handle == null) {
                break missingId;
            }
            
            id = R.id.image;
            ConstraintLayout image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            
            id = R.id.openTerm;
            AppCompatTextView openTerm = ViewBindings.findChildViewById(rootView, id);
            if (openTerm == null) {
                break missingId;
            }
            
            id = R.id.skip;
            ConstraintLayout skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) {
                break missingId;
            }
            
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            
            // The root must be a ConstraintLayout, and the eight found views are passed in field
            // order.
            return new PrivacyConsentModalBinding((ConstraintLayout) rootView, button,
                    buttonContainer, contentView, handle, image, openTerm, skip, title);
        }
        // Resolves the failing id to its "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static PrivacyConsentModalBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no layout params taken from a parent.
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static PrivacyConsentModalBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root's layout attributes apply,
        // while attaching stays under this method's control.
        View root = inflater.inflate(R.layout.nid_ure_privacy_consent_modal_view, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
