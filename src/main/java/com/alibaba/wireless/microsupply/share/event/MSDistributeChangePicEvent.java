/*
 * Handles a Dinamic event that replaces one picture in the bound template's "imageUrls" array. The
 * work is posted through Handler_. It reads the target index from the event arguments and keeps
 * the bound JSON object and context in fields. If ShareActivity is on top, it opens
 * SharePhotoPickActivity over the share context's picture URLs. A local broadcast receiver for
 * "ACTION_ADD_ARRAY" takes the pick, writes the first picked URL at the saved index and rebinds
 * the root view. It then resets the index to -1 and unregisters itself. The event and the receiver
 * share these fields, so a second event before a pick arrives changes the target.
 */
package com.alibaba.wireless.microsupply.share.event;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.activity.SharePhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class MSDistributeChangePicEvent extends AbsDinamicEventHandler {

    /**
     * Index into "imageUrls" taken from the latest event. It is set to -1 after a pick, which the
     * receiver's bounds check then rejects.
     */
    private int changePicIndex;
    private ShareActivity shareActivity;
    /**
     * Created once and reused for every event. It is unregistered before each registration, so
     * repeated taps never leave two registrations.
     */
    private PhotoPickedReceiver mReceiver;
    private DinamicContext dinamicContext;
    private JSONObject originData;

    @Override
    public void handleEvent(View view, String methodName, final Object data, final Object org, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                try {
                    // The first argument carries the index as text, e.g. "2" parses to 2.
                    // Non-numeric text, an empty list or a non-list argument throws here, the
                    // catch swallows it, and no picker opens.
                    ArrayList<String> argsArray = (ArrayList<String>) data;
                    changePicIndex = Integer.parseInt(argsArray.get(0));

                    MSDistributeChangePicEvent.this.dinamicContext = (DinamicContext) dinamicContext;
                    originData = (JSONObject)org;

                    // Any other top activity makes the event do nothing.
                    Activity activity = ActivityLifecycleManager.peekTopActivity();
                    if(activity instanceof ShareActivity){
                        shareActivity = (ShareActivity)activity;
                        toPhotoPickActivity();
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    private void toPhotoPickActivity(){
        Intent intent = new Intent(shareActivity,SharePhotoPickActivity.class);
        // With no picture list there is no picker and no receiver registration.
        if(shareActivity.getShareContext().picUrls != null) {
            intent.putStringArrayListExtra("key_image_urls", (ArrayList)shareActivity.getShareContext().picUrls);
            intent.putExtra("pick_mode",3);
            // Only one picture may be chosen, which matches the receiver using only the first URL
            // of the picked array.
            intent.putExtra("max_count",1);
            intent.putExtra("showType","select_only");
            intent.putExtra("selected_count",0);
            shareActivity.startActivity(intent);
            UTLog.pageButtonClick("ShareTemplate_MainPic_ReplacePic");

            if(mReceiver==null) {
                mReceiver = new PhotoPickedReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_ADD_ARRAY");

            // Unregistering first makes re-registration idempotent when the same receiver is
            // already listening from an earlier tap.
            LocalBroadcastManager.getInstance(shareActivity).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(shareActivity).registerReceiver(mReceiver,intentFilter);
        }
    }

    private class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver{
        @Override
        public void onPickedImageArray(ArrayList<String> array,boolean isFull){
            if (array != null && array.size() != 0) {
                if (originData != null) {
                    JSONArray imageUrls = originData.getJSONArray("imageUrls");
                    // The range check guards the write, e.g. with three URLs index 3 or -1 is
                    // skipped and the view is not rebound.
                    if (imageUrls != null && changePicIndex >= 0 && changePicIndex < imageUrls.size()) {
                            imageUrls.set(changePicIndex, array.get(0));
                            Dinamic.bindData(dinamicContext.getRootView(), originData, dinamicContext);
                        }
                    // The reset and unregister happen even when the index was out of range. An
                    // empty pick or a null data object leaves the receiver registered.
                    changePicIndex = -1;
                    LocalBroadcastManager.getInstance(shareActivity).unregisterReceiver(mReceiver);
                }
            }
        }
    }
}
