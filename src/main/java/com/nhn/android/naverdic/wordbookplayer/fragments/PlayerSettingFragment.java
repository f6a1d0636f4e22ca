/*
 * Hosts the player settings screen. It binds the inherited layout to a PlaySettingViewModel that
 * edits the cached PlaySetting, and on destroy it pushes those edits out through the view model.
 * The isFirstTime argument only decides whether the start button is shown.
 */
package com.nhn.android.naverdic.wordbookplayer.fragments;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.naverdic.baselibrary.util.NclickSender;
import com.nhn.android.naverdic.wordbookplayer.BR;
import com.nhn.android.naverdic.wordbookplayer.R;
import com.nhn.android.naverdic.wordbookplayer.models.PlaySettingViewModel;

/**
 * 播放器设置页面
 */
public class PlayerSettingFragment extends BaseFragment {

    /**
     * 第一次进入
     */
    private final static String FIRST_TIME_TAG = "FIRST_TIME_TAG";

    /**
     * Stays null when the inflated view yields no binding, and onDestroy checks for that case.
     */
    private PlaySettingViewModel playSettingViewModel;
    private boolean              isFirstTime;


    public PlayerSettingFragment() {
        // Required empty public constructor
    }

    /**
     * 转换成为fragment对象
     * @param isFirstTime 是否首次进入
     * @return PlayerSettingFragment对象
     */
    public static PlayerSettingFragment newInstance(boolean isFirstTime) {
        PlayerSettingFragment playerSettingFragment = new PlayerSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(FIRST_TIME_TAG, isFirstTime);
        playerSettingFragment.setArguments(args);
        return playerSettingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments isFirstTime stays false, so the start button is hidden.
        if (bundle != null) {
            isFirstTime = bundle.getBoolean(FIRST_TIME_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ViewDataBinding binding = DataBindingUtil.bind(rootView);
        if (binding != null) {
            playSettingViewModel = new PlaySettingViewModel(binding, PlayerSettingFragment.this);
            // Set before setVariable and executePendingBindings so the first bind already shows or
            // hides the start button.
            playSettingViewModel.setStartBtnShowing(isFirstTime);
            binding.setVariable(BR.playSettingViewModel, playSettingViewModel);
            binding.executePendingBindings();
        }
        return rootView;
    }

    @Override
    protected int onCreateViewLayoutId() {
        return R.layout.fragment_player_setting;
    }

    @Override
    public void onDestroy() {

        if (playSettingViewModel != null) {
            // Saves the settings to DataCache and posts them on a background thread, even when
            // nothing was changed.
            playSettingViewModel.syncSettingInfo();
        }

        NclickSender.getInstance().send("pst.back");

        super.onDestroy();
    }

}
