/*
 * Screen where the user picks a single distribution mode and submits it. createViewModel hands one
 * ModeSettingSDK to both the model, which loads the options, and this activity, which saves the
 * choice, so loading and saving go through the same instance. Taps arrive as greenrobot EventBus
 * events on the main thread: an item tap rewrites the view model's selectedModeKeys, and the sure
 * button sends those keys through setMode on AliThreadPool. The title-bar flag from the intent
 * decides the exit path: shown means the screen closes on success, while hidden means it always
 * continues to the home screen.
 */
package com.alibaba.wireless.microsupply.modesetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.modesetting.sdk.ModeSettingSDK;
import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingData;
import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ModeSettingActivity extends ABaseActivity<ModeSettingVM> {

    /**
     * Intent extra; defaults to true when absent.
     */
    public static final String KEY_IS_SHOW_TITLE_BAR = "is_show_title_bar";
    /**
     * Default SharedPreferences key, written true only after a successful save while the title bar
     * is hidden.
     */
    public static final String SP_KEY_HAS_CHECKED_MODE= "has_checked_distribution_mode";

    //标记位，在不同的情况下 显示和隐藏标题栏
    private boolean isShowTitleBar;
    private ModeSettingSDK mStore;
    private ModeSettingVM mModeSettingVM;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Read before super.onCreate; titleView is used only after super returns. If
            // getIntent() returned null the field would stay false and hide the title bar.
            isShowTitleBar = getIntent().getBooleanExtra(KEY_IS_SHOW_TITLE_BAR, true);
        }
        super.onCreate(savedInstanceState);
        titleView.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_distribution_mode_setting;
    }

    @Override
    protected ModeSettingVM createViewModel() {
        mStore = new ModeSettingSDK();
        ModeSettingModel model = new ModeSettingModel(mStore);
        mModeSettingVM = new ModeSettingVM(model);
        return mModeSettingVM;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The event name must match exactly; any other click event is ignored.
        if ("$onSureClick".equals(event.getEvent())) {
            onSureClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (event.getListAdapter().getItemData() instanceof ModeSettingItemVM) {
            //点击item，将其设为唯一选中项
            List<String> items = new ArrayList<>();
            // Replaces the whole selection with this one key, so [a] becomes [b] when item b is
            // tapped, keeping the choice single.
            items.add(((ModeSettingItemVM) event.getListAdapter().getItemData()).getData().modeKey);
            getViewModel().selectedModeKeys.set(items);
        }
    }

    private void onSureClick() {
        // Keys are read here, before the runnable is queued, so the request sends the selection as
        // it was at the tap.
        final List<String> keys = mModeSettingVM.getSelectedKeys();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // setMode may throw MVVMException; a null response, null data or success false
                    // also count as failure.
                    ModeSettingResponseData responseData = mStore.setMode(keys);
                    if (responseData != null && responseData.getData()!= null && responseData.getData().success) {
                        doAfterSetMode(true);
                    }
                    else {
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
     * Four outcomes: title bar shown with success finishes; shown with failure stays so the user
     * can retry; hidden always goes home, writing the preference only on success.
     */
    private void doAfterSetMode(boolean success) {
        //展示了titlebar时，不需要跳转到主页
        if (isShowTitleBar) {
            if (success) {
                //销毁此页面（设置成功之后）
                finish();
            }
        }
        //未展示titlebar时，需要跳转到首页
        else {
            //只有设置成功了，才在本地标记，设置失败仍然需要设置
            if (success) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(SP_KEY_HAS_CHECKED_MODE, true);
                // commit writes synchronously, so the flag is stored before toHome posts the
                // navigation.
                editor.commit();
            }
            toHome();
        }
    }

    private void toHome() {
        //跳转到主页之后销毁此页面
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.microsupply.home");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        //未展示titlebar时，数据出错直接跳转到主页
        if (!isShowTitleBar && event instanceof IView.DataErrorEvent) {
            toHome();
        }
        else {
            super.onDataEvent(event);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "专注分销模式";
    }
}
