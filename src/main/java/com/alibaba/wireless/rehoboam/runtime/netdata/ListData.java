package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One activity list of the rehoboam runtime as the server sends it: its task nodes in order, and how
 * many times (times) its last node may show before the list is done.
 */
public class ListData {
    private String id;
    private String bizCode;
    private List<TaskDefineBean> taskInstanceList;
    public int times;
    /** shows counted on this device; not sent by the server */
    public int currentTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public List<TaskDefineBean> getTaskInstanceList() {
        return taskInstanceList;
    }

    public void setTaskInstanceList(List<TaskDefineBean> taskInstanceList) {
        this.taskInstanceList = taskInstanceList;
    }

    /**
     * A task node: when the trigger (triggerName) fires in the scene (sceneName) and its condition
     * holds, the worker of its taskType runs its action (actionType with actionParam).
     */
    public static class TaskDefineBean {
        private long id;
        private String listId;
        private String bizCode;
        private String taskType;
        private String taskStatus;
        public String taskDefinitionStatus;
        public boolean isLastNode;
        private String sceneName;
        private String triggerName;
        private String condition;
        private String actionType;
        private JSONObject actionParam;
        private String resourceId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getListId() {
            return listId;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getTriggerName() {
            return triggerName;
        }

        public void setTriggerName(String triggerName) {
            this.triggerName = triggerName;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public JSONObject getActionParam() {
            return actionParam;
        }

        public void setActionParam(JSONObject actionParam) {
            this.actionParam = actionParam;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }
    }
}
