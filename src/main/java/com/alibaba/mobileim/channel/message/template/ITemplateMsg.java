/*
 * Read access to a template message's fields: header text and icon, template id and JSON, user
 * data, layout, degrade settings, expiry and action; ITemplatePackerMsg adds the matching setters.
 */
package com.alibaba.mobileim.channel.message.template;

import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;

public interface ITemplateMsg extends IImageMsg, IMsg {

    int getTmpid();
    /**
     * 获取title内容
     * @return title内容
     */
    String getTitle();
    String getSummary();
    String getIcon();
    String getGroupid();
    int getGroupType();
    String getDegreeText();
    String getTmp();
    String getDegreeType();
    String getUsertrackArgs();
    String getData();
    String getAction();
    int getExpiretime();
    String getLayout();
}
