// Stand-in for the power-message SDK (not served): a message of a live room's topic.
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public int bizCode;
    public int type;
    public String topic;
    public String from;
    public String to;
    public String messageId;
    public long timestamp;
    public int qosLevel;
    public int priority;
    public boolean needAck;
    public String userId;
    public boolean sendFullTags;
    public String[] tags;
    public byte[] data;
}
