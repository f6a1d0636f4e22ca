/*
 * Observable state for a settings view, holding a user id, a version description, a quick search
 * flag and three visibility flags. Only userNaverFullId and noticeNewVisible are @Bindable and
 * call notifyPropertyChanged, so only changes to those two reach registered observers. The other
 * setters just store the value.
 */
package com.nhn.android.naverdic.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import android.text.Spanned;

public class SettingModel extends BaseObservable {
    private String userNaverFullId;
    private Spanned appVersionDescription;
    private boolean quickSearchEnable;
    private boolean loginLayerVisible;
    private boolean helpLayerVisible;
    private boolean noticeNewVisible;

    @Bindable
    public String getUserNaverFullId() {
        return userNaverFullId;
    }

    public void setUserNaverFullId(String userNaverFullId) {
        this.userNaverFullId = userNaverFullId;
        // generated binding id of userNaverFullId
        notifyPropertyChanged(9);
    }

    public Spanned getAppVersionDescription() {
        return appVersionDescription;
    }

    public void setAppVersionDescription(Spanned appVersionDescription) {
        this.appVersionDescription = appVersionDescription;
    }

    public boolean isQuickSearchEnable() {
        return quickSearchEnable;
    }

    public void setQuickSearchEnable(boolean quickSearchEnable) {
        this.quickSearchEnable = quickSearchEnable;
    }

    public boolean isLoginLayerVisible() {
        return loginLayerVisible;
    }

    public void setLoginLayerVisible(boolean visible) {
        this.loginLayerVisible = visible;
    }

    public boolean isHelpLayerVisible() {
        return helpLayerVisible;
    }

    public void setHelpLayerVisible(boolean helpLayerVisible) {
        this.helpLayerVisible = helpLayerVisible;
    }

    @Bindable
    public boolean isNoticeNewVisible() {
        return noticeNewVisible;
    }

    public void setNoticeNewVisible(boolean noticeNewVisible) {
        this.noticeNewVisible = noticeNewVisible;
        // generated binding id of noticeNewVisible
        notifyPropertyChanged(2);
    }
}
