/*
 * Declares the contract for loading a conversation's cloud-stored history into a caller's list,
 * checking a cloud password, and reading or switching the cloud history setting. Every result is
 * reported back through an IWxCallback rather than returned. A load in progress can be cancelled
 * by context id, tag and listener, and recycleManager is the release hook. The integer constants
 * form one code space shared by implementations and callers, next to a few time values.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public interface ICloudMessageManager {
    public final static String CALCEL_LOAD_MESSAGE_WITHOUT_CALLBACK = "CALCEL_LOAD_MESSAGE_WITHOUT_CALLBACK";
    public final static int ALLOW_TO_PUSH_MESSAGE = 88;
    public final static int NOT_ALLOW_TO_PUSH_MESSAGE = -1;
    /**
     * 3600 * 24 * 7 = 604,800 seconds; the product is computed in int and then widened to long,
     * which fits because it is far below Integer.MAX_VALUE.
     */
    public final static long SERVER_WEEK = 3600 * 24 * 7;// 服务器存储一周的消息
    /**
     * 3600 * 24 * 30 = 2,592,000 seconds, also computed in int before widening.
     */
    public final static long SERVER_MONTH = 3600 * 24 * 30;// 服务器存储一个月的消息
    public final static int MIN_LOAD_MESSAGE_TIME = 500;
    /**10S**/
    public final static int TIME_OUT = 10000;

    /*** 消息 **/
    public final static int LOAD_MESSAGE_FAIL = 0;
    /**
     * Load outcomes 0 to 4 are consecutive. Every int code in this interface has a distinct value,
     * so a new code must pick an unused one.
     */
    public final static int LOAD_MESSAGE_SUCCESS = 1;
    public final static int TIME_OUT_LOCAL_MESSAGE = 2;
    public final static int LOAD_MESSAGE_SUCCESS_FINISH = 3;
    public final static int LOAD_MESSAGE_FROM_LOCAL = 4;

    public final static int REQUESTING = 8;
    public final static int ERROR_VALID_FAIL = 9;
    public final static int ERROR_REQ_NOT_ALLOWED = 10;

    /**
     * The codes from here on are neither consecutive nor sorted: 42 sits between 26 and 28, and 16
     * to 19 come after 40, so match on values, not on position.
     */
    public final static int PASSWORD_SUCCESS = 20;
    public final static int CALCEL_LOAD_MESSAGE = 21;
    public final static int SET_CLOUD_STATE_OPEN = 23;
    public final static int SET_CLOUD_STATE_CLOSE = 24;
    public final static int INIT_LOAD_MESSAGE_SUCCESS = 26;
    public final static int CALCEL_LOAD_MESSAGE_DISABLE_CALLBACK = 42;
    public final static int INIT_LOAD_MESSAGE_FROM_LOCAL = 28;
    public final static int INIT_LOAD_BATCH_MESSAGE = 40;
    public final static int LOAD_INIT_LOCAL_MESSAGE = 16;
    public final static int NET_WORK_ERROR_LOCAL_MESSAGE = 17;
    public final static int TRIBE_BLOCK_LOAD_MESSAGE_SUCCESS = 18;// 部分加载完
    public final static int TRIBE_BLOCK_LOAD_MESSAGE_SUCCESS_FINISH = 19;// 加载完
    /**
     * 33 and 34 pair a load-from-local code with its finished variant, as 18 and 19 do for the
     * tribe block loads.
     */
    public static final int LOAD_MESSAGE_ALWAYS_FROM_LOCAL = 33;
    public static final int LOAD_MESSAGE_ALWAYS_FROM_LOCAL_FINISH = 34;

    /**
     * 会话页面获取历史消息的接口
     *
     * @param callBack
     *            ：用来反馈获取结果
     * @param tag
     *            会话头文件获取的必要变量类
     * @param listMsgs
     *            传入的列表
     * @param isInit
     *            是否是第一次加载时候调用
     * @param ctxId
     *            当前用户的id 用来唯一标识一个用户 标识DB的唯一
     * @param isGroupConversation
     *            是否是群聊 false 代表单聊 true 标识群聊，
     * @param isAliConversation
     *            是否是对小二
     * @param isBlackContact
     *            是否是黑名单
     * @param isUseTime
     *            是否是从上到下的加载模式 默认true 表示按照时间戳之前的查
     */
    public void getCloudMessages(IWxCallback callBack, AutoCloudChatNotify tag, List<YWMessage> listMsgs, boolean isInit,
                                 String ctxId, boolean isGroupConversation, boolean isAliConversation, boolean isBlackContact, boolean isUseTime);

    /**
     * 用来做云端密码验证
     *
     * @param callBack
     *            ：用来反馈获取结果
     * @param pws
     *            密码
     */
    public void setCloudPassword(String pws, IWxCallback callBack);

    /**
     * 用来做云端历史消息开关控制
     *
     * @param isOpen
     *            ：是否打开 True 为打开历史消息 False 不存云端
     * @param callBack
     *            ：设置历史消息的开关状态
     */
    public void setCloudState(boolean isOpen, IWxCallback callBack);

    /**
     * 用来获取云端历史消息开关状态
     *
     * @param callBack
     *            ：用来反馈历史消息开关状态
     */
    public void getCloudState(IWxCallback callBack);

    /**
     * 用来取消一个加载消息状态 ：提供接口给应用层使用
     */
    public void cancelLoadMessage(String ctxId, Object tag, AutoCloudChatNotify listener, IWxCallback callBack);

    public void recycleManager();

}
