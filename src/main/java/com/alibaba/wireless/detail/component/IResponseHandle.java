package com.alibaba.wireless.detail.component;

import android.app.Activity;

import com.alibaba.wireless.detail.model.AlertModel;

/**
 * Acts on what the server tells the user with an answer (a toast or an alert with buttons).
 */
public interface IResponseHandle {

    void handleResponse(Activity context, AlertModel alertModel);
}
