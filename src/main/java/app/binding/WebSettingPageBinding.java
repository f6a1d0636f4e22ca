package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the root, the loading image and the WebView of activity_web_setting_page.
 */
public final class WebSettingPageBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RelativeLayout container;

  @o0_2
  public final ImageView loadingIndicator;

  @o0_2
  public final WebView webView;

  public WebSettingPageBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RelativeLayout container, @o0_2 ImageView loadingIndicator,
      @o0_2 WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.loadingIndicator = loadingIndicator;
    this.webView = webView;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static WebSettingPageBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static WebSettingPageBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens below, and it needs a non-null
    // parent.
    View root = inflater.inflate(AppResources.LayoutIds.activity_web_setting_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static WebSettingPageBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The container is the root view itself, so it needs no lookup and can never be missing.
      RelativeLayout container = (RelativeLayout) rootView;

      // The loading view is checked before the WebView. If both are absent, only the loading id is
      // reported.
      id = AppResources.Ids.web_setting_loading;
      ImageView loadingIndicator = (ImageView) c_2.a(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = AppResources.Ids.web_setting_webview;
      WebView webView = (WebView) c_2.a(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebSettingPageBinding((RelativeLayout) rootView, container, loadingIndicator,
          webView);
    }
    // Reached only through break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
