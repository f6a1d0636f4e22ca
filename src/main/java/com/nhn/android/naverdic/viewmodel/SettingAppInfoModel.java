/*
 * Holds a version name and two visibility flags, with plain getters and setters.
 */
package com.nhn.android.naverdic.viewmodel;

/**
 * The class does not extend BaseObservable and its setters notify no one, so a view sees new
 * values only when it reads them again.
 */
public class SettingAppInfoModel {
    private String appVersionName;
    private boolean goToWebDictItemVisible;
    private boolean showAllAppsItemVisible;

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public boolean isGoToWebDictItemVisible() {
        return goToWebDictItemVisible;
    }

    public void setGoToWebDictItemVisible(boolean goToWebDictItemVisible) {
        this.goToWebDictItemVisible = goToWebDictItemVisible;
    }

    public boolean isShowAllAppsItemVisible() {
        return showAllAppsItemVisible;
    }

    public void setShowAllAppsItemVisible(boolean showAllAppsItemVisible) {
        this.showAllAppsItemVisible = showAllAppsItemVisible;
    }
}
