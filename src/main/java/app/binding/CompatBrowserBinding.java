package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Binding for compat_browser_activity: a tab bar with four image buttons above a WebView. Every
 * view is required.
 */
public final class CompatBrowserBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final LinearLayout tabBar;

  @o0_2
  public final ImageView backButton;

  @o0_2
  public final ImageView closeButton;

  @o0_2
  public final ImageView forwardButton;

  @o0_2
  public final ImageView siteButton;

  @o0_2
  public final WebView webView;

  public CompatBrowserBinding(@o0_2 RelativeLayout rootView, @o0_2 LinearLayout tabBar,
      @o0_2 ImageView backButton, @o0_2 ImageView closeButton,
      @o0_2 ImageView forwardButton, @o0_2 ImageView siteButton, @o0_2 WebView webView) {
    this.rootView = rootView;
    this.tabBar = tabBar;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.forwardButton = forwardButton;
    this.siteButton = siteButton;
    this.webView = webView;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static CompatBrowserBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CompatBrowserBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. With attachToParent true, parent must be non-null
    // because it is added to by hand.
    View root = inflater.inflate(AppResources.LayoutIds.compat_browser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CompatBrowserBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The tab bar is checked before its buttons. Lookups stop at the first missing view, so a
      // layout with no tab bar at all reports only compat_browser_tab.
      id = AppResources.Ids.compat_browser_tab;
      LinearLayout tabBar = (LinearLayout) c_2.a(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = AppResources.Ids.compat_browser_tab_back;
      ImageView backButton = (ImageView) c_2.a(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = AppResources.Ids.compat_browser_tab_close;
      ImageView closeButton = (ImageView) c_2.a(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = AppResources.Ids.compat_browser_tab_forward;
      ImageView forwardButton = (ImageView) c_2.a(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = AppResources.Ids.compat_browser_tab_site;
      ImageView siteButton = (ImageView) c_2.a(rootView, id);
      if (siteButton == null) {
        break missingId;
      }

      id = AppResources.Ids.compat_browser_webview;
      WebView webView = (WebView) c_2.a(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new CompatBrowserBinding((RelativeLayout) rootView, tabBar, backButton, closeButton,
          forwardButton, siteButton, webView);
    }
    // Reached only through break, with id holding the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
