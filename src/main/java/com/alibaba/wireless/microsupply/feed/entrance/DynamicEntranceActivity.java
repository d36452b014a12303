/*
 * Entry screen for publishing a feed post: it binds a view backed by DynamicEntranceVM and turns
 * click events into navigation to the photo picker, the short video screen or a tip page. Picked
 * image URLs come back as local broadcasts; the receiver collects them and sets isSend. Each
 * onResume schedules a short delayed check that, once isSend is set, passes all collected URLs in
 * a DynamicPicModel to the picture release screen and finishes. mModelSupport and vm are created
 * only in getDomainModel, so binding must happen before onCreate loads data.
 */
package com.alibaba.wireless.microsupply.feed.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.model.DynamicPicModel;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class DynamicEntranceActivity extends UIKFeatureActivity {
    /**
     * Extra key under which each ACTION_ADD broadcast carries one picked image URL.
     */
    public static final String KEY_PICKED_URL = "KEY_PICKED_URL";
    public static final String ACTION_ADD = "ACTION_ADD";
    private boolean isSend;
    DynamicEntranceVM vm;
    private BaseModelSupport mModelSupport;
    private ArrayList<String> urls = new ArrayList<String >();
    private static final String TIP_WEB_URL = "https://tips.example/weex/wgsc/4052.html?__positionId__=wgsc&__pageId__=4052&__weex__=true";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets this screen's enter transition; finish sets the matching exit transition.
        overridePendingTransition(R.anim.in_from_bottom_200ms, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic_v2);
        // mModelSupport is assigned only in getDomainModel, which must have run by this point or
        // this call throws a NullPointerException.
        mModelSupport.loadData();
        IntentFilter intentFilter = new IntentFilter(ACTION_ADD);
        // Stays registered for the activity's whole life and is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPictureReceiver, intentFilter);
    }

    private BroadcastReceiver mPictureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra(KEY_PICKED_URL);
            // URLs pile up in arrival order, one per broadcast, and the list is not cleared,
            // because the activity finishes once they are sent.
            urls.add(url);
            isSend = true;
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The check runs 80 ms after resuming; if no URL has arrived by then, nothing happens
        // until the next resume.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSend){
                    DynamicPicModel dynamicPicModel = new DynamicPicModel();
                    dynamicPicModel.setImages(urls);
                    Intent intent = new Intent();
                    intent.setAction("android.alibaba.action.ReleaseDynamicDetailPicActivity");
                    intent.putExtra("dynamicPicModel",dynamicPicModel);
                    intent.setPackage(DynamicEntranceActivity.this.getPackageName());
                    startActivity(intent);
                    finish();
                }
            }
        },80);
    }

    @Override
    protected View executeBinding(int activityId) {
        mContentView = ServiceManager.get(BindService.class)
                .bind(this, activityId, getDomainModel().getViewModel()
                        );
        return mContentView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Each call builds a fresh model support and view model, replacing any earlier ones.
        mModelSupport = new BaseModelSupport();
        vm = new DynamicEntranceVM(this);
        mModelSupport.setData(vm);
        return mModelSupport;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        String clickEvent  = event.getEvent();
        if("$onPhotoClick".equals(clickEvent)){
            // The picker opens only while external storage is mounted; otherwise a toast asks for
            // an SD card.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                PhotoNav.goPhotoPickActivity(this, 1);
            } else {
                ToastUtil.showToast("请插入SD卡");
            }
        }else if("$onShortVideoClick".equals(clickEvent)){
            // Clears the persisted new-video flag before leaving for the short video screen.
            vm.videoClick();
            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.ShortVideoActivity");
            startActivity(intent);
            finish();
        }else if("$onCloseClick".equals(clickEvent)){
            finish();
        }else if("$onTipClick".equals(clickEvent)){
            Nav.from(this).to(Uri.parse(TIP_WEB_URL));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPictureReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPictureReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_right2, R.anim.out_from_bottom_200ms);
    }
}
