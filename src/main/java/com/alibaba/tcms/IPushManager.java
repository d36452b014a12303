/*
 * Contract for a push client: initialize with context, app key and listener, read type, body and
 * sign from delivered intents, manage tags and push enablement, query client id and service time.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.content.Intent;

public interface IPushManager {
    public final static String MESSAGE_TYPE_MESSAGE = "tcms_msg";

    void init(Context context, String appKey, PushListener listener);

    public String getMessageType(Intent intent);

    public String getMessage(Intent intent);

    public String getMessageSign(Intent intent);

    public long getServiceTime();

    TCMResult<Boolean> setTag(String tag);

    TCMResult<Boolean> unsetTag(String tag);

    TCMResult<Boolean> enablePush();

    TCMResult<Boolean> disablePush();

    void setNoticeSound(int soundResId);

    void setNoticeAppIcon(int iconResId);

    TCMResult<String> getClientId();
    
}
