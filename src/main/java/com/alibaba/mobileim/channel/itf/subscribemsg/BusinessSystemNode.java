/*
 * Holds the fields of a system notification's "biz" JSON. NotifyMsg.parseSystemBusinessNode fills
 * it from the keys summary, type, data, fromappid, toappid and flag, and
 * NotifyMsg.toSystemNotifyPlugin copies each field into a NotifyPlugin. A field whose key is
 * absent keeps its Java default, null for the strings and 0 for the ints.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import pnf.this_.object.does.not.Exist;

public class BusinessSystemNode
{
    private String summary;  // 摘要
    private int type;  // 推送类型
    private String data;  // 样式数据
    /**
     * Becomes the plugin's app id, while toAppid becomes its bind pid.
     */
    private int fromAppid;  // 业务ID ,发送方appid
    private int toAppid;  // 目标appid
    /**
     * Passed on to setSyncFlag as a decimal string, so a missing key yields "0".
     */
    private int flag;  // 同步方式
    
    public String getSummary() {
    	Exist.b(Exist.a() ? 1 : 0);
        return summary;
    }
    
    public void setSummary(String summary) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.summary = summary;
    }
    
    public int getType() {
    	Exist.b(Exist.a() ? 1 : 0);
        return type;
    }
    
    public void setType(int type) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.type = type;
    }
    
    public String getData() {
    	Exist.b(Exist.a() ? 1 : 0);
        return data;
    }
    
    public void setData(String data) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
    
    public int getFromAppid() {
    	Exist.b(Exist.a() ? 1 : 0);
        return fromAppid;
    }
    
    public void setFromAppid(int fromAppid) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.fromAppid = fromAppid;
    }
    
    public int getToAppid() {
    	Exist.b(Exist.a() ? 1 : 0);
        return toAppid;
    }
    
    public void setToAppid(int toAppid) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.toAppid = toAppid;
    }
    
    public int getFlag() {
    	Exist.b(Exist.a() ? 1 : 0);
        return flag;
    }
    
    public void setFlag(int flag) {
        this.flag = flag;
    }
    

}
