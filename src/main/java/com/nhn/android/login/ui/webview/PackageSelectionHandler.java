/*
 * Receives the package picked in the custom-tab chooser and opens the stored URL in it through the
 * activity's launcher. A null pick is reported as user_cancel, which sends the cancel broadcast
 * and finishes the activity.
 */
package com.nhn.android.login.ui.webview;

import android.content.pm.PackageInfo;

import shared.platform.android.login.ui.dialog.PackageChooserDialog;

class PackageSelectionHandler implements PackageChooserDialog.OnPackageSelectedListener {

    private final CustomTabsActivity activity;

    private final String url;

    PackageSelectionHandler(CustomTabsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onPackageSelected(PackageInfo packageInfo) {
        if (packageInfo == null) {
            CustomTabsActivity.finishWithCancel(activity, "user_cancel", "user_cancel");
            return;
        }

        CustomTabsActivity.getLauncher(activity).openCustomTab(packageInfo.packageName, url);
    }
}
