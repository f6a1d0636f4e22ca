/*
 * Activity that shows the URL from its launching Intent in a MiniWebBrowserFragment. onCreate
 * inflates the layout, commits the fragment into the web_holder container and pads the root view
 * by the system bar and cutout insets. onPostCreate then loads the URL. A back key release steps
 * back through the fragment's history, and a back press finishes the activity with result 1001.
 */
package com.nhn.android.minibrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.naverdic.R;
import app.ui.base.BackPressBaseActivity;

public class MiniWebBrowser extends BackPressBaseActivity implements View.OnClickListener {
    public String url = "";

    public MiniWebBrowserFragment webFragment = null;

    public void showWebView() {
         setContentView(R.layout.naver_notice_webview_layout);
        Intent intent = getIntent();

        // The Intent must carry data; its string form is the page to load.
        url = intent.getData().toString();
        webFragment = new MiniWebBrowserFragment();
        webFragment.initFromIntent(intent);
        // The progress bar belongs to the activity layout and is handed to the fragment before the
        // transaction commits.
        webFragment.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.web_holder, webFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        setResult(1001);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it precedes super.onCreate
        // and showWebView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        showWebView();
        applyWindowInsets();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first walks the fragment's page history; the default handling runs only when there
        // is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        webFragment.loadUrl(url);
    }

    /**
     * Edge-to-Edge 대응을 위한 처리
     */
    private void applyWindowInsets() {
        View contentView = findViewById(android.R.id.content).getRootView();
        ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                // The root is padded once here, and the insets are consumed so that no child view
                // applies them again.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }
}
