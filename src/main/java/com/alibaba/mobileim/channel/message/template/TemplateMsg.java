/*
 * A MessageItem built from a msgId that keeps each template field in its own plain field, with no
 * checks on the values. TemplateMsgPacker fills it through the ITemplatePackerMsg setters after
 * parsing a JSON payload, and readers use the ITemplateMsg getters. Any field never set stays null
 * or zero.
 */
package com.alibaba.mobileim.channel.message.template;

import com.alibaba.mobileim.channel.message.MessageItem;

public class TemplateMsg extends MessageItem implements ITemplatePackerMsg {

    private int tmpid;
    /**
     * title内容
     */
    private String title;
    private String summary;
    private String icon;
    private String groupid;
    /**
     * Backs getDegreeText and setDegreeText; the packer fills it from the header's degrade
     * alternative text.
     */
    private String degradeText;
    private int groupType;
    private String tmp;
    /**
     * Backs getDegreeType and setDegreeType; the packer stores the chosen strategy number here as
     * text, for example "1".
     */
    private String degradeType;
    private int expiretime;
    /**
     * The packer stores a string of the form {"action":[...]} here, or null when the header's
     * action array could not be read.
     */
    private String action;
    private String usertrackArgs;
    private String data;
    /**
     * Set from the template data's layout key when that key is present; otherwise null.
     */
    private String layout;

    /**
     * msgId goes to MessageItem; every template field stays null or zero until a setter runs.
     */
    public TemplateMsg(long msgId) {
        super(msgId);
    }

    @Override
    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    /**
     * 获取title内容
     *
     * @return title内容
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置title内容
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int type) {
        groupType = type;
    }

    public String getDegreeText() {
        return degradeText;
    }

    public void setDegreeText(String text) {
        degradeText = text;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getDegreeType() {
        return degradeType;
    }

    public void setDegreeType(String type) {
        degradeType = type;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getUsertrackArgs() {
        return usertrackArgs;
    }

    @Override
    public void setUsertrackArgs(String args) {
        this.usertrackArgs = args;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getLayout() {
        return layout;
    }

    @Override
    public void setLayout(String layout) {
        this.layout = layout;
    }

}
