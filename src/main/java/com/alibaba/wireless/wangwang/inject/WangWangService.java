/*
 * Service contract that supplies two notification icon ints and two intents, for home and for
 * wangwang.
 */
package com.alibaba.wireless.wangwang.inject;

import android.content.Intent;

import com.alibaba.wireless.core.Service;

public interface WangWangService extends Service {

    int getLargeNotifyIcon();
    int getSmallNotifyIcon();

    Intent getHomeIntent();
    Intent getWangwangIntent();
}
