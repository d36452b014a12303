/*
 * Sends and registers the app's broadcasts. Keep-online status goes out as a system broadcast
 * limited to this app's package. Login, logout, forced logout and unread counts go through
 * LocalBroadcastManager, so they reach only receivers registered in this process through these
 * helpers. Each register helper pairs with a send helper by sharing the same action string.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;

public class WWBroadcasts {
    private static final String TAG = "WXBroadcasts";
    /***
     * 发送保持在线状态广播
     */
    public static void sendkeepOnlieBroadcast(boolean state) {
        Intent intent = new Intent();
        // setPackage limits delivery to this app's own receivers. Because this is not a local
        // broadcast, receivers must be registered with a Context, not with LocalBroadcastManager.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        intent.setAction("com.alibaba.wireless.action.Keep_online_status");
        intent.putExtra("keepOnlineStatus", state);
        AppUtil.getApplication().sendBroadcast(intent);
    }


    /***
     * 注册登录广播
     */
    public static void registerLogInBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wireless.action.login");
        // A receiver registered here gets only broadcasts sent through LocalBroadcastManager with
        // this action, such as sendLogInBroadcast.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,filter);
    }

    public static void sendLogInBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.action.login");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    /***
     * 注册注销广播
     */
    public static void registerLogOutBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wireless.action.logout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,filter);
    }

    public static void sendLogOutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.action.logout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    /***
     * 注册强制退出广播
     */
    public static void registerForceLogOutBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wireless.action.forceLogout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,filter);
    }

    public static void unregisterForceLogOutBroadcast(BroadcastReceiver receiver) {
        // LocalBroadcastManager removes the receiver from every filter it was registered with, so
        // this also undoes the login, logout and unread registrations made for the same receiver.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(receiver);
    }

    public static void sendForceLogOutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.action.forceLogout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    /***
     * 注册更新未读消息数
     */
    public static void registerUnReadCountMsgBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wireless.action.WWAlibabaReceiver");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,filter);
    }

    public static void sendUnReadCountMsgBroadcast() {
        // The counts are read when the posted runnable runs, not when this method is called, so
        // the broadcast carries the values current at that moment.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.alibaba.wireless.action.WWAlibabaReceiver");
                // Receivers read the point and normal unread counts under the extras
                // "unReadPointMsg" and "unReadMsg".
                intent.putExtra("unReadPointMsg",MessageCountHelper.getInstance().getWWPointUnreadMsgNum());
                intent.putExtra("unReadMsg",MessageCountHelper.getInstance().getWWNormalUnreadMsgNum());
                if (WXAliContext.isLogin()) {
                    intent.putExtra("unReadFriend",0);
                }else {
                    intent.putExtra("unReadFriend",0);
                }
                LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
            }
        });

    }
}
