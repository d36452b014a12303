/*
 * Holds only string constants, one page name and four event keys, for logging on the page that
 * releases a dynamic post.
 */
package com.alibaba.wireless.microsupply.feed;

public class ReleaseDynamicTLog {
    //页面名称
    public final static String PAGE_NAME = "Page_ReleaseDynamicPic";
    //智能文案修改
    public final static String CLICK_INTELLIGENTTEXT_EDIT = "postmoment_Intelligenttext_edit";
    //添加智能文案
    public final static String CLICK_INTELLIGENTTEXT_ADD = "postmoment_Intelligenttext_add";
    //提交按钮
    public final static String CLICK_SUBMIT = "postmoment_submit";
    //动态发布成功
    public final static String CLICK_RELEASE_SUCCESS = "postmoment_release_success";

}
