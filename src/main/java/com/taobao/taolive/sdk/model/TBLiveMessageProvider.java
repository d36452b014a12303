/*
 * Joins and leaves a live chat topic through PowerMsgService and turns the service's asynchronous
 * answers into handler messages 1001 to 1004, which handleMessage converts into listener events.
 * enterChatRoom subscribes and records this instance as the topic's owner in the static
 * sBindFilter; exitChatRoom unsubscribes only while this instance is still that owner. Failed
 * enters and leaves are each retried up to three times. start and stop register and clear the
 * dispatcher that feeds incoming messages into the base class.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBLiveMessageProvider extends TBMessageProvider implements IEnterListener, ILeaveListener {
    private static final String TAG = "TBLiveMessageProvider";

    /**
     * Counts re-enter attempts after failed subscriptions; mLeaveRetryCount does the same for
     * failed unsubscriptions, and each resets to 0 once its retries run out.
     */
    private int mRetryCount = 0;
    private int mLeaveRetryCount = 0;
    private boolean mPaused = false;
    private boolean mIsAnchor = false;
    private String mCCode;
    private String mChannel;

    public TBLiveMessageProvider(int bizId, String acsInfoTopic, String topic, boolean dispatchEver,
                                 boolean isAnchor, IMessageListener listener) {
        super(bizId, acsInfoTopic, dispatchEver, listener);
        mCCode = acsInfoTopic;
        mChannel = topic;
        mIsAnchor = isAnchor;
    }

    /**
     * Fetches recent messages for mCCode and posts them as code 1004, which handleMessage forwards
     * as event 1029; a null map or non-List data still posts an empty list.
     */
    public void pullChatMessage(){
        PowerMsgService.sendRequest(1, mCCode, 404, 0, 20, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                ArrayList<PowerMessage> msgList = new ArrayList<>();
                if(map != null){
                    Object data = map.get("data");
                    if(data != null && data instanceof List){
                        List<PowerMessage> powerMsgList = (List<PowerMessage>) data;
                        // Sorts the returned list itself by ascending timestamp before filtering,
                        // so the kept type 101 messages arrive oldest first.
                        Collections.sort(powerMsgList, new TimestampComparator());
                        for(PowerMessage message : powerMsgList){
                            if(message.type == 101){
                                msgList.add(message);
                            }
                        }
                    }
                }

                // Each callback creates the handler on demand in case none exists yet when the
                // service answers.
                if(mHandler == null) mHandler = new WeakHandler(TBLiveMessageProvider.this);
                Message message = mHandler.obtainMessage(1004);
                message.obj = msgList;
                message.sendToTarget();
            }
        });
    }

    @Override
    protected void handlePowerMessage(PowerMessage message) {
        TaoLog.Logi(TAG, "handlePowerMessage---");
        // Forwards only messages whose topic equals mCCode while not paused; a matching message
        // during a pause is dropped without a report.
        if (!TextUtils.isEmpty(message.topic) && message.topic.equals(mCCode) && !mPaused) {
            super.handlePowerMessage(message);
        } else if (!TextUtils.equals(message.topic, mCCode)) {
            PowerMsgService.report(1, message, 502);
        }
    }

    @Override
    public void enterChatRoom() {
        super.enterChatRoom();
        ILoginStrategy loginInfo = TBLiveRuntime.getInstance().getLoginStrategy();
        String nick = loginInfo != null ? loginInfo.getNick() : "";
        // Anchors get fetch mode 4 and everyone else 3; the nick falls back to an empty string
        // when no login strategy is set.
        PowerMsgService.setMsgFetchMode(1, mCCode, mIsAnchor ? 4 : 3);
        IPowerMsgCallback cb = new IPowerMsgCallback() {

            @Override
            public void onResult(int what, Map<String, Object> map, Object... objects) {
                TaoLog.Logi(TAG, "subscribe onResult----- result = " + what);
                if(mHandler == null) mHandler = new WeakHandler(TBLiveMessageProvider.this);
                Message message = mHandler.obtainMessage(1001);
                message.arg1 = what;
                message.sendToTarget();
            }
        };
        // The channel-specific subscribe is used only when a topic was given; both variants report
        // through the same callback as code 1001.
        if(!TextUtils.isEmpty(mChannel)){
            PowerMsgService.subscribe(1, mCCode, mChannel, nick, "tb", cb);
        }else {
            PowerMsgService.subscribe(1, mCCode, nick, "tb", cb);
        }
        // Claims the topic for this instance right after requesting the subscription, without
        // waiting for its result, so a later provider entering the same topic takes over
        // ownership.
        sBindFilter.put(mCCode, toString());
    }

    @Override
    public void exitChatRoom() {
        super.exitChatRoom();
        // An older provider exiting after a newer one entered the same topic returns here, leaving
        // the newer subscription intact.
        if(!toString().equals(sBindFilter.get(mCCode))){
            return;
        }
        sBindFilter.remove(mCCode);
        ILoginStrategy loginInfo = TBLiveRuntime.getInstance().getLoginStrategy();
        String nick = loginInfo != null ? loginInfo.getNick() : "";
        IPowerMsgCallback cb = new IPowerMsgCallback() {
            @Override
            public void onResult(int what, Map<String, Object> map, Object... objects) {
                TaoLog.Logi(TAG, "unSubscribe onResult----- result = " + what);
                if (mHandler == null) mHandler = new WeakHandler(TBLiveMessageProvider.this);
                Message message = mHandler.obtainMessage(1002);
                message.arg1 = what;
                message.sendToTarget();
            }
        };
        if(!TextUtils.isEmpty(mChannel)){
            PowerMsgService.unSubscribe(1, mCCode, mChannel, nick, "tb", cb);
        }else {
            PowerMsgService.unSubscribe(1, mCCode, nick, "tb", cb);
        }
    }

    private void handleEnterResult(int what){
        if(what == 1000){
            onEnterSuccess();
        }else{
            onEnterFail();
        }
    }

    private void handleLeaveResult(int what){
        if(what == 1000){
            onLeaveSuccess();
        }else{
            onLeaveFail();
        }
    }

    @Override
    public void start() {
        super.start();
        // Registering per channel when one is set mirrors the subscribe choice in enterChatRoom;
        // stop clears the same registration by passing null.
        if(!TextUtils.isEmpty(mChannel)){
            PowerMsgService.registerDispatcher(1, mChannel, mDispatcher);
        }else {
            PowerMsgService.registerDispatcher(1, mDispatcher);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if(!TextUtils.isEmpty(mChannel)){
            PowerMsgService.registerDispatcher(1, mChannel, null);
        }else {
            PowerMsgService.registerDispatcher(1, null);
        }
    }

    @Override
    public void onEnterSuccess() {
        if (mMessageListener != null) {
            mMessageListener.onMessageReceived(1005, 0);
        }
    }

    @Override
    public void onEnterFail() {
        // Three retries follow the first failure: counts 0, 1 and 2 re-enter, and the fourth
        // failure records a control event, reports event 100000 and resets the counter.
        if (mRetryCount < 3) {
            ++mRetryCount;
            enterChatRoom();
        } else {
            TBS.Adv.ctrlClicked(CT.Button, "RetryFaild");
            if (mMessageListener != null) {
                mMessageListener.onMessageReceived(100000, 0);
            }
            mRetryCount = 0;
        }
    }

    @Override
    public void onLeaveSuccess() {
    }

    @Override
    public void onLeaveFail() {
        if (mLeaveRetryCount < 3) {
            ++mLeaveRetryCount;
            // exitChatRoom already removed this instance's entry and would return early without
            // one, so the entry is restored before retrying; an entry held by another instance is
            // left alone, and that retry then stops early.
            if (!sBindFilter.containsKey(mCCode)) {
                sBindFilter.put(mCCode, toString());
            }
            exitChatRoom();
        } else {
            mLeaveRetryCount = 0;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                handleEnterResult(msg.arg1);
                break;
            case 1002:
                handleLeaveResult(msg.arg1);
                break;
            case 1003:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1027, null);
                }
                break;
            case 1004:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1029, msg.obj);
                }
                break;
        }
        // The base class sees every message too, after the codes above are handled.
        super.handleMessage(msg);
    }

    // Maps a topic to the provider instance that last subscribed to it
    private static HashMap<String, String> sBindFilter = new HashMap<>();

    private IPowerMsgDispatcher mDispatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage powerMessage) {
            if (!mHolderPM) {
                dispatchPowerMessage(powerMessage);
            }
        }

        @Override
        public void onError(int code, Object object) {
            // Only error -3006 is acted on, posted as code 1003 and surfaced to the listener as
            // event 1027; other errors are ignored.
            if(code == -3006){
                if(mHandler == null) mHandler = new WeakHandler(TBLiveMessageProvider.this);
                mHandler.obtainMessage(1003).sendToTarget();
            }
        }
    };

    private class TimestampComparator implements Comparator<PowerMessage> {
        @Override
        public int compare(PowerMessage msg1, PowerMessage msg2) {
            // Explicit three-way comparison gives ascending timestamp order without subtracting
            // values, so large timestamps cannot overflow the result.
            return msg1.timestamp < msg2.timestamp ? -1 : (msg1.timestamp == msg2.timestamp ? 0 : 1);
        }
    }
}
