package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.OPENIM;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.util.IKeepClassForProguard;

import java.util.Map;

/**
 * Action "uiwidget": small pieces of UI an action may show, such as a toast with the parameter
 * "text".
 */
public class UIWidget implements IKeepClassForProguard {

    @OPENIM
    @WANGX
    public ActionResult toast(Context context, Map<String, String> params) {
        ActionResult result = new ActionResult();
        String text = params == null ? null : params.get("text");
        if (context == null || text == null) {
            result.setSuccess(false);
            return result;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        result.setSuccess(true);
        return result;
    }
}
