/*
 * Registers and unregisters one shared connection listener on the IM core from TSYKit; both calls
 * do nothing while the core is absent.
 */
package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.ConnectionListener;

/**
 * IM连接监听器的添加与移除
 */
public class ConnectionHelper {
    private static IYWConnectionListener mYWConnectionListenerImpl = new ConnectionListener();

    public static void addConnectionListener(){
        YWIMCore imCore=TSYKit.getInstance().getIMCore();
        if(imCore!=null){
            // Removing before adding keeps repeated calls from registering the same listener
            // twice.
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
            imCore.addConnectionListener(mYWConnectionListenerImpl);
        }
    }

    public static void removeConnectionListener(){
        YWIMCore imCore=TSYKit.getInstance().getIMCore();
        if(imCore!=null){
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
        }
    }
}
