/*
 * Backs the settings screen through data binding. Each get/set pair maps one radio-style option
 * onto a field of the PlaySetting taken from DataCache, and the setters edit that object in place.
 * A setter changes its field only when the button is checked and the value differs, then makes the
 * whole binding re-evaluate. syncSettingInfo writes the object back to DataCache and hands it to
 * DataUtil.postSettingInfo on a new thread. onStartBtnClick records in SharedPreferences that the
 * start button was used.
 */
package com.nhn.android.naverdic.wordbookplayer.models;

import android.content.SharedPreferences;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.nhn.android.naverdic.wordbookplayer.BR;
import com.nhn.android.naverdic.wordbookplayer.entities.PlaySetting;
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlaySettingStartEvent;
import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingPostParams;
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache;
import com.nhn.android.naverdic.wordbookplayer.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;

public class PlaySettingViewModel extends BaseObservable {

    private ViewDataBinding viewDataBinding;
    private boolean         startBtnShowing;
    /**
     * Fetched once, when the view model is created; every setter changes this same object
     * directly.
     */
    private PlaySetting     playSetting = DataCache.getSingletonCache().getPlaySetting();
    /**
     * Used to reach the host activity for SharedPreferences and back handling, so the fragment
     * must be attached when those run.
     */
    private Fragment        currentFragment;

    public PlaySettingViewModel(ViewDataBinding viewDataBinding, Fragment fragment) {
        this.viewDataBinding = viewDataBinding;
        this.startBtnShowing = false;
        this.currentFragment = fragment;
    }

    public boolean isStartBtnShowing() {
        return startBtnShowing;
    }

    public void setStartBtnShowing(boolean startBtnShowing) {
        this.startBtnShowing = startBtnShowing;
    }

    @Bindable
    public Boolean getPlayContentTypeAll() {
        return playSetting.getPlayContentType() == 0;
    }

    /**
     * checked is unboxed, so null must not be passed. Unchecking does nothing, and checking the
     * current value again does nothing either, which avoids needless rebinds.
     */
    public void setPlayContentTypeAll(Boolean checked) {
        if (checked) {
            if (playSetting.getPlayContentType() != 0) {
                playSetting.setPlayContentType(0);
                updatePropertyAndUI();
            }
        }
    }

    @Bindable
    public Boolean getPlayContentTypeWord() {
        int playContentType = playSetting.getPlayContentType();
        return playContentType == 1;
    }

    public void setPlayContentTypeWord(Boolean checked) {
        if (checked) {
            if (playSetting.getPlayContentType() != 1) {
                playSetting.setPlayContentType(1);
                updatePropertyAndUI();
            }
        }
    }

    public Boolean getPlayContentTypeWordMean() {
        return playSetting.getPlayContentType() == 12;
    }

    public void setPlayContentTypeWordMean(Boolean checked) {
        if (checked) {
            if (playSetting.getPlayContentType() != 12) {
                playSetting.setPlayContentType(12);
                updatePropertyAndUI();
            }
        }
    }

    public Boolean getPlayContentTypeWordExample() {
        return playSetting.getPlayContentType() == 13;
    }

    public void setPlayContentTypeWordExample(Boolean checked) {
        if (checked) {
            if (playSetting.getPlayContentType() != 13) {
                playSetting.setPlayContentType(13);
                updatePropertyAndUI();
            }
        }
    }

    public Boolean getRepeatCountOne() {
        return playSetting.getRepeatCount() == 1;
    }

    public void setRepeatCountOne(Boolean checked) {
        // Same rule as the content-type setters, with the order swapped: checked is unboxed only
        // when the count differs.
        if (playSetting.getRepeatCount() != 1 && checked) {
            playSetting.setRepeatCount(1);
            updatePropertyAndUI();
        }
    }

    public Boolean getRepeatCountTwo() {
        return playSetting.getRepeatCount() == 2;
    }

    public void setRepeatCountTwo(Boolean checked) {
        if (playSetting.getRepeatCount() != 2 && checked) {
            playSetting.setRepeatCount(2);
            updatePropertyAndUI();
        }
    }

