/*
 * Wraps a user DAICallback so that each ComputeTask reports at most one outcome: the first of
 * onSuccess or onError sets the task's finish flag and later calls return at once. Errors are also
 * sent to model failure monitoring.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;

public class DAICallbackWrapper implements DAICallback {

    private ComputeTask computeTask;

    private DAICallback callback;

    public DAICallbackWrapper(ComputeTask task,DAICallback callback){
        this.computeTask = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... results) {
        try {
        // A task already finished, by either path, ignores any later result.
        if (computeTask.finish){
            return;
        }
        computeTask.finish = true;
        if (callback != null) {
            callback.onSuccess(results);
        }
        }catch (Throwable e){
            LogUtil.logE("DAICallbackWrapper",e.getMessage(),e);
        }
    }

    @Override
    public void onError(DAIError error) {
        try {
        if (computeTask.finish){
            return;
        }
        computeTask.finish = true;
        if (callback != null) {
            // Caught on its own so a throwing user callback still lets the failure monitoring
            // below run.
            try {
                callback.onError(error);
            }catch (Throwable e){
                LogUtil.logE("DAICallbackWrapper",e.getMessage(),e);
            }
        }

        if (error != null){
            DAIModel daiModel = DAI.getRegisteredModel(computeTask.modelName);
            // cid stays empty when the model is unregistered or has no cid.
            String cid = "";
            if (daiModel != null && !TextUtils.isEmpty(daiModel.getCid())) {
                cid = daiModel.getCid();
            }
            //模型运行失败监控
            Analytics.monitorModelFailed(computeTask.modelName, "", cid, error.errorCode, "");
        }
        // This debug log runs even when error is null.
        if (LogUtil.isLogDebugEnable()) {
            LogUtil.logModelAndReport(computeTask.modelName, "模型运行失败!", error);
        }
        }catch (Throwable e){
            LogUtil.logE("DAICallbackWrapper",e.getMessage(),e);
        }
    }
}
