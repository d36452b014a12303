/*
 * Receives an action's outcome: its data map, an intent to start with a request code, or an error.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Intent;

import java.util.Map;

/**
 * Result of an action.
 */
public interface IActionCallback {

    void onSuccess(Map<String, Object> result);

    void onSuccessResultIntent(int requestCode, Intent intent);

    void onError(int code, String message);
}
