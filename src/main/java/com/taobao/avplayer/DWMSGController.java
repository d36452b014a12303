/*
 * Routes pushed messages to listeners registered by message type. DWMSGTopicListener fills in the
 * topic and subscribes the listener field, and destroy clears the listeners and unsubscribes from
 * that topic.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWMessageListener;
import com.taobao.avplayer.common.IDWSubscribeMSGListener;
import com.taobao.avplayer.common.IDWUnsubscribeMSGListener;
import com.taobao.avplayer.core.model.DWPowerMessageObj;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DWMSGController {

    DWContext mDWContext;
    String mTopic;
    /**
     * One listener per message type; registering a second listener for the same key replaces the
     * first.
     */
    private Map<Integer, IDWMessageListener> mMessageListeners = new HashMap<Integer, IDWMessageListener>();
   /**
    * Passed to the message adapter on subscribe. Success and error are only logged.
    */
   IDWSubscribeMSGListener listener = new IDWSubscribeMSGListener() {
        @Override
        public void onSuccess() {
            DWLogUtils.d("DWPushInteractiveController","IDWSubscribeMSGListener onSuccess");
        }

        @Override
        public void onMSGReceived(String topic, DWPowerMessageObj msg) {
            // Scans the keys and delivers the message to the listener whose key equals msg.type,
            // stopping after the first match; unmatched types are dropped.
            Iterator<Integer> iterator = mMessageListeners.keySet().iterator();
            while (iterator.hasNext()) {
                Integer id =  iterator.next();
                if (id == msg.type) {
                    mMessageListeners.get(id).onMSGReceived(topic,msg);
                    break;
                }
            }
        }

        @Override
        public void onError(String msg) {
            DWLogUtils.d("DWPushInteractiveController","IDWSubscribeMSGListener onError");
        }
    };


    /**
     * Listeners are cleared even when no topic was obtained. Unsubscribing needs both a topic and
     * an adapter, and its result is ignored.
     */
    public void destroy() {
        mMessageListeners.clear();
        if (!TextUtils.isEmpty(mTopic) && mDWContext.mMSGAdapter != null) {
            mDWContext.mMSGAdapter.unsubscribe(mTopic, new IDWUnsubscribeMSGListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }
}
