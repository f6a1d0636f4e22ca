/*
 * Binds the nloginresource_listview_row_simple_id row layout: bind looks up five child views by
 * id, in order, and wraps them, the root and a second reference to the root in a new binding. A
 * missing child ends the search with a NullPointerException naming its id. The root must be a
 * LinearLayout, since it is cast to that type twice, once for rootView and once for rowLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.navercorp.nid.login.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * nloginresource_listview_row_simple_id binding
 */
public final class NidSimpleIdListRowBinding implements ViewBinding {
    /**
     * The row's root, returned by getRoot; when bind builds the binding, this is the same object
     * as rowLayout.
     */
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView checkIcon;

    @NonNull
    public final ImageButton deleteButton;

    @NonNull
    public final AppCompatImageView managingCheckIcon;

    @NonNull
    public final TextView textField;

    @NonNull
    public final RelativeLayout onlyLoginIdLayout;

    /**
     * Not looked up by id: bind assigns the root itself here, so rowLayout and rootView refer to
     * one view.
     */
    @NonNull
    public final LinearLayout rowLayout;

    /**
     * Assigns only. bind passes the same view for rootView and rowLayout, but the constructor does
     * not require them to match.
     */
    public NidSimpleIdListRowBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView checkIcon,
            @NonNull ImageButton deleteButton,
            @NonNull AppCompatImageView managingCheckIcon,
            @NonNull TextView textField,
            @NonNull RelativeLayout onlyLoginIdLayout,
            @NonNull LinearLayout rowLayout) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.deleteButton = deleteButton;
        this.managingCheckIcon = managingCheckIcon;
        this.textField = textField;
        this.onlyLoginIdLayout = onlyLoginIdLayout;
        this.rowLayout = rowLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidSimpleIdListRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false, so the row comes back detached, without layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidSimpleIdListRowBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the row root, not parent, while parent
        // still shapes its layout params. Attaching needs a non-null parent, because addView is
        // called on it.
        View root = inflater.inflate(R.layout.nloginresource_listview_row_simple_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidSimpleIdListRowBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Example: if the default check icon and the delete button are found but the managing
        // check icon is not, the third check breaks out, and the text field and the only-login-id
        // layout are never searched.
        missingId: {
            id = R.id.nloginglobal_simple_id_default_check_icon;
            AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.nloginglobal_simple_id_managing_btn_delete;
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.nloginglobal_simple_id_managing_check_icon;
            AppCompatImageView managingCheckIcon =
                    (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (managingCheckIcon == null) {
                break missingId;
            }

            id = R.id.nloginglobal_simple_id_managing_tv_field;
            TextView textField = ViewBindings.findChildViewById(rootView, id);
            if (textField == null) {
                break missingId;
            }

            id = R.id.nloginresource_simple_id_managing_is_onlyloginid;
            RelativeLayout onlyLoginIdLayout = ViewBindings.findChildViewById(rootView, id);
            if (onlyLoginIdLayout == null) {
                break missingId;
            }

            // ViewBindings.findChildViewById searches below the root and skips the root itself, so
            // the view that is the root is taken by cast instead of by lookup.
            LinearLayout rowLayout = (LinearLayout) rootView;

            return new NidSimpleIdListRowBinding((LinearLayout) rootView, checkIcon, deleteButton,
                    managingCheckIcon, textField, onlyLoginIdLayout, rowLayout);
        }
        // The full resource name of the first missing id goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
