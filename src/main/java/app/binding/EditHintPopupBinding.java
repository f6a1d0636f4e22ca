package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the views of edit_hint_popup_layer. bind fills every field or throws, so no field is null
 * after construction.
 */
public final class EditHintPopupBinding implements b_2 {
    @o0_2
    public final RelativeLayout root;

    /**
     * 편집 팁 레이어 닫기 버튼
     */
    @o0_2
    public final ImageView editHintCloseButton;

    /**
     * 편집 팁 레이어 내용
     */
    @o0_2
    public final TextView editHintContent;

    public EditHintPopupBinding(@o0_2 final RelativeLayout root,
            @o0_2 final ImageView editHintCloseButton, @o0_2 final TextView editHintContent) {
        this.root = root;
        this.editHintCloseButton = editHintCloseButton;
        this.editHintContent = editHintContent;
    }

    @Override
    @o0_2
    public RelativeLayout getRoot() {
        return this.root;
    }

    @o0_2
    public static EditHintPopupBinding inflate(@o0_2 final LayoutInflater inflater) {
        return EditHintPopupBinding.inflateWithParent(inflater, null, false);
    }

    @o0_2
    public static EditHintPopupBinding inflateWithParent(@o0_2 final LayoutInflater inflater,
            @q0_2 final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching, so the root takes its layout params from parent. Attaching
        // happens below and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.edit_hint_popup_layer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EditHintPopupBinding.bind(root);
    }

    /**
     * Checks the close button first, then the content, and the exception names whichever id yields
     * null first. The root view must be a RelativeLayout, or the cast throws ClassCastException.
     */
    @o0_2
    public static EditHintPopupBinding bind(@o0_2 final View rootView) {
        int i;
        String missingId;
        i = AppResources.Ids.edit_hint_close_btn;
        final ImageView editHintCloseButton = (ImageView) c_2.a(rootView, i);
        if (editHintCloseButton != null) {
            i = AppResources.Ids.edit_hint_content;
            final TextView editHintContent = (TextView) c_2.a(rootView, i);
            if (editHintContent != null) {
                return new EditHintPopupBinding((RelativeLayout) rootView, editHintCloseButton, editHintContent);
            }
        }
        // i holds the id whose lookup returned null.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
