/*
 * Gives typed access to the views of an inflated general_dialog layout: its title, content text,
 * two button texts and the divider between the buttons. inflate creates the view tree and hands it
 * to bind. bind looks up every child by id and throws at the first one it cannot find, so a
 * returned binding always holds all five views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.R;

/**
 * Binding for general_dialog: title, content, two buttons and the divider between them.
 */
public final class GeneralDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView firstButton;
    @NonNull
    public final TextView secondButton;
    @NonNull
    public final View buttonDivider;

    private GeneralDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull TextView contentText, @NonNull TextView firstButton,
            @NonNull TextView secondButton, @NonNull View buttonDivider) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentText = contentText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonDivider = buttonDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeneralDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root without adding it. The optional addView
        // then attaches the root, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.general_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeneralDialogBinding bind(@NonNull View rootView) {
        // The order of these ids sets the indexes read below: 0 title, 1 content, 2 first button,
        // 3 second button, 4 divider.
        int[] ids = {R.id.general_dialog_title, R.id.general_dialog_content,
                R.id.general_dialog_first_btn, R.id.general_dialog_second_btn,
                R.id.general_dialog_btn_divider};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The resource name of the first absent id goes into the message, so the failure
            // points at the layout entry rather than a bare integer.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast depends on the layout's view classes; the divider is kept as a plain View.
        return new GeneralDialogBinding((LinearLayout) rootView, (TextView) views[0],
                (TextView) views[1], (TextView) views[2], (TextView) views[3], views[4]);
    }
}
