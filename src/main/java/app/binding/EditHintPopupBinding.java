/*
 * Wraps the inflated edit hint popup layout, keeping its RelativeLayout root, close ImageView and
 * content TextView as final fields. inflate and inflateWithParent both inflate the layout and hand
 * the new view to bind. bind looks up each child by id and builds the holder only when both are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditHintPopupBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * 편집 팁 레이어 닫기 버튼
     */
    @NonNull
    public final ImageView editHintCloseButton;

    /**
     * 편집 팁 레이어 내용
     */
    @NonNull
    public final TextView editHintContent;

    public EditHintPopupBinding(@NonNull final RelativeLayout root,
            @NonNull final ImageView editHintCloseButton, @NonNull final TextView editHintContent) {
        this.root = root;
        this.editHintCloseButton = editHintCloseButton;
        this.editHintContent = editHintContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static EditHintPopupBinding inflate(@NonNull final LayoutInflater inflater) {
        return EditHintPopupBinding.inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static EditHintPopupBinding inflateWithParent(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can use it to build the
        // root's layout params without adding the root; attaching is done separately below.
        View root = inflater.inflate(AppResources.LayoutIds.edit_hint_popup_layer, parent, false);
        // A true attachToParent needs a non-null parent, since addView is then called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return EditHintPopupBinding.bind(root);
    }

    @NonNull
    public static EditHintPopupBinding bind(@NonNull final View rootView) {
        int i;
        String missingId;
        // i is set before each lookup so that, after a failed check, it still holds the id of the
        // view that was not found.
        i = AppResources.Ids.edit_hint_close_btn;
        final ImageView editHintCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (editHintCloseButton != null) {
            i = AppResources.Ids.edit_hint_content;
            final TextView editHintContent = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (editHintContent != null) {
                return new EditHintPopupBinding((RelativeLayout) rootView, editHintCloseButton, editHintContent);
            }
        }
        // Reached when either lookup returned null; the message names edit_hint_close_btn if the
        // close button is absent, and edit_hint_content otherwise.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
