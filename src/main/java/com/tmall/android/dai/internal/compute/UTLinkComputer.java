/*
 * Computes a model through UtLink, filling the given Result in place, then applies any output mock
 * set on the model. Failures, whether reported by UtLink or thrown, set error code 402.
 */
package com.tmall.android.dai.internal.compute;

import android.support.annotation.Keep;

import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.utlink.UtLink;
import com.tmall.android.dai.model.DAIModel;

import java.util.Map;

@Keep
public class UTLinkComputer extends Computer {
    private static final String TAG = "UTLinkComputer";

    public UTLinkComputer(DAIModel model) {
        super(model);
    }

    @Override
    public Result compute(ComputeTask task, Result event) throws Exception {
        // Registers the model with the crash listener for the span of the UtLink call; it is
        // removed after the try whether or not the call threw.
        TaskCrashDataListener.getInstance().addRuningModel(task.modelName);
        try {
            Map<String, Double> monitorOutput = UtLink.all(event, model, task.inputData);
            if (!event.bSuccess) {
                event.errorCode = 402;
            }
            // Monitor values are merged into the event, and isExecuteScript is set only when
            // UtLink returned them.
            if (monitorOutput != null) {
                event.monitorOutput.putAll(monitorOutput);
                event.isExecuteScript = true;
            }
            LogUtil.logIAndReport(TAG, "模型" + model.getName() + "业务结果" + (event.bSuccess ? "成功" : "失败") + ",result: " + event.bizOutput);
        } catch (Throwable e) {
            e.printStackTrace();
            event.bSuccess = false;
            event.errorCode = 402;
        }
        TaskCrashDataListener.getInstance().removeRuningModel();
       // A mock overrides the result even after a failure: bizOutput becomes the mock map, and a
       // mockFail of "true" (any case) sets bSuccess false while any other value sets it true;
       // without mockFail, bSuccess is kept.
       try {
           if (model != null) {
               Map mock = model.getOutputMock();
               if (mock != null) {
                   Object result = mock.get("mockFail");
                   if (result!= null) {
                       String resultstr = result.toString();
                       if (resultstr != null) {
                            event.bSuccess = !Boolean.valueOf(resultstr);
                       }
                   }
                   event.bizOutput = mock;
                   LogUtil.logDAndReport(TAG, "<" + model.getName() + "> mock output: " + JsonUtil.toJson(mock));
               }
           }
        }  catch (Throwable e) {
           e.printStackTrace();
        }
        return event;
    }

    @Override
    public void destroy(ComputeTask task) {

    }
}
