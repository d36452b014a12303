package com.alibaba.wxlib.log;

/**
 * File    : LogSessionTag
 * <p>
 * MEMO    : 日志打印tag
 */
public class LogSessionTag {

    // 登录（注册） 日志
    public static final String LOGIN = "im@login";
    // 消息接受日志
    public static final String MSGRECV = "im@msgrecv";
    // 消息发送日志
    public static final String MSGSEND = "im@msgsend";
    //账号和设备方式变更日志
    public static final String ROAMING = "im@roaming";
    // 登录sdk初始化日志
    public static final String BASE_ENV_CHECK = "im@env";

}
