/*
 * Binds the nid_web_browser_navigation_view layout: bind finds four AppCompatImageView controls
 * under the root, in the order back, exit, forward and refresh, and returns them with the root in
 * a new binding. A missing control stops the search with a NullPointerException naming its id, and
 * the root must be a ConstraintLayout because bind casts it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * nid_web_browser_navigation_view binding
 */
public final class NidWebBrowserNavigationBinding implements ViewBinding {
    /**
     * Root of the bar, returned by getRoot; bind stores the searched View here, cast to
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView exitButton;

    @NonNull
    public final AppCompatImageView forwardButton;

    @NonNull
    public final AppCompatImageView refreshButton;

    /**
     * Arguments go to fields in the same order: back, exit, forward, refresh. All four share one
     * type, so swapping two arguments would still compile and bind the wrong control.
     */
    public NidWebBrowserNavigationBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton,
            @NonNull AppCompatImageView exitButton,
            @NonNull AppCompatImageView forwardButton,
            @NonNull AppCompatImageView refreshButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.exitButton = exitButton;
        this.forwardButton = forwardButton;
        this.refreshButton = refreshButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidWebBrowserNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false leave the bar detached, with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidWebBrowserNavigationBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // attachToRoot false makes the inflater return the bar's own root for bind, not parent;
        // attachToParent with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.nid_web_browser_navigation_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidWebBrowserNavigationBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Local names follow the ids (back, exit, forward, refresh), while the fields add a Button
        // suffix. Example: if back is found but exit is not, the block is left with id set to
        // R.id.exit, and forward and refresh are never searched.
        missingId: {
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.exit;
            AppCompatImageView exit = ViewBindings.findChildViewById(rootView, id);
            if (exit == null) {
                break missingId;
            }

            id = R.id.forward;
            AppCompatImageView forward = ViewBindings.findChildViewById(rootView, id);
            if (forward == null) {
                break missingId;
            }

            id = R.id.refresh;
            AppCompatImageView refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            // The argument order here must match the constructor's parameters, because all four
            // share a type and the compiler would not catch a mix-up.
            return new NidWebBrowserNavigationBinding((ConstraintLayout) rootView, back, exit,
                    forward, refresh);
        }
        // The missing id's package:type/entry name becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
