/*
 * Gives typed access to the views of the compat browser activity layout: a RelativeLayout root
 * with a web view and a tab bar holding back, forward, close and site image buttons. inflate
 * inflates the layout, adds it to the parent only when asked, and hands the root to bind. bind
 * resolves the six children by id in a fixed order and builds the binding. The first child it
 * cannot find ends the lookup with a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompatBrowserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView forwardButton;

  @NonNull
  public final ImageView siteButton;

  @NonNull
  public final WebView webView;

  public CompatBrowserBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tabBar,
      @NonNull ImageView backButton, @NonNull ImageView closeButton,
      @NonNull ImageView forwardButton, @NonNull ImageView siteButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.tabBar = tabBar;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.forwardButton = forwardButton;
    this.siteButton = siteButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompatBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompatBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind always receives the layout's RelativeLayout root.
    // When attachToParent is true, the root is added to the parent by hand on the next lines.
    View root = inflater.inflate(R.layout.compat_browser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompatBrowserBinding bind(@NonNull View rootView) {
    // The labelled block is a single exit for every failed lookup, and id tells the code after it
    // which view was missing.
    int id;
    missingId: {
      // Lookups run in this order: tab bar, back, close, forward, site, web view. If both the
      // close and forward buttons are absent, only close is reported, because the first failure
      // breaks out.
      id = R.id.compat_browser_tab;
      LinearLayout tabBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.compat_browser_tab_back;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.compat_browser_tab_close;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.compat_browser_tab_forward;
      ImageView forwardButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.compat_browser_tab_site;
      ImageView siteButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (siteButton == null) {
        break missingId;
      }

      id = R.id.compat_browser_webview;
      // The cast to WebView holds only if the view with this id is a WebView or a subclass of it;
      // otherwise a ClassCastException is thrown rather than the missing-view exception.
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every NonNull field of the binding
      // is filled.
      return new CompatBrowserBinding((RelativeLayout) rootView, tabBar, backButton, closeButton,
          forwardButton, siteButton, webView);
    }
    // The resource name comes from the root view's Resources, so the message carries the name of
    // the id that failed, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
