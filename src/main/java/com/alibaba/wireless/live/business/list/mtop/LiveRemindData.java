/*
 * Holds the result string of a subscribe request.
 */
package com.alibaba.wireless.live.business.list.mtop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRemindData implements IMTOPDataObject{
    public String result;

    public boolean isSuccess(){
        // Only the exact lowercase text "success" counts; null or empty fails.
        return !TextUtils.isEmpty(result) && "success".equals(result);
    }
}
