/*
 * Partner home screen that lists the suppliers who authorized the current login. launch opens the
 * screen only when isConfirm finds that login's flag in shared preferences, which setConfirm
 * writes. Otherwise it navigates to a web page. Click and list-item events arrive on the main
 * thread through EventBus subscriptions and are passed to ParntnerMainVM together with this
 * activity. onDataEvent intercepts a successful load when the view model reports no data.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ParntnerMainActivity extends ABaseActivity<ParntnerMainVM> {

    public static void launch(Activity from) {
        if (isConfirm()) {
            // The click is logged only on the path that opens this screen.
            UTLog.pageButtonClick("my_partner");

            Intent intent = new Intent(from, ParntnerMainActivity.class);
            from.startActivity(intent);
        } else {
            Nav.from(null).to(Uri.parse("https://weex.example/wgsc/3544.html?__positionId__=wgsc&__pageId__=3544&__weex__=true"));
        }
    }

    /**
     * The key joins a fixed prefix with the current login id, so each account has its own flag. It
     * reads false if never set.
     */
    public static boolean isConfirm() {
        String loginID = LoginStorage.getInstance().getLoginId();
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("com.alibaba.wireless.microsupply.ParntnerMain", Context.MODE_PRIVATE);
        return preferences.getBoolean("com.alibaba.wireless.microsupply.ParntnerMain.Confirm" + loginID, false);
    }

    public static void setConfirm() {
        String loginID = LoginStorage.getInstance().getLoginId();
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("com.alibaba.wireless.microsupply.ParntnerMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("com.alibaba.wireless.microsupply.ParntnerMain.Confirm" + loginID, true);
        // apply changes the in-memory preferences at once, so a later isConfirm sees true, and the
        // disk write happens in the background.
        editor.apply();
    }

    @Override
    protected String getCommonTitle() {
        return "我是店铺拍档";
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_parntnermain;
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        super.bindView(root, savedInstanceState);
        if (titleView != null) {
            titleView.setBackgroundResource(R.drawable.bg_titlebar_partner_main);
            titleView.setTitleColor(Color.parseColor("#AFAEB1"));
        }
    }

    @Override
    protected ParntnerMainVM createViewModel() {
        return new ParntnerMainVM();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        getViewModel().onEvent(clickEvent, this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        getViewModel().onEvent(listItemClickEvent, this);
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        // On success with no data, the activity posts a load-done event and a no-more-data refresh
        // event, then returns without the base handling. Every other event falls through to super.
        if (event instanceof IView.DataSuccessEvent) {
            EventBus eventBus = getViewModel().getEventBus();
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));//通知view，列表有数据加载完毕
                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));//通知view，所有数据加载完毕，不再加载更多
                return;
            }
        }
        super.onDataEvent(event);
    }
}
