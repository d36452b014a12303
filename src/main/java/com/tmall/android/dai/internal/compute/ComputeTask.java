/*
 * Describes one model computation request: the model name, input map, callback and priority, plus
 * timestamps that the compute threads and monitor use to order tasks and detect stalls. compareTo
 * orders by priority value first and then by queue time, and the two timeout checks compare
 * queueTime and runTime with the wall clock.
 */
package com.tmall.android.dai.internal.compute;

import com.taobao.android.mnndebug.workbench.MNNPythonDebug;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;

import java.util.Map;

public class ComputeTask implements Comparable{
     public String modelName;

     public boolean async;

    public Map<String, Object> inputData;

     public DAICallback callback;

     DAIComputeService.TaskPriority priority = DAIComputeService.TaskPriority.NORMAL;

    public volatile boolean finish = false;

    public long userTrackLatestId;

    public long queueTime;

    long prepareTime;

    long computeTime;

    long callbackTime;

    long runTime;

    @Override
    public int compareTo(Object other) {
        if(this == other){
            return 0;
        }else{
            ComputeTask task = (ComputeTask) other;
            if(priority != task.priority){
                return  priority.getValue()- task.priority.getValue();
            }else if(queueTime != task.queueTime){
                return queueTime > task.queueTime ? 1: -1;
            }
            return 0;
        }

    }




    /**
     * True once more than 30 seconds have passed since runTime; a task flagged for Python
     * debugging under the tag modelName.modelName never times out.
     */
    public boolean isRunTimeout(){
        if(SdkContext.getInstance().isSupportPythonDebug()) {
            String tag = modelName + "." + modelName;
            if (MNNPythonDebug.getInstance().isDebugTask(tag)) {
                return false;
            }
        }
        //如果runtime 不>0 说明当前 computeThread 没执行到该task,
        if(runTime <= 0 ){
            return false;
        }
        if((System.currentTimeMillis() - runTime ) > 30* 1000 ){
            return true;
        }
        return false;
    }

    /**
     * Same rule as isRunTimeout, but measured from queueTime with a 90 second (30*1000*3) limit.
     */
    public boolean isWaitingTimeout(){
        if(SdkContext.getInstance().isSupportPythonDebug()) {
            String tag = modelName + "." + modelName;
            if (MNNPythonDebug.getInstance().isDebugTask(tag)) {
                return false;
            }
        }
        //如果 queuetime 不>0 说明当前 computeThread 还没添加到该task
        if(queueTime <= 0 ){
            return false;
        }
        if((System.currentTimeMillis() - queueTime ) > 30* 1000  * 3 ){
            return true;
        }
        return false;
    }

    /**
     * Only the presence of the marker key matters; its value is ignored.
     */
    public boolean isDownloadOnly() {
        if (inputData == null) {
            return false;
        }
        if (inputData.containsKey("__walle_inner_only_download")) {
            return true;
        }
        return false;
    }
}
