package com.alibaba.wireless.rehoboam.action;

import com.alibaba.fastjson.JSONObject;

/**
 * Handles a task action type the native worker has no branch for.
 */
public interface IActionHandler {
    void handleAction(JSONObject args);

    /** the action type it handles */
    String getActionName();

    String getBizCode();
}
