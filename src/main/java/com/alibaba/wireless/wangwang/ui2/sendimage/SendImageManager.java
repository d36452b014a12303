/*
 * Runs image-send tasks on a shared pool of two threads, so at most two sends proceed at once, and
 * keeps each submitted task in a list until it reports success or failure. One instance is created
 * when the class loads and is reached through getInstance; sendTask installs the task's completion
 * callback and then hands the task to the pool.
 */
package com.alibaba.wireless.wangwang.ui2.sendimage;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SendImageManager
 * 发送图片的管理类
 */
public class SendImageManager {

    private static SendImageManager INSTANCE = new SendImageManager();

    private ExecutorService mPool = Executors.newFixedThreadPool(2);

    private ArrayList<SendImageTask> mTaskList = new ArrayList<SendImageTask>();

    private SendImageManager(){}

    public static SendImageManager getInstance(){
        return INSTANCE;
    }

    /**
     * 发送一个任务
     * @param task
     */
    public void sendTask(SendImageTask task){
        addToList(task);
        // The callback has to be set before submit, because run reads it as soon as it starts; it
        // replaces any callback set on the task earlier.
        task.setTaskRuningCallBack(new TaskRuningCallBack() {
            @Override
            public void onRunning(SendImageTask task) {

            }

            @Override
            public void onFinishSucess(SendImageTask task) {
                removeFromeList(task);
            }

            @Override
            public void onFinishFail(SendImageTask task) {
                removeFromeList(task);
            }
        });
        mPool.submit(task);
    }

    /**
     * Tasks are added on the caller's thread but removed from callbacks that may fire on other
     * threads, so both helpers lock the manager.
     */
    private synchronized void addToList(SendImageTask task){
        mTaskList.add(task);
    }

    private synchronized void removeFromeList(SendImageTask task){
        mTaskList.remove(task);
    }

    public static interface TaskRuningCallBack{
        void onRunning(SendImageTask task);
        void onFinishSucess(SendImageTask task);
        void onFinishFail(SendImageTask task);
    }

}
