/*
 * Base class for action handlers that display something for a worker's task. checkBeforeDisplay
 * confirms that the worker is still running this handler's task, and onDisplay then reports the
 * task finished and bumps the display count of the task's list. Both depend on setWorker and
 * setRunnbaleId being called first.
 */
package com.alibaba.wireless.rehoboam.action;

import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;

public abstract class DisplayActionHandler implements IActionHandler{

    private IWorker worker;
    private int runnbaleId;

    public void setWorker(IWorker worker) {
        this.worker = worker;
    }


    public void setRunnbaleId(int runnbaleId) {
        this.runnbaleId = runnbaleId;
    }

    /**
     * Returns false when no worker is set; runnbaleId is 0 until it is set, so an unset id matches
     * only a worker whose current id is 0.
     */
    public boolean checkBeforeDisplay() {
        if (worker != null) {
            if (worker.getCurrentRunnableId() != this.runnbaleId) { // 监控的跟当前的任务不相符,这是一个错任务, 则当前的任务处理的不对
                return false;
            }
            return true;
        }
        return false;
    }


    public void onDisplay() {

        if (worker != null && worker.getBean() != null) {
            ComputeMonitor.taskFinish(worker.getBean().getId(), true);
            ListData listData = RunTimeManager.getInstance().getListData(worker.getBean().getListId());
            if (listData != null) {
                listData.currentTimes++;
            }
        }

    }


    public boolean checkCurrentBackgroundScene() {

        // The default accepts every scene; subclasses may override it.
        return true;
    }
}
