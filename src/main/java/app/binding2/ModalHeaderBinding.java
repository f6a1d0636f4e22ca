/*
 * Binds the four required children of a ConstraintLayout root: a NidAddOtherIdView, a
 * NidFindAndSignUpView, a logo image and an option layout. bind tries them in a fixed order and
 * stops at the first that cannot be found. It turns that child's id into a resource name for the
 * NullPointerException message. Both inflate paths end in bind, so any instance they return has
 * all four fields set.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidAddOtherIdView;
import com.navercorp.nid.login.ui.widget.NidFindAndSignUpView;

public final class ModalHeaderBinding implements ViewBinding {
    public final ConstraintLayout root;
    
    
    @NonNull
    public final NidAddOtherIdView addOtherId;
    
    
    @NonNull
    public final NidFindAndSignUpView findAndSignUp;
    
    
    @NonNull
    public final AppCompatImageView logo;
    
    
    @NonNull
    public final RelativeLayout option;
    
    
    public ModalHeaderBinding(
            ConstraintLayout root,
            NidAddOtherIdView addOtherId,
            NidFindAndSignUpView findAndSignUp,
            AppCompatImageView logo,
            RelativeLayout option            ) {
        this.root = root;
        this.addOtherId = addOtherId;
        this.findAndSignUp = findAndSignUp;
        this.logo = logo;
        this.option = option;
    }

    @NonNull
    public static ModalHeaderBinding bind(@NonNull View rootView) {
          
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // whose lookup failed.
        int id;
        missingId: {
            id = R.id.addOtherId;
            // findChildViewById returns a generic type, so the class is checked on assignment. A
            // view of another class under this id fails with ClassCastException here, not with the
            // missing-view message.
            NidAddOtherIdView addOtherId = ViewBindings.findChildViewById(rootView, id);
            if (addOtherId == null) {
                break missingId;
            }

            id = R.id.findAndSignUp;
            NidFindAndSignUpView findAndSignUp = ViewBindings.findChildViewById(rootView, id);
            if (findAndSignUp == null) {
                break missingId;
            }

            id = R.id.logo;
            AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.option;
            RelativeLayout option = ViewBindings.findChildViewById(rootView, id);
            if (option == null) {
                break missingId;
            }
        
            return new ModalHeaderBinding((ConstraintLayout) rootView, addOtherId, findAndSignUp, logo, option);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. It throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ModalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return ModalHeaderBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static ModalHeaderBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.nid_modal_header_view, parent, false);
        if (attachToParent) {
            // parent is marked @Nullable, but this branch dereferences it, so passing
            // attachToParent as true needs a real parent.
            parent.addView(root);
        }
        
        return ModalHeaderBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
