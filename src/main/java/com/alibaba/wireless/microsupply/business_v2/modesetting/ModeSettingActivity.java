/*
 * Shows a choice among modes loaded from the server and posts the chosen mode key back.
 * createViewModel wires one ModeSettingSDK into both the model, which loads the list, and this
 * activity, which sends the choice. The $onSureClick event reads the selected keys on the main
 * thread and sends them from a pool thread. doAfterSetMode then picks one of two flows from the
 * KEY_IS_SHOW_TITLE_BAR extra: with the title bar, a success simply closes the screen; without it,
 * the outcome is recorded and the user is sent to HomeActivity.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.ModeSettingSDK;
import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 专注分销模式
 * Optional extra: KEY_IS_SHOW_TITLE_BAR (defaults to true)
 */
public class ModeSettingActivity extends ABaseActivity<ModeSettingVM> {

    public static final String KEY_IS_SHOW_TITLE_BAR = "is_show_title_bar";
    /**
     * Default-preferences flag, set to true only after a successful save in the flow without a
     * title bar.
     */
    public static final String SP_KEY_HAS_CHECKED_MODE = "has_checked_distribution_mode";

    private ModeSettingVM mModeSettingVM;
    private ModeSettingSDK mStore;

    private boolean isShowTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no intent, isShowTitleBar keeps its field default of false, so the flow without a
        // title bar applies rather than the extra's default of true.
        if (getIntent() != null) {
            isShowTitleBar = getIntent().getBooleanExtra(KEY_IS_SHOW_TITLE_BAR, true);
        }
        super.onCreate(savedInstanceState);
        // titleView is touched only after super.onCreate has returned.
        titleView.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_distribution_mode_setting;
    }

    @Override
    protected ModeSettingVM createViewModel() {
        // Kept in mStore so onSureClick sends through the same SDK instance the model loads with.
        mStore = new ModeSettingSDK();
        ModeSettingModel modeSettingModel = new ModeSettingModel(mStore);
        mModeSettingVM = new ModeSettingVM(modeSettingModel);
        return mModeSettingVM;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventTag = event.getEvent();
        if ("$onSureClick".equals(eventTag)) {
            onSureClick();
        }
    }

    private void onSureClick() {
        // Keys are read on the main thread before the hand-off, so the pool thread sends this
        // fixed list.
        final List<String> keys = mModeSettingVM.getSelectedKeys();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    ModeSettingResponseData response = mStore.setMode(keys);
                    // A null response, null data or a false success flag all count as failure,
                    // show the retry toast and go on as a failure.
                    if (response != null && response.getData() != null && response.getData().success) {
                        doAfterSetMode(true);
                    } else {
                        ToastUtil.showToast("设置失败，请重试");
                        doAfterSetMode(false);
                    }
                } catch (MVVMException e) {
                    ToastUtil.showToast(e.getMessage());
                    doAfterSetMode(false);
                }
            }
        });
    }

    /**
     * Runs on the pool thread. For example, with the title bar shown a failure leaves the screen
     * open so the user can retry; without it, a failure still goes home but leaves the flag unset.
     */
    private void doAfterSetMode(boolean isSuccess) {
        if (isShowTitleBar) {
            if (isSuccess) {
                finish();
            }
        } else {
            if (isSuccess) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ModeSettingActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(SP_KEY_HAS_CHECKED_MODE, true);
                // commit writes synchronously, so the flag is stored before the home screen
                // starts.
                editor.commit();
            }
            toHome();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "专注分销模式";
    }

    private void toHome() {
        // Posted through Handler_ because doAfterSetMode runs on a pool thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Intent toIntent = new Intent(ModeSettingActivity.this, HomeActivity.class);
                startActivity(toIntent);
                finish();
            }
        });
    }

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        // Without a title bar, a load error goes straight home instead of getting the base error
        // handling.
        if (!isShowTitleBar && dataEvent instanceof IView.DataErrorEvent) {
            toHome();
        } else {
            super.onDataEvent(dataEvent);
        }
    }
}
