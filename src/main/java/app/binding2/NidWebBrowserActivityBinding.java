/*
 * Binds the nid_web_browser_activity layout: bind finds four views under the root, in this order:
 * a container, a progress bar, a navigation view and a NidWebView. It returns them with the root
 * in a new binding. The first view not found stops the search with a NullPointerException that
 * names its id, and the root must be a RelativeLayout because bind casts it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView;
import com.navercorp.nid.webkit.NidWebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * nid_web_browser_activity binding
 */
public final class NidWebBrowserActivityBinding implements ViewBinding {
    /**
     * Root of the screen, returned by getRoot; bind fills it with the searched View, cast to
     * RelativeLayout.
     */
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final NidWebBrowserNavigationView navigation;

    @NonNull
    public final NidWebView webView;

    /**
     * Plain assignment with no checks; bind supplies the four views only after each one was found.
     */
    public NidWebBrowserActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout container,
            @NonNull ProgressBar loadingBar,
            @NonNull NidWebBrowserNavigationView navigation,
            @NonNull NidWebView webView) {
        this.rootView = rootView;
        this.container = container;
        this.loadingBar = loadingBar;
        this.navigation = navigation;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidWebBrowserActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the returned tree is unattached and has no layout params
        // derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidWebBrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot false keeps the result the layout root that bind needs. parent, if given,
        // only supplies layout params, and it must be non-null when attachToParent is true,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.nid_web_browser_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidWebBrowserActivityBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Example: if container and loadingBar are found but navigation is not, the block is left
        // with id set to R.id.navigation, and webView is never searched.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.loadingBar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.navigation;
            NidWebBrowserNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
            if (navigation == null) {
                break missingId;
            }

            id = R.id.webView;
            NidWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only with all four views present; a root of another type throws
            // ClassCastException at this cast.
            return new NidWebBrowserActivityBinding((RelativeLayout) rootView, container, loadingBar,
                    navigation, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
