package com.alibaba.wireless.rehoboam.runtime.worker;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

/**
 * A task node's worker: it listens for the node's trigger in its scene and, on each, runs the node
 * (run) with the next runnable id.
 */
public abstract class AbstractWorker implements IWorker {

    protected ListData.TaskDefineBean bean;
    /** the values the node's condition was last checked against, when it held */
    protected ConditionResult conditionResult;
    private int currentRunnableId;
    private boolean finished;

    private final TriggerCallback trigger = new TriggerCallback() {
        @Override
        public void trigger(String sceneName, String eventId, Map<String, Object> data) {
            if (!finished) {
                run(sceneName, eventId, data, ++currentRunnableId);
            }
        }
    };

    public AbstractWorker(ListData.TaskDefineBean bean) {
        this.bean = bean;
        if (!TextUtils.isEmpty(bean.getSceneName()) && !TextUtils.isEmpty(bean.getTriggerName())) {
            BehaviorManager.getInstance().registerTrigger(bean.getSceneName(), bean.getTriggerName(), bean.getActionType(), trigger);
        }
    }

    public abstract void run(String sceneName, String eventId, Map<String, Object> data, int runnableId);

    /**
     * The node's condition, evaluated over the trigger's data (as text) with sceneName and eventId;
     * no condition holds always, one that can't be evaluated does not.
     */
    protected boolean checkCondition(String sceneName, String eventId, Map<String, Object> data) {
        conditionResult = null;
        Map<String, String> params = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        params.put("sceneName", sceneName);
        params.put("eventId", eventId);
        if (!TextUtils.isEmpty(bean.getCondition())) {
            try {
                if (!Boolean.TRUE.equals(CommonEvaluator.value(bean.getCondition(), params).value())) {
                    return false;
                }
            } catch (RuntimeException e) {
                Log.e("AbstractWorker", "condition of task " + bean.getId() + ": " + e.getMessage());
                return false;
            }
        }
        conditionResult = new ConditionResult(params);
        return true;
    }

    /** Runs the task on the main thread once it has nothing else to do. */
    protected void runInIdle(final Runnable task) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        return false;
                    }
                });
            }
        });
    }

    /** The node's trigger no longer runs it. */
    protected void unregisterEvent() {
        BehaviorManager.getInstance().unregisterTrigger(bean.getSceneName(), bean.getTriggerName(), bean.getActionType(), trigger);
    }

    @Override
    public boolean finish() {
        finished = true;
        unregisterEvent();
        return true;
    }

    @Override
    public int getCurrentRunnableId() {
        return currentRunnableId;
    }

    @Override
    public ListData.TaskDefineBean getBean() {
        return bean;
    }

    public static class ConditionResult {
        public final Map<String, String> params;

        ConditionResult(Map<String, String> params) {
            this.params = params;
        }
    }
}
