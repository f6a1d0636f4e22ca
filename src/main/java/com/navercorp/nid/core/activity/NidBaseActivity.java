/*
 * Abstract AppCompatActivity base that makes each subclass supply four setup hooks for views,
 * accessibility, data and observers; it never calls them itself.
 */
package com.navercorp.nid.core.activity;

import androidx.annotation.Keep;

import androidx.appcompat.app.AppCompatActivity;

@Keep
public abstract class NidBaseActivity extends AppCompatActivity {

    public abstract void initView();

    public abstract void initAccessibility();

    public abstract void initData();

    public abstract void initObserver();
}
