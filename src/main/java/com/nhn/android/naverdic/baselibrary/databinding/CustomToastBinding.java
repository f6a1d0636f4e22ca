/*
 * Binds the custom_toast layout to typed fields. inflate loads the layout without letting the
 * inflater attach it, adds the root to the parent itself when asked, and then hands it to bind.
 * bind looks up the message TextView by id and fails at once if it is absent. The root is cast to
 * FrameLayout, so the layout's root must be one.
 */
package com.nhn.android.naverdic.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.baselibrary.R;

/**
 * Binding for custom_toast: a full-size FrameLayout holding the message text.
 */
public final class CustomToastBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView customToastMessage;

    private CustomToastBinding(@NonNull FrameLayout rootView, @NonNull TextView customToastMessage) {
        this.rootView = rootView;
        this.customToastMessage = customToastMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView below keeps the returned root equal to the inflated
        // view; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.custom_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomToastBinding bind(@NonNull View rootView) {
        int id = R.id.custom_toast_message;
        TextView message = ViewBindings.findChildViewById(rootView, id);
        // A missing view throws with the id's resource name instead of yielding a binding with a
        // null field.
        if (message == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new CustomToastBinding((FrameLayout) rootView, message);
    }
}
