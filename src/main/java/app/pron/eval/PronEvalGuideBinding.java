/*
 * View binding for the pronunciation result guide layout. inflate creates the layout without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind finds the close
 * button and wraps both views, throwing if the button is missing.
 */
package app.pron.eval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PronEvalGuideBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView zhGuideCloseButton;

    public PronEvalGuideBinding(@NonNull LinearLayout root, @NonNull ImageView zhGuideCloseButton) {
        this.root = root;
        this.zhGuideCloseButton = zhGuideCloseButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PronEvalGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PronEvalGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so bind always receives the layout's own root;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(com.nhn.android.naverdic.R.layout.pron_eval_result_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PronEvalGuideBinding bind(@NonNull View rootView) {
        int id = com.nhn.android.naverdic.R.id.zh_pron_guide_close_btn;
        ImageView zhGuideCloseButton = ViewBindings.findChildViewById(rootView, id);
        if (zhGuideCloseButton == null) {
            // The id's resource name makes the message point at the missing view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout root to be a LinearLayout.
        return new PronEvalGuideBinding((LinearLayout) rootView, zhGuideCloseButton);
    }
}
