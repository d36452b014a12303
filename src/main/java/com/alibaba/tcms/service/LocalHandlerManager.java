/*
 * Keeps one process-wide Handler on a background HandlerThread named "TCMS_Handler". getHandler
 * creates the thread lazily, quit stops it, and a getHandler call after quit starts a fresh
 * thread.
 */
package com.alibaba.tcms.service;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * description:handler管理类
 */
public class LocalHandlerManager {
    /**
     * 用于得到handler
     */
    private Handler handler;
    /**
     * handler的运行线程
     */
    private HandlerThread handlerThread;

    /**
     * 单例
     */
    private static LocalHandlerManager instance = new LocalHandlerManager();

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static LocalHandlerManager getInstance() {
        return instance;
    }

    /**
     * 初始化handler
     */
    public void initHandler(){
        // 启动独立线程供消息消费处理
        handlerThread = new HandlerThread("TCMS_Handler");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 获取handler，不存在时先初始化
     */
    public Handler getHandler(){
        if(handler == null){
            initHandler();
        }
        return handler;
    }

    /**
     * 关闭当前的handler，使执行线程停止运行
     */
    public void quit(){
        if(handlerThread != null){
            handlerThread.quit();
            // Clearing the handler makes the next getHandler build a new thread.
            handler = null;
        }
    }
}
