/*
 * Binds the nid_logout_popup layout: inflate builds the tree and passes its root to bind, which
 * looks up nine views by id, in order, and keeps them with the root in final fields. The first id
 * that cannot be found ends the search with a NullPointerException naming that id, so no binding
 * is built with a missing view. The root must be a FrameLayout, the type bind casts it to.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.nid.login.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * nid_logout_popup binding
 */
public final class NidLogoutPopupBinding implements ViewBinding {
    /**
     * The layout root that getRoot returns; bind stores the searched View here after casting it to
     * FrameLayout.
     */
    public final FrameLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final Button okButton;

    /**
     * Filled from the nid_logout_popup_checkbox_message_remove_id view; like the other fields, its
     * name is shorter than its id, so look up the id in bind when matching it to the layout.
     */
    @NonNull
    public final TextView checkboxMessage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView removeAllImage;

    @NonNull
    public final ImageView removeIdImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout removeAllView;

    @NonNull
    public final LinearLayout removeIdView;

    /**
     * Stores each reference as given, with no null checks; bind calls it only after every lookup
     * has returned a view, and passes the views in the same order as the lookups.
     */
    public NidLogoutPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
            @NonNull Button okButton, @NonNull TextView checkboxMessage,
            @NonNull TextView descriptionText, @NonNull ImageView removeAllImage,
            @NonNull ImageView removeIdImage, @NonNull TextView titleText,
            @NonNull LinearLayout removeAllView, @NonNull LinearLayout removeIdView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.okButton = okButton;
        this.checkboxMessage = checkboxMessage;
        this.descriptionText = descriptionText;
        this.removeAllImage = removeAllImage;
        this.removeIdImage = removeIdImage;
        this.titleText = titleText;
        this.removeAllView = removeAllView;
        this.removeIdView = removeIdView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidLogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is detached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidLogoutPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the popup's own root even when
        // a parent is given, which bind needs; parent then only supplies layout params. When
        // attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.nid_logout_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidLogoutPopupBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Example: if the close and OK buttons exist but the checkbox message view does not, the
        // third check breaks out with id set to nid_logout_popup_checkbox_message_remove_id, and
        // the remaining six ids are never searched.
        missingId: {
            id = R.id.nid_logout_popup_button_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_button_ok;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_checkbox_message_remove_id;
            TextView checkboxMessage = ViewBindings.findChildViewById(rootView, id);
            if (checkboxMessage == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_image_remove_all;
            ImageView removeAllImage = ViewBindings.findChildViewById(rootView, id);
            if (removeAllImage == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_image_remove_id;
            ImageView removeIdImage = ViewBindings.findChildViewById(rootView, id);
            if (removeIdImage == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_view_remove_all;
            LinearLayout removeAllView = ViewBindings.findChildViewById(rootView, id);
            if (removeAllView == null) {
                break missingId;
            }

            id = R.id.nid_logout_popup_view_remove_id;
            LinearLayout removeIdView = ViewBindings.findChildViewById(rootView, id);
            if (removeIdView == null) {
                break missingId;
            }

            // Runs only after all nine views were found; a root that is not a FrameLayout throws
            // ClassCastException here instead.
            return new NidLogoutPopupBinding((FrameLayout) rootView, closeButton, okButton,
                    checkboxMessage, descriptionText, removeAllImage, removeIdImage, titleText,
                    removeAllView, removeIdView);
        }
        // Turns the numeric id into its package:type/entry resource name, so the exception message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
