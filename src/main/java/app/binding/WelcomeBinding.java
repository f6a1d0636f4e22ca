/*
 * Binds the welcome screen, a FrameLayout root with one FrameLayout child for dictionary settings.
 * bind looks up that child and reuses the root as the container layer, so two fields point to the
 * same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class WelcomeBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout dictSettingLayer;

    @NonNull
    public final FrameLayout containerLayer;

    public WelcomeBinding(@NonNull FrameLayout root, @NonNull FrameLayout dictSettingLayer,
            @NonNull FrameLayout containerLayer) {
        this.root = root;
        this.dictSettingLayer = dictSettingLayer;
        this.containerLayer = containerLayer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated detached and added to parent only on request, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.welcome_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.welcome_dict_setting_layer;
            // If this lookup fails, id still holds welcome_dict_setting_layer, which the error
            // message then names.
            FrameLayout dictSettingLayer = ViewBindings.findChildViewById(rootView, id);
            if (dictSettingLayer == null) {
                break missingId;
            }

            // containerLayer is the root itself rather than a child, so root and containerLayer
            // always refer to the same FrameLayout. The cast throws ClassCastException for any
            // other root type.
            FrameLayout containerLayer = (FrameLayout) rootView;

            return new WelcomeBinding((FrameLayout) rootView, dictSettingLayer, containerLayer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
