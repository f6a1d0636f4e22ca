/*
 * Wraps the delete popup's inflated layout, keeping its root ConstraintLayout and its one required
 * text view. Both inflate overloads build the view tree and then hand it to bind, which looks the
 * text view up by id and throws a NullPointerException naming that id if it is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class DeletePopupContentBinding implements ViewBinding {

    public final @NonNull ConstraintLayout root;

    public final @NonNull AppCompatTextView messageText;

    public DeletePopupContentBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatTextView messageText) {
        this.root = root;
        this.messageText = messageText;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return root;
    }

    public static @NonNull DeletePopupContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
}

public static @NonNull DeletePopupContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// The parent is passed only so the layout's params can be resolved against it; attaching is always
// left to the next step.
View root = inflater.inflate(R.layout.nid_simple_delete_popup_content_view, parent, false);
// A true flag needs a non-null parent, since addView is called on it.
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

        public static @NonNull DeletePopupContentBinding bind(@NonNull View rootView) {
            // id holds the view being looked up, so a missing one can be named in the error.
            int id;
            missingId: {
                id = R.id.message;
                AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
                if (messageText == null) {
                    break missingId;
                }

                // The root view must itself be a ConstraintLayout or this cast throws.
                return new DeletePopupContentBinding((ConstraintLayout) rootView, messageText);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