    public Boolean getRepeatCountThree() {
        return playSetting.getRepeatCount() == 3;
    }

    public void setRepeatCountThree(Boolean checked) {
        if (playSetting.getRepeatCount() != 3 && checked) {
            playSetting.setRepeatCount(3);
            updatePropertyAndUI();
        }
    }

    public Boolean getIntervalOne() {
        return playSetting.getInterval() == 1;
    }

    public void setIntervalOne(Boolean checked) {
        if (playSetting.getInterval() != 1 && checked) {
            playSetting.setInterval(1);
            updatePropertyAndUI();
        }
    }

    public Boolean getIntervalTwo() {
        return playSetting.getInterval() == 2;
    }

    public void setIntervalTwo(Boolean checked) {
        if (playSetting.getInterval() != 2 && checked) {
            playSetting.setInterval(2);
            updatePropertyAndUI();
        }
    }

    public Boolean getIntervalThree() {
        return playSetting.getInterval() == 3;
    }

    public void setIntervalThree(Boolean checked) {
        if (playSetting.getInterval() != 3 && checked) {
            playSetting.setInterval(3);
            updatePropertyAndUI();
        }
    }

    public Boolean getPlayOrderOne() {
        return playSetting.getPlayOrder() == 1;
    }

    public void setPlayOrderOne(Boolean checked) {
        if (playSetting.getPlayOrder() != 1 && checked) {
            playSetting.setPlayOrder(1);
            updatePropertyAndUI();
        }
    }

    public Boolean getPlayOrderTwo() {
        return playSetting.getPlayOrder() == 2;
    }

    public void setPlayOrderTwo(Boolean checked) {
        if (playSetting.getPlayOrder() != 2 && checked) {
            playSetting.setPlayOrder(2);
            updatePropertyAndUI();
        }
    }

    /**
     * The DataCache copy is updated synchronously. The thread reads playSetting when it runs,
     * after this method returns. It sends each value as a decimal string together with the
     * service, wordbook id and qt from DataCache.
     */
    public void syncSettingInfo() {
        DataCache.getSingletonCache().syncPlaySetting(playSetting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String service = DataCache.getSingletonCache().getDictService();
                String wordbookID = DataCache.getSingletonCache().getWordbookId();
                String playOrder = Integer.toString(playSetting.getPlayOrder());

                PlaySettingPostParams playSettingPostParams = new PlaySettingPostParams(service, wordbookID, playOrder);
                playSettingPostParams.setPlayContentType(Integer.toString(playSetting.getPlayContentType()));
                playSettingPostParams.setRepeatCount(Integer.toString(playSetting.getRepeatCount()));
                playSettingPostParams.setInterval(Integer.toString(playSetting.getInterval()));
                playSettingPostParams.setQt(DataCache.getSingletonCache().getQt());
                DataUtil.postSettingInfo(playSettingPostParams);
            }
        }).start();
    }

    private void updatePropertyAndUI() {
        notifyPropertyChanged(BR.playSettingViewModel);
        viewDataBinding.invalidateAll();
    }

    /**
     * Posts PlaySettingStartEvent, records the flag, then runs the activity's back handling. The
     * settings themselves are not synced here.
     */
    public void onStartBtnClick(View view) {
        EventBus.getDefault().post(new PlaySettingStartEvent());
        syncPlaySettingStatus();
        currentFragment.getActivity().onBackPressed();
    }

    public void syncPlaySettingStatus() {
        // Mode 0 is Context.MODE_PRIVATE. The key comes from
        // DataCache.getDictServicePlaySettingKey, so each key value keeps its own flag.
        SharedPreferences sharedPreferences = currentFragment.getActivity().getSharedPreferences("wordbook_player_module", 0);
        if (!sharedPreferences.getBoolean(DataCache.getSingletonCache().getDictServicePlaySettingKey(), false)) {
            // 说明当前还没点击过开始按钮
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            // Writes only while the flag is still false. apply saves in the background without
            // blocking the caller.
            sharedPreferencesEditor.putBoolean(DataCache.getSingletonCache().getDictServicePlaySettingKey(), true);
            sharedPreferencesEditor.apply();
        }

    }

}
