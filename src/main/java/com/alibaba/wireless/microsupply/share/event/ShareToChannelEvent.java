/*
 * Event object carrying only the name of a share channel.
 */
package com.alibaba.wireless.microsupply.share.event;

public class ShareToChannelEvent {
    public String channelName;
    public ShareToChannelEvent(String channelName){
        this.channelName = channelName;
    }
}
