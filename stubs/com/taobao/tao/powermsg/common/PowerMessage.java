// Stand-in for the power-message SDK (not served): a message of a live room's topic.
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public int bizCode;
    public int type;
    public String topic;
    public String from;
    public long timestamp;
    public byte[] data;
}
