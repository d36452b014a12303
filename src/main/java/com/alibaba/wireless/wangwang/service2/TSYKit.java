/*
 * Keeps one instant-messaging kit and its core for a single user id and hands out the core's
 * login, tribe, conversation, contact and cloud services through a shared singleton.
 * createYWIMCore must run first: it stores the user id, kit and core, and every service getter
 * returns null until the core exists. Each getter first asks the scheduler to run the "wangwang"
 * init job if needed. getIMCore and getYWIMKit can rebuild the kit and core from the stored user
 * id, and destory clears only the core.
 */
package com.alibaba.wireless.wangwang.service2;

import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;

public class TSYKit implements  ITSYKit {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same kit,
     * core and user id fields.
     */
    private static final TSYKit sInstance = new TSYKit();

    public static TSYKit getInstance() {
        return sInstance;
    }

    /**
     * Null until createYWIMCore gets a kit, and null again after destory; the service getters test
     * this field only.
     */
    private YWIMCore mYWIMCore;
    private YWIMKit  ywimKit;
    /**
     * Kept after destory so getIMCore can rebuild the core for the same account.
     */
    private String   userId;

    @Override
    public YWIMCore createYWIMCore(String userId) {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        Log.d("talkbusinesswangwang", "TSYKit.createAccount userId = " + userId);
        // Stored before the kit lookup, so a failed lookup still leaves an id that getIMCore and
        // getYWIMKit can retry with.
        this.userId = userId;

        ywimKit = (YWIMKit) YWAPI.getIMKitInstance(userId, WXConfig.wwAppkey);
        // On a null kit the method returns early, so mYWIMCore keeps whatever core an earlier call
        // had set.
        if(ywimKit == null){
            return null;
        }
        // Notifications are turned off on every kit this class creates.
        ywimKit.setEnableNotification(false);
        mYWIMCore = ywimKit.getIMCore();
        return mYWIMCore;
    }

    @Override
    public IYWLoginService getYWLoginService() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        // All the service getters below share this guard, logging a hint to call createAccount and
        // returning null instead of a service.
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang", "TSYKit.getYWLoginService please first call createAccount");
            return null;
        }

        return mYWIMCore.getLoginService();
    }

    @Override
    public IYWTribeService getYWTribeService() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang", "TSYKit.getYWTribeService please first call createAccount");
            return null;
        }

        return mYWIMCore.getTribeService();
    }

    @Override
    public IXTribeManager getYWTribeManager() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang", "TSYKit.getYWTribeService please first call createAccount");
            return null;
        }

        return mYWIMCore.getWXTribeManager();
    }

    @Override
    public IYWConversationService getYWConversationService() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang", "TSYKit.getYWConversationService please first call createAccount");
            return null;
        }

        return mYWIMCore.getConversationService();
    }

    @Override
    public IYWContactService getYWContactService() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang", "TSYKit.getYWContactService please first call createAccount");
            return null;
        }

        return mYWIMCore.getContactService();
    }

    @Override
    public YWContactManager getYWContactManager() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang", "TSYKit.getYWContactManager please first call createAccount");
            return null;
        }

        return mYWIMCore.getContactManager();
    }

    @Override
    public IContactManager getContactManager() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang",
                    "TSYKit.getContactManager please first call createAccount");
            return null;
        }
        return mYWIMCore.getWXContactManager();
    }

    public YWCloudManager getCloudMessageManager() {
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang",
                    "TSYKit.getCloudMessageManager please first call createAccount");
            return null;
        }
        return mYWIMCore.getCloudManager();
    }

    @Override
    public YWIMCore getIMCore() {
        // The WWImpl setup runs before the init job, and only when WWImpl reports that it is not
        // yet initialized.
        if (!WWImpl.isInit()) {
            Log.d("WWImpl", "TSYKit.getIMCore" + WWImpl.isInit());
            WWImpl wwImpl = new WWImpl();
            wwImpl.init();
        }
        //初始化wangwang 防止未初始化
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        // Rebuilds the core only when an id was stored earlier. For example, after
        // createYWIMCore("a") and then destory, this calls createYWIMCore("a") again, which
        // replaces both the kit and the core. With no stored id, it returns null.
        if (mYWIMCore == null) {
            if (!TextUtils.isEmpty(userId)) {
                createYWIMCore(userId);
            }
        }
        return mYWIMCore;
    }

    @Override
    public void setCloudState(boolean state, final IWWCallback callback) {
        // The anonymous IWxCallback forwards success, error and progress to the caller's
        // IWWCallback, and drops them when that callback is null.
        getCloudMessageManager().setCloudState(state,new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                if(callback!=null)
                    callback.onSuccess(objects);
            }

            @Override
            public void onError(int code, String info) {
                if(callback!=null)
                    callback.onError(code, info);
            }

            @Override
            public void onProgress(int i) {
                if(callback!=null)
                    callback.onProgress(i);
            }
        });
    }

    @Override
    public void getCloudState(final IWWCallback callback) {
        // Uses the same null-tolerant forwarding as setCloudState, but only reads the current
        // cloud state.
        getCloudMessageManager().getCloudState(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                if(callback!=null)
                    callback.onSuccess(objects);
            }

            @Override
            public void onError(int code, String info) {
                if(callback!=null)
                    callback.onError(code, info);
            }

            @Override
            public void onProgress(int i) {
                if(callback!=null)
                    callback.onProgress(i);
            }
        });
    }

    /***
     * 获取kit 对象，未创建时先创建
     */
    @Override
    public YWIMKit getYWIMKit() {
        // Rebuilds only when the kit is missing. After destory the old kit is still set, so it is
        // returned without a new core. The id passed is the last stored one, which is null if
        // createYWIMCore never ran.
        if (ywimKit == null) {
            createYWIMCore(userId);
        }
        return ywimKit;
    }

    public void destory() {
        // Only the core is cleared. The kit and the user id stay, and the service getters return
        // null until getIMCore or createYWIMCore builds a new core.
        mYWIMCore = null;
    }

    @Override
    public String getUserId() {
        // A null id and an empty id both come back as "", so callers never receive null.
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        return "";
    }

}
