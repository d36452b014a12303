/*
 * Network callback that takes the topic from the response's "result" field, stores it on the
 * controller, and subscribes the controller's listener under that topic through the message
 * adapter. The controller field must be set before any callback arrives.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.taobaoavsdk.util.DWLogUtils;

class DWMSGTopicListener implements IDWNetworkListener{
    DWMSGController controller;
    @Override
    public void onSuccess(DWResponse response) {
        if (response != null && response.data != null) {
            controller.mTopic = response.data.optString("result");
            DWLogUtils.d("DWPushInteractiveController","get topic:"+controller.mTopic);
            // An empty or missing result leaves the topic empty, so nothing is subscribed and the
            // controller's destroy will not unsubscribe.
            if (!TextUtils.isEmpty(controller.mTopic)) {
                if (controller.mDWContext.mMSGAdapter != null) {
                    controller.mDWContext.mMSGAdapter.subscribe(controller.mTopic, controller.listener);
                }
            }
        }
    }

    @Override
    public void onError(DWResponse response) {
        DWLogUtils.e("DWPushInteractiveController","get topic error!");
    }
}
