/*
 * Binding for a toast layout that pairs its root ConstraintLayout with the message text view.
 */
package app.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds one text view; getRoot returns the ConstraintLayout passed to the constructor.
 */
public final class NidCustomToastBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The text view that shows the toast's message.
     */
    public final TextView message;

    public NidCustomToastBinding(
            ConstraintLayout rootView,
            TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
