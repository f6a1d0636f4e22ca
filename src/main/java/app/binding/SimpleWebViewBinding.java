/*
 * Binds the simple web view screen, a LinearLayout root holding one WebView. Apart from the root
 * type and the layout, it works like the dictionary web view binding: inflate detached, optionally
 * attach, then look up the view or throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.AppResources;

public final class SimpleWebViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final WebView webView;

    public SimpleWebViewBinding(@NonNull LinearLayout root, @NonNull WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SimpleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // addView is called directly on parent, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(AppResources.LayoutIds.hwinput_simple_webview_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.hwinput_simple_webview_wv;
            // A null result leaves id set to hwinput_simple_webview_wv, which the error message
            // below then names.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new SimpleWebViewBinding((LinearLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
