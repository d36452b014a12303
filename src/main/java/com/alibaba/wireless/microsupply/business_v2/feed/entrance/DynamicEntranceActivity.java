/*
 * Shows the entry screen for posting, routes its bound click events, and collects picked pictures
 * that arrive as local broadcasts. During binding, getDomainModel builds a BaseModelSupport
 * wrapping a DynamicEntranceVM. onCreate then loads it and registers mPictureReceiver for
 * ACTION_ADD. Each broadcast appends its KEY_PICKED_URL extra to urls and sets isSend. Once isSend
 * is set, the delayed check posted on resume opens the picture detail screen with every collected
 * url and closes this one. The overridden finish gives every exit, including the video and send
 * paths, the same closing animation.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.model.DynamicPicModel;
import com.alibaba.wireless.microsupply.business_v2.videopicker.VideoPickActivity;
import com.alibaba.wireless.microsupply.util.MediaUtils;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class DynamicEntranceActivity extends UIKFeatureActivity {
    public static final String KEY_PICKED_URL = "KEY_PICKED_URL";

    public static final String ACTION_ADD = "ACTION_ADD";

    private static final String TIP_WEB_URL =
        "https://tips.example/weex/wgsc/4052.html?__positionId__=wgsc&__pageId__=4052&__weex__=true";

    private BaseModelSupport mModelSupport;
    DynamicEntranceVM vm;
    private ArrayList<String> urls = new ArrayList<String>();
    private boolean isSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen slides in from the bottom while the previous
        // screen does not move.
        overridePendingTransition(R.anim.in_from_bottom_200ms, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic_v2);
        // mModelSupport is assigned only in getDomainModel, so that method must already have run
        // through executeBinding; otherwise this line throws NullPointerException.
        mModelSupport.loadData();

        IntentFilter intentFilter = new IntentFilter(ACTION_ADD);
        // Paired with the unregister in onDestroy, so ACTION_ADD broadcasts reach mPictureReceiver
        // only while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPictureReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // isSend is read when the runnable runs, 80 ms after resume, not when it is posted, so a
        // pick delivered inside that window still triggers the hand-off.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isSend) {
                    DynamicPicModel dynamicPicModel = new DynamicPicModel();
                    dynamicPicModel.setImages(urls);

                    Intent intent = new Intent();
                    intent.setAction("android.alibaba.action.ReleaseDynamicDetailPicActivity");

                    intent.putExtra("dynamicPicModel", dynamicPicModel);
                    // Restricting the package makes the action resolve only to an activity inside
                    // this app.
                    intent.setPackage(getPackageName());

                    startActivity(intent);
                    finish();
                }
            }
        }, 80);
    }

    @Override
    protected View executeBinding(int layoutResID) {
        BindService bindService = ServiceManager.get(BindService.class);
        mContentView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());
        return mContentView;
    }


    @Override
    protected IDomainModel getDomainModel() {
        // Each call creates a new support object and view model and replaces mModelSupport and vm,
        // so loadData and onEvent act on whichever pair was built last.
        mModelSupport = new BaseModelSupport();
        vm = new DynamicEntranceVM(this);
        mModelSupport.setData(vm);
        return mModelSupport;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventName = event.getEvent();
        if ("$onPhotoClick".equals(eventName)) {
            MediaUtils.openPickFromPhotos();
        } else if ("$onShortVideoClick".equals(eventName)) {
            // Stores the cleared "new" marker for the video entry before leaving for the video
            // picker.
            vm.videoClick();
            Intent intent = new Intent(DynamicEntranceActivity.this, VideoPickActivity.class);
            startActivity(intent);
            finish();
        } else if ("$onCloseClick".equals(eventName)) {
            finish();
        } else if ("$onTipClick".equals(eventName)) {
            Nav.from(DynamicEntranceActivity.this).to(Uri.parse(TIP_WEB_URL));
        }
    }

    private BroadcastReceiver mPictureReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast adds one entry, so repeated broadcasts, even with the same url, pile
            // up in arrival order.
            String picUrl = intent.getStringExtra(KEY_PICKED_URL);

            urls.add(picUrl);
            isSend = true;

        }
    };


    @Override
    public void onDestroy(){
        super.onDestroy();

        if (mPictureReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPictureReceiver);
        }
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.in_from_right2, R.anim.out_from_bottom_200ms);
    }
}
