/*
 * Gives typed access to the web settings page: a RelativeLayout root holding a loading image and a
 * WebView. inflate optionally adds the root to the parent and then calls bind. bind needs both
 * children and throws a NullPointerException naming the first one missing. The container field is
 * the root itself, so it cannot fail the lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebSettingPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView loadingIndicator;

  @NonNull
  public final WebView webView;

  public WebSettingPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView loadingIndicator,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.loadingIndicator = loadingIndicator;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebSettingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebSettingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind always receives the page's own root;
    // attaching is a separate addView.
    View root = inflater.inflate(R.layout.activity_web_setting_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebSettingPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is a cast of the root, not a child lookup, so container and rootView are the
      // same view. A root of any other type fails here with a ClassCastException before any id is
      // checked.
      RelativeLayout container = (RelativeLayout) rootView;

      // The loading image is checked first; if both children are absent, the error names
      // web_setting_loading.
      id = R.id.web_setting_loading;
      ImageView loadingIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.web_setting_webview;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so all NonNull fields are filled.
      return new WebSettingPageBinding((RelativeLayout) rootView, container, loadingIndicator,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
