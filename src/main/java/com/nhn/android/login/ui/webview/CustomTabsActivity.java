/*
 * Opens the URL from the customtab_url extra in a custom tab: directly when
 * CustomTabLauncher.queryCustomTabPackages finds exactly one package, otherwise through a
 * PackageChooserDialog. Every result goes through launchCustomTab, whether it arrives by
 * onNewIntent, by a chooser cancel or from onResume. The customTabOpen flag is kept across
 * recreation through the saved state, so onResume can tell its first call from a later return.
 */
package com.nhn.android.login.ui.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import d.r.b.c_2;
import d.r.b.t;

import shared.platform.android.login.customtab.CustomTabLauncher;
import shared.platform.android.login.ui.dialog.PackageChooserDialog;

import java.util.List;

/**
 * 로그인 URL을 커스텀 탭으로 열고, 결과를 로컬 브로드캐스트로 전달하는 액티비티.
 */
public class CustomTabsActivity extends c_2 {

    public static final String TAG = CustomTabsActivity.class.getSimpleName();

    public static final String KEY_CUSTOM_TAB_OPEN = "isCustomTabOpen";

    public CustomTabLauncher launcher;

    public boolean customTabOpen;

    /**
     * {@link CustomTabLauncher} 를 반환한다.
     */
    public static CustomTabLauncher getLauncher(CustomTabsActivity activity) {
        return activity.launcher;
    }

    /**
     * No tab is opened here: all extras of the given intent are copied into a broadcast intent
     * with the custom-tab action, which is sent before the activity finishes.
     */
    private void launchCustomTab(@NonNull Intent intent) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("ACTION_NAVER_LOGIN_CUSTOM_TAB");

        Bundle extras = intent.getExtras();
        broadcastIntent.putExtras(extras);

        // After recreation from saved state, onCreate does not create the launcher, so it is built
        // here; its context is used to address the broadcast.
        if (launcher == null) {
            launcher = new CustomTabLauncher(this);
        }

        // 결과를 런처로 향하는 로컬 브로드캐스트로 전달한다.
        CustomTabLauncher customTabLauncher = launcher;
        broadcastIntent.setAction("ACTION_NAVER_LOGIN_CUSTOM_TAB");
        broadcastIntent.setClass(customTabLauncher.context, CustomTabLauncher.class);
        d.w.b.a.b(customTabLauncher.context).d(broadcastIntent);

        // RESULT_OK is set on every path, the user_cancel one included, so the outcome is carried
        // only by the broadcast extras.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 지정한 값을 broadcast하고 {@link CustomTabsActivity} 를 종료한다.
     */
    public static void finishWithCancel(CustomTabsActivity activity, String key, String errorCauseValue) {
        activity.finishWithExtra(key, errorCauseValue);
    }

    private void finishWithExtra(String key, String errorCauseValue) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(key, errorCauseValue);
        launchCustomTab(returnIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {

            launcher = new CustomTabLauncher(this);
            Intent intent = getIntent();

            if (intent != null && intent.hasExtra("customtab_url")) {
                String path = intent.getStringExtra("customtab_url");
                new StringBuilder("path ").append(path);
                List<PackageInfo> packageInfos = CustomTabLauncher.queryCustomTabPackages(this);
                // With exactly one package the tab opens directly; with zero or several the
                // chooser is shown, so an empty list also reaches the dialog.
                if (packageInfos.size() == 1) {
                    launcher.openCustomTab(packageInfos.get(0).packageName, path);
                } else {
                    t fragmentTransaction = F().j();
                    Fragment prev = F().b0("CUSTOM_TAB_SELECTOR");
                    if (prev != null) {
                        fragmentTransaction.B(prev);
                    }

                    fragmentTransaction.o(null);

                    PackageChooserDialog packageChooser = PackageChooserDialog.newInstance(packageInfos);
                    packageChooser.setOnPackageSelectedListener(new PackageSelectionHandler(this, path));
                    packageChooser.W2(fragmentTransaction, "CUSTOM_TAB_SELECTOR");
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        launchCustomTab(newIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.customTabOpen = savedInstanceState.getBoolean(KEY_CUSTOM_TAB_OPEN, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate only sets the flag. Any later resume with the flag set,
        // such as returning from the tab with back, sends user_cancel. Trace: onCreate, onResume
        // (false to true), tab shown, back pressed, onResume sees true, finishWithExtra runs.
        if(this.customTabOpen) {
            finishWithExtra("user_cancel", "user_cancel");
        } else {
            this.customTabOpen = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CUSTOM_TAB_OPEN, this.customTabOpen);
    }
}
