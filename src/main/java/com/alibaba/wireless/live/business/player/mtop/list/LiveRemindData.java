/*
 * Payload of a remind request. isSuccess is true only when result is exactly the string success,
 * so null, empty or any other value counts as failure.
 */
package com.alibaba.wireless.live.business.player.mtop.list;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRemindData implements IMTOPDataObject {
    public String result;

    public boolean isSuccess() {
        return !TextUtils.isEmpty(result) && "success".equals(result);
    }
}
