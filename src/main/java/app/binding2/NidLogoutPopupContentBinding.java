/*
 * Binds the nid_logout_popup_content_view layout: bind searches the root for eight views in a
 * fixed order and, if all of them exist, wraps them and the root in a new binding. The first
 * missing view stops the search with a NullPointerException naming its id. inflate only creates
 * the tree and defers to bind. Four of the views are NidRadioButtonView instances. The root must
 * be a ConstraintLayout, because bind casts it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidRadioButtonView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * nid_logout_popup_content_view binding
 */
public final class NidLogoutPopupContentBinding implements ViewBinding {

    /**
     * The layout root, returned by getRoot; bind fills it with the View it searched, cast to
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    @NonNull
    public final NidRadioButtonView deleteAllRadio;

    @NonNull
    public final NidRadioButtonView deleteCurrentRadio;

    @NonNull
    public final LinearLayout deleteView;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final NidRadioButtonView logoutRadio;

    @NonNull
    public final LinearLayout logoutView;

    @NonNull
    public final NidRadioButtonView openDeleteRadio;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Only assigns. Arguments that come from bind have already been checked for null, so a direct
     * caller must supply real views.
     */
    public NidLogoutPopupContentBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull NidRadioButtonView deleteAllRadio,
        @NonNull NidRadioButtonView deleteCurrentRadio,
        @NonNull LinearLayout deleteView,
        @NonNull AppCompatTextView descriptionText,
        @NonNull NidRadioButtonView logoutRadio,
        @NonNull LinearLayout logoutView,
        @NonNull NidRadioButtonView openDeleteRadio,
        @NonNull AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.deleteAllRadio = deleteAllRadio;
        this.deleteCurrentRadio = deleteCurrentRadio;
        this.deleteView = deleteView;
        this.descriptionText = descriptionText;
        this.logoutRadio = logoutRadio;
        this.logoutView = logoutView;
        this.openDeleteRadio = openDeleteRadio;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidLogoutPopupContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: the root comes back unattached and without layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidLogoutPopupContentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false so that the inflater returns the layout root bind needs, not
        // parent; parent only shapes layout params. It must be non-null when attachToParent is
        // true, because addView is called on it.
        View root = inflater.inflate(R.layout.nid_logout_popup_content_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidLogoutPopupContentBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Field names differ from ids: deleteAllRadio comes from deleteAllId, deleteCurrentRadio
        // from deleteCurrentId, descriptionText from description, logoutRadio from logout,
        // openDeleteRadio from openDelete and titleText from title. The exception therefore names
        // the id, not the field.
        missingId: {
            id = R.id.deleteAllId;
            NidRadioButtonView deleteAllRadio = ViewBindings.findChildViewById(rootView, id);
            if (deleteAllRadio == null) {
                break missingId;
            }

            id = R.id.deleteCurrentId;
            NidRadioButtonView deleteCurrentRadio = ViewBindings.findChildViewById(rootView, id);
            if (deleteCurrentRadio == null) {
                break missingId;
            }

            id = R.id.deleteView;
            LinearLayout deleteView = ViewBindings.findChildViewById(rootView, id);
            if (deleteView == null) {
                break missingId;
            }

            id = R.id.description;
            AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // If the four views before this one exist but logout does not, the block is left here
            // and the message carries the logout id; logoutView, openDelete and title are then
            // never looked up.
            id = R.id.logout;
            NidRadioButtonView logoutRadio = ViewBindings.findChildViewById(rootView, id);
            if (logoutRadio == null) {
                break missingId;
            }

            id = R.id.logoutView;
            LinearLayout logoutView = ViewBindings.findChildViewById(rootView, id);
            if (logoutView == null) {
                break missingId;
            }

            id = R.id.openDelete;
            NidRadioButtonView openDeleteRadio = ViewBindings.findChildViewById(rootView, id);
            if (openDeleteRadio == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all eight views were found; a root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            return new NidLogoutPopupContentBinding((ConstraintLayout) rootView, deleteAllRadio,
                deleteCurrentRadio, deleteView, descriptionText, logoutRadio, logoutView,
                openDeleteRadio, titleText);
        }
        // The resource name, in package:type/entry form, makes the message name the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
