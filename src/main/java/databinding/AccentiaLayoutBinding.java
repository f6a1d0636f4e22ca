/*
 * Holds typed references to the accent practice screen's views, so callers need no findViewById of
 * their own. inflate builds the layout, and the private constructor looks up each child once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.naverdic.R;

/** The views of the accent practice screen (accentia_layout). */
public final class AccentiaLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final WebView mainWebView;
    @NonNull
    public final LinearLayout dictPageRestoreLayer;
    @NonNull
    public final TextView dictPageRestoreText;
    @NonNull
    public final FrameLayout loadingLayer;
    @NonNull
    public final ProgressBar loadingProgress;

    private AccentiaLayoutBinding(@NonNull View root) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        contentLayout = (RelativeLayout) root;
        // Each id must exist under root; findViewById returns null for a missing one despite the
        // NonNull mark.
        mainWebView = root.findViewById(R.id.accentia_main_web_view);
        dictPageRestoreLayer = root.findViewById(R.id.accentia_dict_page_restore_layer);
        dictPageRestoreText = root.findViewById(R.id.accentia_dict_page_restore_text);
        loadingLayer = root.findViewById(R.id.accentia_loading_layer);
        loadingProgress = root.findViewById(R.id.accentia_loading_progress);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return contentLayout;
    }

    @NonNull
    public static AccentiaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes in XML are not turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccentiaLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.accentia_layout, parent, attachToParent);
        // When attached, inflate returns the parent, so the new root is taken as the parent's last
        // child; parent must then be non-null.
        return new AccentiaLayoutBinding(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }
}
