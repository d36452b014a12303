/*
 * Owns the pools of ComputeThread workers grouped by task priority, plus a MonitorThread that runs
 * RunTimeoutMonitor every 10 seconds from construction on. init starts the configured number of
 * high and normal priority threads once; notifyTaskAdded wakes every thread of a priority, and the
 * status methods show which task each thread is running. When a thread dies, the dead callback
 * removes it and starts a replacement while a shared retry budget lasts.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ComputeThreadMgr {

    private static ComputeThreadMgr instance;
    private Map<DAIComputeService.TaskPriority, List<ComputeThread>> mPriorityThreadMap = new HashMap<>();
    private MonitorThread monitor;
    private AtomicInteger threadIndex = new AtomicInteger(0);
    private volatile boolean init = false;
    /**
     * Counts replacements across all priorities for the manager's whole lifetime; it is never
     * reset.
     */
    private volatile int retryTimes = 0;
    private int threadFlag = 0b0001;
    private ThreadStatusCallback deadCallback = new ThreadStatusCallback() {
        @Override
        public void onDead(ComputeThread thread) {
            // Called on the dying thread itself, from its finally block.
            DAIComputeService.TaskPriority priority = thread.getTaskPriority();
            List<ComputeThread> threads = mPriorityThreadMap.get(priority);
            if (threads != null) {
                threads.remove(thread);
            }
            SdkContext.getInstance().getModelComputeService().onComputeThreadDead(thread.getId());
            synchronized (ComputeThreadMgr.class){
                LogUtil.logD("TAG", "[onDead] retryTimes:" + retryTimes);
                // The budget comes from config; e.g. with the fallback of 4, the fifth death in
                // total gets no replacement.
                if (retryTimes < getThreadMaxRetryTimes()) {
                    retryTimes++;
                    createThread(priority, "walle_" + threadIndex.getAndIncrement());
                }
            }

        }
    };

    public ComputeThreadMgr() {
        createMonitorThread();
        monitor.executeRepeatTask(new RunTimeoutMonitor(),10 * 1000);


    }

    public synchronized static ComputeThreadMgr getInstance() {
        if (instance == null) {
            instance = new ComputeThreadMgr();
        }
        return instance;
    }

    /**
     * Runs once; each count comes from Orange config (default "2"), stays 1 if the value is empty
     * or unparsable, and is capped at 3. A count of 0 or below starts no thread for that priority.
     */
    public void init() {
        if (!init) {
            init = true;
            int highCount = 1;
            int normalCount = 1;
            try {
                String str = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "high_priority", "2");
                LogUtil.logD("ComputeThreadMgr","highstr:" + str);
                if (!TextUtils.isEmpty(str)) {
                    highCount = Integer.parseInt(str);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                String str = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "normal_priority", "2");
                LogUtil.logD("ComputeThreadMgr","normalStr:" + str);
                if (!TextUtils.isEmpty(str)) {
                    normalCount = Integer.parseInt(str);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int max = 3;
            if (highCount > max) {
                highCount = max;
            }

            if (normalCount > max) {
                normalCount = max;
            }


            for (int i = 0; i < highCount; i++) {
                createThread(DAIComputeService.TaskPriority.HIGH, "walle_" + threadIndex.getAndIncrement());
            }
            for (int i = 0; i < normalCount; i++) {
                createThread(DAIComputeService.TaskPriority.NORMAL, "walle_" + threadIndex.getAndIncrement());
            }
        }
    }

    private void createMonitorThread() {
        monitor = new MonitorThread();
    }

    /**
     * Every thread of the priority is woken; each then competes for the queue through peekTask.
     */
    public void notifyTaskAdded(DAIComputeService.TaskPriority priority) {
        List<ComputeThread> mThreads = mPriorityThreadMap.get(priority);
        if (mThreads == null) {
            return;
        }
        for (ComputeThread thread : mThreads) {
            thread.notifyTaskAdded();
        }
    }

    /**
     * The list is created lazily and stored after the add, so a priority has an entry only once a
     * thread exists for it.
     */
    private void createThread(DAIComputeService.TaskPriority priority, String name) {
        List<ComputeThread> mThreads = mPriorityThreadMap.get(priority);
        if (mThreads == null) {
            mThreads = new ArrayList<>();
        }
        // Callers build the name with getAndIncrement, so get() - 1 is that same index: walle_0
        // gets flag 1, walle_2 gets flag 4.
        int flag = 1 << (threadIndex.get() - 1);
        ComputeThread thread = new ComputeThread(priority, name,flag);
        thread.setDeadCallback(deadCallback);
        thread.start();
        mThreads.add(thread);
        mPriorityThreadMap.put(priority, mThreads);
    }


    /**
     * 指定优先级下是否有线程
     */
    public boolean isAvailableThread(DAIComputeService.TaskPriority priority) {
        List<ComputeThread> mThreads = mPriorityThreadMap.get(priority);
        if (mThreads == null) {
            return false;
        }
        if (mThreads.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Keyed by thread id narrowed to int; idle threads map to null, and null is returned when the
     * priority has no list.
     */
    public Map<Integer, ComputeTask> getThreadStatus(DAIComputeService.TaskPriority priority) {
        List<ComputeThread> mThreads = mPriorityThreadMap.get(priority);
        if (mThreads == null) {
            return null;
        }

        Map<Integer, ComputeTask> ret = new HashMap<>();
        for (ComputeThread thread : mThreads) {
            ret.put((int)thread.getId(), thread.getCrrrentTask());
        }
        return ret;
    }

    /**
     * Collects only live threads that hold a task, across all priorities.
     */
    public Map<ComputeThread, ComputeTask> getRuningTask() {
        Map<ComputeThread, ComputeTask> ret = new HashMap<>();
        Collection<List<ComputeThread>> threads = mPriorityThreadMap.values();
        for (List<ComputeThread> list : threads) {
            if (list == null) {
                continue;
            }
            for (ComputeThread thread : list) {
                if(thread == null || thread.isDead()){
                    continue;
                }
                ComputeTask task = thread.getCrrrentTask();
                if (task == null) {
                    continue;
                }
                ret.put(thread, task);
            }
        }
        return ret;
    }

    public MonitorThread getMonitorThread() {
        return monitor;
    }

    /**
     * A negative config value falls back to 4 retries.
     */
    private int getThreadMaxRetryTimes(){
        int times = OrangeSwitchManager.getInstance().getComputeThreadRetryTimes();
        return times < 0 ? 4 : times;
    }
}
