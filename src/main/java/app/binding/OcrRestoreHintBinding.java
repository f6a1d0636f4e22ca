/*
 * Binds the ocr_restore_hint layout, which exposes no child views. inflate builds the tree and
 * bind only checks and casts the root, so the binding holds nothing but the RelativeLayout itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.AppResources;

public final class OcrRestoreHintBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    public final RelativeLayout rootView;

    public OcrRestoreHintBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * @return the root view of this binding.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OcrRestoreHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OcrRestoreHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here, so the view joins the parent only through the
        // addView call below.
        final View root = inflater.inflate(AppResources.LayoutIds.ocr_restore_hint,
                parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OcrRestoreHintBinding bind(@NonNull View rootView) {
        // There is no child lookup that could fail, so a null root is the only failure reported,
        // with the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout's root is some other view type.
        RelativeLayout root = (RelativeLayout) rootView;

        return new OcrRestoreHintBinding(root);
    }
}
