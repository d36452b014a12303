/*
 * Serves as the entry to the partner home page. `launch` checks a per-login confirmation flag kept
 * in SharedPreferences and either opens this activity or navigates to a fixed web page. The
 * activity inflates its layout and creates a ParntnerMainVM. It forwards click and list-item click
 * events, delivered on the main thread, to that view model together with itself. When a successful
 * load leaves the view model with no data, it posts a data-loaded event and a no-more-data event
 * on the view model's event bus, and the base class's handling is skipped.
 */
package com.alibaba.wireless.microsupply.partner.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.tool.R;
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

/**
 * 我是店铺拍档首页
 */
public class ParntnerMainActivity extends ABaseActivity<ParntnerMainVM> {

    public static void launch(Activity activity) {
        // The flag is read fresh on each call, so the activity opens only after `setConfirm` has
        // run for the current login; until then the web page is shown instead.
        if (isConfirm()) {
            UTLog.pageButtonClick("my_partner");
            Intent intent = new Intent(activity, ParntnerMainActivity.class);
            activity.startActivity(intent);
        } else {
            Nav.from(null).to(Uri.parse("https://partner-page.example/weex/wgsc/3544.html?__positionId__=wgsc&__pageId__=3544&__weex__=true"));
        }
    }

    public static boolean isConfirm() {
        String loginId = LoginStorage.getInstance().getLoginId();
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("com.alibaba.wireless.microsupply.ParntnerMain", Context.MODE_PRIVATE);
        // The key ends with the login id, so each account has its own flag; an account that never
        // confirmed reads the default false.
        return preferences.getBoolean("com.alibaba.wireless.microsupply.ParntnerMain.Confirm" + loginId, false);
    }

    public static void setConfirm() {
        String loginId = LoginStorage.getInstance().getLoginId();
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("com.alibaba.wireless.microsupply.ParntnerMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("com.alibaba.wireless.microsupply.ParntnerMain.Confirm" + loginId, true);
        // `apply` writes to disk in the background, but the in-memory preferences are updated at
        // once, so a following `isConfirm` in the same process already sees true.
        editor.apply();
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_parntnermain;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
    }

    @Override
    protected ParntnerMainVM createViewModel() {
        return new ParntnerMainVM();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        getViewModel().onEvent(event, this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        getViewModel().onEvent(event, this);
    }

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        if (dataEvent instanceof IView.DataSuccessEvent) {
            EventBus eventBus = getViewModel().getEventBus();
            // An empty successful load is handled here alone, so the list shows its loaded state
            // and stops asking for more pages.
            if (getViewModel().emptyData()) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                return;
            }
        }
        // Failures, and successes that carry data, go through the base class's normal handling.
        super.onDataEvent(dataEvent);
    }

    @Override
    protected String getCommonTitle() {
        return "我是店铺拍档";
    }

}
