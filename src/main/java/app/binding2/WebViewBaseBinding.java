/*
 * Binds the web view screen layout: a ConstraintLayout root containing a modal FrameLayout, a
 * NidWebView and a LinearLayout. inflate creates the tree, attaches it on request and calls bind.
 * bind casts the root first, then resolves the three children in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.webkit.NidWebView;

public final class WebViewBaseBinding implements ViewBinding {

    public final @NonNull ConstraintLayout root;

    /**
     * The same object as root, exposed again under a second name.
     */
    public final @NonNull ConstraintLayout rootLayout;

    public final @NonNull FrameLayout modalContainer;

    public final @NonNull NidWebView webView;

    public final @NonNull LinearLayout wholeView;

    public WebViewBaseBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout modalContainer, @NonNull NidWebView webView,
            @NonNull LinearLayout wholeView) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.modalContainer = modalContainer;
        this.webView = webView;
        this.wholeView = wholeView;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return root;
    }

    public static @NonNull WebViewBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
}

public static @NonNull WebViewBaseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// Never attached during inflation; a true attachToParent needs a non-null parent.
View root = inflater.inflate(R.layout.xwhale_webivew_base, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

        public static @NonNull WebViewBaseBinding bind(@NonNull View rootView) {
            // The cast comes before any lookup, so a root of another type fails with
            // ClassCastException before a missing child could be reported.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            // id holds the view being looked up, so a missing one can be named in the error.
            int id;
            missingId: {
                id = R.id.modalContainer;
                FrameLayout modalContainer = ViewBindings.findChildViewById(rootView, id);
                if (modalContainer == null) {
                    break missingId;
                }

                id = R.id.webView;
                // The view at this id must be a NidWebView; a view of another type with the same
                // id would fail this assignment with a ClassCastException.
                NidWebView webView = ViewBindings.findChildViewById(rootView, id);
                if (webView == null) {
                    break missingId;
                }

                id = R.id.wholeView;
                LinearLayout wholeView = ViewBindings.findChildViewById(rootView, id);
                if (wholeView == null) {
                    break missingId;
                }

                // rootLayout fills both the root and rootLayout fields.
                return new WebViewBaseBinding(rootLayout, rootLayout, modalContainer, webView,
                        wholeView);
            }
            // id still names the lookup that failed, e.g. R.id.wholeView when only the last one is
            // absent.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
