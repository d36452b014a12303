/*
 * Chooses a task's worker by its task type: "Python" gets a PythonWorker, while "Native" and every
 * other type get a NativeWorker.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

public class WorkerFactory {

    public static IWorker createWorker(ListData.TaskDefineBean bean) {
        String taskType = bean.getTaskType();

        switch (taskType) {
            case "Native":
                return new NativeWorker(bean);
            case "Python":
                return new PythonWorker(bean);
            default:
                return new NativeWorker(bean);
        }
    }

}
