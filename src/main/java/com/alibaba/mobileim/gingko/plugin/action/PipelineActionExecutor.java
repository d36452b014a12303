/*
 * Calls each non-empty, trimmed action on the ActionBridge with the same objectParam, and stops at
 * the first null or failed result. That last result decides what the callback hears. Its intent is
 * either handed back to the caller or started on the result's context or the bridge's context.
 * After an intent is started, the callback still hears the result's data map.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Runs the actions of a uri one after the other ("action1||action2"); a failing action stops
 * the pipeline. The last result goes to the callback: its intent (started here, or handed
 * back), or its data.
 */
public class PipelineActionExecutor {

    /**
     * Regex for a literal "||", since split takes a regular expression.
     */
    private static final String SEPARATOR = "\\|\\|";
    private static final int REQUEST_CODE = 0x1234;

    private final ActionBridge mBridge;

    public PipelineActionExecutor(ActionBridge bridge) {
        mBridge = bridge;
    }

    public ActionBridge getActionBridge() {
        return mBridge;
    }

    public void setContext(Context context) {
        mBridge.setContext(context);
    }

    public void pipelineCallAction(String uri, IActionCallback callback, boolean returnIntent, Object objectParam) {
        ActionResult result = null;
        // An empty uri, or one made only of separators, calls nothing, leaves result null and ends
        // in onError.
        for (String action : uri.split(SEPARATOR)) {
            if (TextUtils.isEmpty(action)) {
                continue;
            }
            result = mBridge.callMethod(action.trim(), objectParam);
            if (result == null || !result.isSuccess()) {
                break;
            }
        }
        if (result == null || !result.isSuccess()) {
            if (callback != null) {
                callback.onError(EappErrorStandard.CODE_UNKNOWN_ERROR, "action failed: " + uri);
            }
            return;
        }
        Intent intent = result.getIntent();
        if (intent != null) {
            // Handing the intent back needs a callback; with none, the intent is started here
            // instead.
            if (returnIntent && callback != null) {
                callback.onSuccessResultIntent(REQUEST_CODE, intent);
                return;
            }
            // With no context at all, the intent is not started, yet success is still reported
            // below.
            Context context = result.getContext() != null ? result.getContext() : mBridge.getContext();
            if (context != null) {
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (result.isActivityForResult() && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                } else {
                    context.startActivity(intent);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result.getDataMap());
        }
    }
}
