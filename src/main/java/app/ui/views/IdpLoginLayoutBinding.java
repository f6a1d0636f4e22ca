/*
 * Binds the views of the IDP login button layout. inflate builds the layout without attaching it
 * to the parent, then finds the icon and the button container and wraps them together with the
 * root. If either child is absent, it aborts with a NullPointerException that names that child's
 * resource.
 */
package app.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.navercorp.nid.idp.IDPLoginLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resource.R;

public final class IdpLoginLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView buttonIcon;

    public final RelativeLayout buttonLayout;

    public IdpLoginLayoutBinding(
            LinearLayout rootView,
            AppCompatImageView buttonIcon,
            RelativeLayout buttonLayout) {
        this.rootView = rootView;
        this.buttonIcon = buttonIcon;
        this.buttonLayout = buttonLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static IdpLoginLayoutBinding inflate(LayoutInflater inflater,
                                                IDPLoginLayout parent) {
        // With attachToRoot false, the parent only supplies layout parameters, and the caller must
        // add getRoot() to the hierarchy itself.
        View root = inflater.inflate(R.layout.nid_idp_login_layout, parent, false);
        int id;
        // id is set before each lookup, so a break leaves it holding the child that was not found,
        // for example R.id.button_layout when only the icon exists.
        missingId: {
            id = R.id.button_icon;
            AppCompatImageView buttonIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (buttonIcon == null) {
                break missingId;
            }

            id = R.id.button_layout;
            RelativeLayout buttonLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (buttonLayout == null) {
                break missingId;
            }

            return new IdpLoginLayoutBinding((LinearLayout) root, buttonIcon, buttonLayout);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
