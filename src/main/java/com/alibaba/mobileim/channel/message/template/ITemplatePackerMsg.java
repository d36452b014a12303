/*
 * Adds setters to ITemplateMsg so that TemplateMsgPacker.unpackData can fill a message from parsed
 * JSON; setDegreeType receives the chosen strategy number as text, and setAction receives a JSON
 * object string wrapping the action array.
 */
package com.alibaba.mobileim.channel.message.template;

public interface ITemplatePackerMsg extends ITemplateMsg {


    void setAction(String action);

    void setUsertrackArgs(String args);
    void setData(String data);
    void setDegreeText(String degreeText);

    void setTmp(String tmp);
    void setDegreeType(String type);

    void setExpiretime(int expireTime);
    void setTmpid(int tmpid);

    /**
     * 设置title内容
     * @param title
     */
    void setTitle(String title);
    void setSummary(String summary);
    void setIcon(String icon);
    void setGroupid(String groupid);
    void setGroupType(int type);
    void setLayout(String layout);
}
