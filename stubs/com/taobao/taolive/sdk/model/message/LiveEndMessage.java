// Stand-in for the live SDK (not served): the message that the live has ended.
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
    public String liveId;
    public long totalJoinCount;
    public long praiseCount;
    public String replayUrl;
}
