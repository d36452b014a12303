package com.alibaba.wireless.microsupply.share.view.listener;

/**
 * Callback for taps on channel items; it receives both the item position and the channel name it
 * stands for.
 */
public interface OnChannelClickListener {

    /**
     * 频道item的点击事件的回调
     *
     * @param position    channel item的位置
     * @param channelName channel item实际代表的频道
     */
    void onChannelClick(int position, String channelName);

}
