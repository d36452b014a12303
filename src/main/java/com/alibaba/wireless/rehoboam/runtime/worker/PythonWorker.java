/*
 * Wraps a task definition of type "Python" in a worker whose run override takes no action on the
 * scene, event or data it receives.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public class PythonWorker extends AbstractWorker {

    public PythonWorker(ListData.TaskDefineBean bean) {
        super(bean);
        this.bean = bean;
    }

    @Override
    public void run(String sceneName, String eventId, Map<String, Object> data, int runnableId) {

    }
}
