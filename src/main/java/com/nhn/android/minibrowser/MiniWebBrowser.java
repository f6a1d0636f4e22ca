package com.nhn.android.minibrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.activity.u_2;
import androidx.core.view.A0_2;
import androidx.core.view.I0_2;
import androidx.core.view.f0_2;
import androidx.core.view.m1_2;
import androidx.fragment.app.H_2;

import j.O_2;

import o1.E_2;

public class MiniWebBrowser extends Wa.b_2 implements View.OnClickListener {
    public String url = "";

    public Wa.e_2 webFragment = null;

    public void showWebView() {
         setContentView(Pc.a_2.k_2.naver_notice_webview_layout);
        Intent intent = getIntent();

        // The intent must carry data; otherwise this throws.
        url = intent.getData().toString();
        webFragment = new Wa.e_2();
        webFragment.E0(intent);
        webFragment.V = (ProgressBar) this.findViewById(Pc.a_2.h_2.progress_bar);

        H_2 transaction = this.getSupportFragmentManager().u();
        transaction.C(Pc.a_2.h_2.web_holder, webFragment);
        transaction.q();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity with result code 1001.
        setResult(1001);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which showWebView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        u_2.a(this);
        super.onCreate(savedInstanceState);

        showWebView();
        applyWindowInsets();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true skips super.onKeyUp, so onBackPressed does not fire for this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.g0()) {
            webFragment.l0();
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

        // Runs after onCreate, so url and webFragment are already set here.
        webFragment.k0(url);
    }

    /**
     * Edge-to-Edge 대응을 위한 처리
     */
    private void applyWindowInsets() {
        View contentView = findViewById(android.R.id.content).getRootView();
        A0_2.j2(contentView, new f0_2() {
            @Override
            @O_2
            public m1_2 a(@O_2 View v, @O_2 m1_2 insets) {
                E_2 systemBars = insets.f(m1_2.m_2.i() | m1_2.m_2.d());
                // Pads the root view by the inset sizes so content stays clear of them.
                I0_2.E(v, systemBars.a, systemBars.b, systemBars.c, systemBars.d);
                return m1_2.c;
            }
        });
    }
}
