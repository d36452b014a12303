/*
 * Wraps a ComputeServiceImpl and forwards every overridden call to it unchanged, with one
 * exception: addComputeTask first offers the task to the EXPDebug singleton and forwards it only
 * when that hook declines. The proxy keeps no state of its own besides the wrapped instance.
 * Because each override dereferences that instance, setInnerComputeServiceImpl has to be called
 * before the proxy handles its first call.
 */
package com.taobao.android.jarviswe.debug;

import android.util.Pair;

import com.taobao.android.jarviswe.util.JarvisLog;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.internal.compute.ComputeTask;
import com.tmall.android.dai.internal.compute.ComputeThread;
import com.tmall.android.dai.internal.compute.Computer;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 这里通过代理来实现：除 addComputeTask 外，其余调用均转发给内部的 ComputeServiceImpl
 */
public class EXPDebugWalleImpl extends ComputeServiceImpl {
    private String LOG_TAG = "EXPDebugWalleImpl";
    /**
     * The wrapped service that receives the forwarded calls. It stays null until
     * setInnerComputeServiceImpl runs, so any override called before then throws
     * NullPointerException.
     */
    private ComputeServiceImpl innerComputeServiceImpl;

    public EXPDebugWalleImpl() {
    }

    /**
     * Calling this again switches all later forwarding to the new instance. Passing null leaves
     * every override throwing.
     */
    public void setInnerComputeServiceImpl(ComputeServiceImpl computeServiceImpl) {
        innerComputeServiceImpl = computeServiceImpl;
    }

    @Override
    public void addComputeTask(String modelName, Map<String, Object> mapData, DAIComputeService.TaskPriority priority, DAICallback callback) {
        JarvisLog.d("LOG_TAG","addComputeTask HOOK!!!!!!!!!!");
        // A true result means the debug hook has taken the task, so the inner service never sees
        // it. A false result passes the call through with the same arguments.
        if (!EXPDebug.getInstance().triggerModel(modelName, mapData, priority, callback)) {
            innerComputeServiceImpl.addComputeTask(modelName, mapData, priority, callback);
        }
    }

    @Override
    public void registerModel(DAIModel daiModel) {
        innerComputeServiceImpl.registerModel(daiModel);
    }

    @Override
    public void registerModelInternal(boolean isBuildin, DAIModel daiModel) {
        innerComputeServiceImpl.registerModelInternal(isBuildin, daiModel);
    }

    @Override
    public void addToBlackList(String modelName) {
        innerComputeServiceImpl.addToBlackList(modelName);
    }

    @Override
    public boolean inBlackList(String modelName) {
        return innerComputeServiceImpl.inBlackList(modelName);
    }

    @Override
    public void unregisterModel(String modelName) {
        innerComputeServiceImpl.unregisterModel(modelName);
    }

    @Override
    public Set<DAIModel> getTriggerModels(DAIModelTriggerType triggerType) {
        return innerComputeServiceImpl.getTriggerModels(triggerType);
    }

    @Override
    public Collection<DAIModel> getRegisteredModels() {
        return innerComputeServiceImpl.getRegisteredModels();
    }

    @Override
    public DAIModel getRegisteredModel(String modelName) {
        return innerComputeServiceImpl.getRegisteredModel(modelName);
    }

    @Override
    public Computer getModelComputer(String modelName) {
        return innerComputeServiceImpl.getModelComputer(modelName);
    }

    @Override
    public Pair<ComputeTask, Computer> peekTask(DAIComputeService.TaskPriority priority, long defaultTimeOut, ComputeThread computeThread) {
        return innerComputeServiceImpl.peekTask(priority, defaultTimeOut, computeThread);
    }

    @Override
    public ConcurrentHashMap<DAIComputeService.TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks() {
        return innerComputeServiceImpl.getWaitingTasks();
    }

    @Override
    public void removeTask(ComputeTask task) {
        innerComputeServiceImpl.removeTask(task);
    }

    @Override
    public DAIModel getAndRemoveModel(String modelName) {
        return innerComputeServiceImpl.getAndRemoveModel(modelName);
    }

    @Override
    public void notifyCallbackSuccess(boolean isBuildin, DAICallback callback, Map ret) {
        // Callback notifications also go through the inner instance, so its handling of isBuildin
        // applies rather than the behaviour this object inherits.
        innerComputeServiceImpl.notifyCallbackSuccess(isBuildin, callback, ret);
    }

    @Override
    public void notifyCallbackError(boolean isBuildin, final DAICallback callback, DAIError
            error) {
        innerComputeServiceImpl.notifyCallbackError(isBuildin, callback, error);
    }
}
