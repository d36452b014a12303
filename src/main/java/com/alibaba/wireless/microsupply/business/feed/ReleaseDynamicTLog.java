/*
 * Holds constant strings for logging on the dynamic-posting page: one page name, plus click event
 * names for submitting, successful release, and adding or editing intelligent text.
 */
package com.alibaba.wireless.microsupply.business.feed;

public class ReleaseDynamicTLog {
    public static final String PAGE_NAME = "Page_ReleaseDynamicPic";
    //提交动态
    public static final String  CLICK_SUBMIT = "postmoment_submit";
    //提交动态成功
    public static final String CLICK_RELEASE_SUCCESS = "postmoment_release_success";
    //智能文本添加
    public static final String CLICK_INTELLIGENTTEXT_ADD = "postmoment_Intelligenttext_add";
    //智能文本编辑
    public static final String CLICK_INTELLIGENTTEXT_EDIT = "postmoment_Intelligenttext_edit";
}
