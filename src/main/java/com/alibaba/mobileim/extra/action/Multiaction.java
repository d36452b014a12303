/*
 * Runs a list of further actions by handing the whole "actions" parameter to the action proxy as
 * one URI.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;

import com.alibaba.mobileim.gingko.plugin.action.ActionParam;
import com.alibaba.mobileim.gingko.plugin.action.ActionProxy;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.OPENIM;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.util.IKeepClassForProguard;

import java.util.Map;

/**
 * Action "multiaction": runs the actions given in the parameter "actions" ("a||b") in turn.
 */
public class Multiaction implements IKeepClassForProguard {

    @OPENIM
    @WANGX
    public ActionResult run(Context context, Map<String, String> params) {
        ActionResult result = new ActionResult();
        // A null params map is treated like a missing "actions" key.
        String actions = params == null ? null : params.get("actions");
        // A missing or empty list fails at once and the proxy is never called.
        if (actions == null || actions.length() == 0) {
            result.setSuccess(false);
            return result;
        }
        ActionParam param = new ActionParam();
        param.setContext(context);
        param.setUri(actions);
        // The string is not split here, and with a null callback the outcome of the inner actions
        // is not heard.
        ActionProxy.getInstance().callAction(param, null);
        // Success only means the list was handed on, not that any inner action worked.
        result.setSuccess(true);
        return result;
    }
}
