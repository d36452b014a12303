/*
 * Runs a worker thread bound to one task priority that repeatedly asks the model compute service
 * for a task and its Computer, runs it, and sleeps on its own monitor when nothing is ready. While
 * idle it may pre-import one registered model's Python module per pass into its own AliNNPython
 * engine. notifyTaskAdded wakes the wait and stopThread ends the loop; on exit the thread reports
 * itself through the dead callback and releases the engine.
 */
package com.tmall.android.dai.internal.compute;

import android.util.Pair;

import com.taobao.android.alinnpython.AliNNPython;
import com.taobao.android.alinnpython.AliNNPythonThreadState;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComputeThread extends Thread {




    private AliNNPython engine;
    /**
     * Task being executed, read by the manager for status and timeout checks; null while idle.
     */
    private ComputeTask crrrentTask;

    private volatile boolean running = true;
    /**
     * Guarded by this; set by notifyTaskAdded so a wake-up sent before the thread reaches wait()
     * is not lost.
     */
    private boolean taskAdded = false;
    private ThreadStatusCallback deadCallback;
    /**
     * Per model name: -1 means skipped (other priority or no model file), 0 means imported or
     * already run; names present here are never revisited.
     */
    private Map<String, Integer> modelImportOptMap = new ConcurrentHashMap<>();
    private long modelImportTime = -1;
    private DAIComputeService.TaskPriority taskPriority;

    private int flag = 0;
    public ComputeThread(DAIComputeService.TaskPriority priority,String tag,int flag) {
        super();
        // The thread priority comes straight from the task priority value, so that value must lie
        // in Java's thread priority range or setPriority throws.
        setPriority(priority.getValue());
        setName(tag);
        taskPriority = priority;
        this.flag = flag;

        LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " be created" );


    }

    public AliNNPython getEngine() {
        return engine;
    }

    private static AliNNPython initEngine(long threadId) {
        AliNNPython python = AliNNPython.newAliNNPythonInstance();
        python.threadState = new AliNNPythonThreadState();
        AliNNPython.nativeLoadPydaiC();
        return python;
    }

    /**
     * Imports at most one not-yet-handled model per call and returns 1 if it did; returns 0 when
     * the new engine or the switch is off, nothing remains, or an error is caught.
     */
    private int pythonImportOpt(){
        try{
            if(!AliNNPython.isNewPythonEngine()){
                return 0;
            }
            if(!OrangeSwitchManager.getInstance().enaImportOpt()){
                return 0;
            }
            long cur = System.currentTimeMillis();
            Collection<DAIModel> datas = SdkContext.getInstance().getModelComputeService().getRegisteredModels();
            if(datas != null){
                for(DAIModel model:datas){
                    if(modelImportOptMap.containsKey(model.getName())){
                        continue;
                    }
                    if (model.getRuningPriority() != getTaskPriority()){
                        modelImportOptMap.put(model.getName(),-1);
                        continue;
                    }
                    File modelFile = FileSystem.getModelFile(model);
                    if(modelFile == null || !modelFile.exists()){
                        modelImportOptMap.put(model.getName(),-1);
                        continue;
                    }
                    String tag = model.getName() + "." + model.getName();
                    engine.importModule(tag,model.getClsName());
                    LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " 模型 import 优化" + model.getName()+ "任务");
                    modelImportOptMap.put(model.getName(),0);
                    LogUtil.logD("ComputeThread","model opt:" + 1 + " comsume:" + (System.currentTimeMillis() - cur));
                    return 1;
                }
                LogUtil.logD("ComputeThread","model opt:" + 0 + " comsume:" + (System.currentTimeMillis() - cur));
            }
        }catch (Throwable e){
            LogUtil.logE("ComputeThread","python opt failed",e);
        }
        return 0;
    }
    @Override
    public void run() {
        try {
            // The engine is created on this thread itself, not in the constructor.
            if (engine == null && AliNNPython.isNewPythonEngine()) {
                engine = initEngine(getId());
            }
            while (running) {
                LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " is running :" + System.nanoTime());
                // peekTask is given this thread as well as its priority and id; null means nothing
                // is ready for this thread.
                Pair<ComputeTask,Computer> cr = SdkContext.getInstance().getModelComputeService().peekTask(getTaskPriority(),getId(),this);
                if( cr != null){
                    try {
                        LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " 开始执行"+ cr.first.modelName+ "任务" );
                        // The crrrentTask field, not cr.first, is what reaches the computer; the
                        // finally block clears it so this thread reads as idle again.
                        cr.second.run(crrrentTask);
                        // Marks the model as handled so idle passes do not import it again.
                        modelImportOptMap.put(cr.first.modelName,0);
                    } catch (Throwable err) {
                        LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " e " + err.getMessage() );
                    }  finally {
                        crrrentTask = null;
                        LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " 结束"+ cr.first.modelName+ "任务" );
                    }
                } else {

                    // After one import the loop goes back to the queue instead of sleeping, so
                    // imports proceed one model at a time between queue checks.
                    if(pythonImportOpt() > 0){
                        continue;
                    }

                    crrrentTask = null;
                    synchronized (this){
                        LogUtil.logDAndReport("ComputeThread","线程:" + getName() + " 优先级:" + taskPriority.getValue() + " waiting for task");
                        // Skips waiting if a task was announced since the last check; the flag is
                        // reset either way so the next idle pass waits.
                        if (!taskAdded) {
                            this.wait();
                        }
                        taskAdded = false;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            LogUtil.logDAndReport("ComputeThread", "computeThread=" + getName() + " 优先级:" + taskPriority.getValue() + " onDead");
            // Runs on any exit, normal or by exception, so the manager can drop this thread and
            // possibly replace it.
            if (deadCallback != null) {
                deadCallback.onDead(this);
            }
            if (engine != null && AliNNPython.isNewPythonEngine()) {
                engine.release();
            }
            running = false;
        }
    }

    public void notifyTaskAdded(){
        synchronized (this){
            taskAdded = true;
            this.notifyAll();
            LogUtil.logD("ComputeThread","computethread=" + getName() + " be notified+:" + System.nanoTime() );
        }
    }

    public ComputeTask getCrrrentTask() {
        return crrrentTask;
    }

    public void setCrrrentTask(ComputeTask crrrentTask) {
        this.crrrentTask = crrrentTask;
    }

    public void setDeadCallback(ThreadStatusCallback deadCallback) {
        this.deadCallback = deadCallback;
    }

    /**
     * Clearing running alone would not wake a thread blocked in wait(), hence the interrupt.
     */
    public void stopThread(){
        running = false;
        interrupt();
    }

    public boolean isDead(){
        return !running;
    }

    public DAIComputeService.TaskPriority getTaskPriority() {
        return taskPriority;
    }

    public int getflag() {
        return flag;
    }
}
