/*
 * Entry screen with three choices: record a short video, pick from photos, or cancel. Picked
 * picture URLs arrive as local broadcasts with action ACTION_ADD. The receiver collects them and
 * raises isSend. On each resume, a task posted 80 ms later checks that flag; if it is set, it
 * opens the release-detail screen with every collected URL in a DynamicPicModel and closes this
 * one. The receiver is registered in onCreate through initListeners and unregistered in onDestroy,
 * so it listens for the activity's whole life, paused or not.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.model.DynamicPicModel;
import com.alibaba.wireless.microsupply.util.MediaUtils;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.shortvideo.NavVideo;

import java.util.ArrayList;

public class DynamicEntranceActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    public static final String ACTION_ADD = "ACTION_ADD";
    public static final String KEY_PICKED_URL = "KEY_PICKED_URL";

    private LinearLayout shortVideo;
    private LinearLayout pickFromPhotos;
    private LinearLayout cancel;
    private boolean numIsLimit;
    //是否要发送
    private boolean isSend;

    //用来记录选择过来的图片url
    private ArrayList<String> urls = new ArrayList<>();

    /**
     * Each broadcast appends one URL, so several pictures sent before the next resume all travel
     * together in one model.
     */
    private BroadcastReceiver pictureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pic_url = intent.getStringExtra(KEY_PICKED_URL);
            urls.add(pic_url);
            isSend = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relase_dynamic);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs 80 ms after resume rather than at once, so a broadcast that lands within
        // that window still counts; if isSend is still false then, nothing happens until the next
        // resume.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                //这里是选择照片后广播接收器收到信息，要跳转到了发布页面
                if(isSend) {
                    DynamicPicModel dynamicPicModel = new DynamicPicModel();
                    dynamicPicModel.setImages(urls);
                    Intent intent = new Intent();
                    intent.setAction("android.alibaba.action.ReleaseDynamicDetailPicActivity");
                    intent.putExtra("dynamicPicModel", dynamicPicModel);
                    // Limits the action lookup to this app's own components.
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                    // Closing here means going back from the release page skips this chooser.
                    finish();
                }
            }
        }, 80);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pictureReceiver != null) {
            LocalBroadcastManager.getInstance(DynamicEntranceActivity.this).unregisterReceiver(pictureReceiver);
        }

    }

    private void initListeners() {
        shortVideo.setOnClickListener(this);
        pickFromPhotos.setOnClickListener(this);
        cancel.setOnClickListener(this);
        IntentFilter filter = new IntentFilter(ACTION_ADD);
        LocalBroadcastManager.getInstance(DynamicEntranceActivity.this).registerReceiver(pictureReceiver,filter);
    }

    private void initViews() {
        shortVideo = (LinearLayout) findViewById(R.id.ll_dynamic_video);
        pickFromPhotos = (LinearLayout) findViewById(R.id.ll_pick_from_photos);
        cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        try {
            // Defaults to false when the extra is absent.
            numIsLimit = getIntent().getBooleanExtra("numIsLimit", false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_dynamic_video) {
            NavVideo.startShortVideo(DynamicEntranceActivity.this);
            finish();

        } else if (v.getId() == R.id.ll_pick_from_photos) {
            // Unlike the other two options this does not finish, so the activity is still alive to
            // receive the picked URLs and forward them on its next resume.
            MediaUtils.openPickFromPhotos();


        } else if (v.getId() == R.id.ll_cancel) {
            finish();

        }
    }
}
