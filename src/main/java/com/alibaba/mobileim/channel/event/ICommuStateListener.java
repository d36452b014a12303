/*
 * Listener notified when the network connection type changes and when its signal strength changes.
 */
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.constant.WXType;

public interface ICommuStateListener
{
    public void onCommuTypeChange(WXType.WXCommuType commutype);
    /**
     * 网络强度变化的回调
     * @param commuStrength 信号强度
     */
    public void onCommuStrengthChange(int commuStrength);
}
