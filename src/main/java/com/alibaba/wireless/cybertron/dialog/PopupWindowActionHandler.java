/*
 * Handles the "PopupWindow" display action. It posts a task to Handler_ that reads the URL and
 * duration from the action params, takes the top activity and opens a CTPopupWindow on it. The
 * popup's before-show check calls this handler's checkBeforeDisplay, and its show event calls
 * onDisplay.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.action.DisplayActionHandler;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

public class PopupWindowActionHandler extends DisplayActionHandler {
    @Override
    public void handleAction(final JSONObject params) {
        if(params != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Read inside the posted task, so the top activity is the one at run time, not
                    // at action time.
                    String url = params.getString("url");
                    Activity activity = ApmManager.getTopActivity();
                    // A missing duration reads as 0 in fastjson, and the popup then never
                    // auto-dismisses.
                    int duration = params.getIntValue("duration");
                    // An action without a URL or without a top activity is dropped and opens
                    // nothing.
                    if (!TextUtils.isEmpty(url) && activity != null) {
                        CTPopupWindow
                                .newInstance(activity, url)
                                .duration(duration)
                                .setBeforeShowListener(new CTPopupWindow.BeforeShowListener() {
                                    @Override
                                    public boolean checkBeforeShow() {
                                        // A false result cancels the show in CTPopupWindow.show.
                                        return checkBeforeDisplay();
                                    }
                                })
                                .addOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        // Runs only after the dialog has actually appeared.
                                        onDisplay();
                                    }
                                })
                                .startShow();
                    }
                }
            });
        }
    }

    @Override
    public String getActionName() {
        return "PopupWindow";
    }

    @Override
    public String getBizCode() {
        return "common";
    }
}
