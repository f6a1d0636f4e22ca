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

    public final TextView nelo2TxtDisplay;

    public NidCustomToastBinding(
            ConstraintLayout rootView,
            TextView nelo2TxtDisplay) {
        this.rootView = rootView;
        this.nelo2TxtDisplay = nelo2TxtDisplay;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
