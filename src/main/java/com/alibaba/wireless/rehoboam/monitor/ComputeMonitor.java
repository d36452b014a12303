package com.alibaba.wireless.rehoboam.monitor;

import com.alibaba.wireless.rehoboam.db.DBManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Records what the runtime's tasks do: in the runtime's task_log and as tracking events.
 */
public class ComputeMonitor {

    /** The node's condition held and its action starts. */
    public static void trackDoAction(ListData.TaskDefineBean bean) {
        DBManager.logTask(bean.getId(), bean.getActionType(), true);
        Map<String, String> args = new HashMap<>();
        args.put("taskId", String.valueOf(bean.getId()));
        args.put("listId", String.valueOf(bean.getListId()));
        args.put("actionType", String.valueOf(bean.getActionType()));
        DataTrack.getInstance().customEvent("", "RehoboamDoAction", args);
    }

    /** The task's action is done (shown), or failed. */
    public static void taskFinish(long taskId, boolean success) {
        DBManager.logTask(taskId, "finish", success);
        Map<String, String> args = new HashMap<>();
        args.put("taskId", String.valueOf(taskId));
        args.put("success", String.valueOf(success));
        DataTrack.getInstance().customEvent("", "RehoboamTaskFinish", args);
    }
}
