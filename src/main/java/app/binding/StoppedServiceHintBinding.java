/*
 * Wraps the stopped-service hint layout, which exposes no child views, so binding only checks and
 * casts the root. inflate builds it detached and attaches it to parent only when asked, which
 * needs a non-null parent.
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

public final class StoppedServiceHintBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    public StoppedServiceHintBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static StoppedServiceHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoppedServiceHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.fragment_stopped_service_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoppedServiceHintBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-ID path; a null view is the only case rejected
        // with a message, "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
        return new StoppedServiceHintBinding((RelativeLayout) rootView);
    }
}
