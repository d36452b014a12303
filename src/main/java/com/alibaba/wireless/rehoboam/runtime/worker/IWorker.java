package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

/**
 * Runs one task node of the runtime.
 */
public interface IWorker {

    /** Stops the node; it runs no more. */
    boolean finish();

    /** The number of the node's latest run (one more each time its trigger fires). */
    int getCurrentRunnableId();

    ListData.TaskDefineBean getBean();
}
