package com.alibaba.mobileim.channel.service;

import android.os.Bundle;

import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;

import java.util.List;
import java.util.Map;

/**
 * 应用层回调
 *
 */
public interface IChannelListener {
    /** 用户已经登录
     * @param user_id 用户id , 如果 <= 0，表示用户已退出;
     * @param session_id 如果不属于正常值，和user_id一样是当前用户id或错误码;
     * @param session_base64Str 当前sessionid对应的数据, base64编码;
     * @param err_msg 错误信息 ;
     * @param end_point_ip 当前用户连接的服务器ip;
     * @param client_ip 当前客户端ip，有可能返回空;
     * @param cloud_q_token 云旺q-token;
     * @param cloud_uniq_key 云旺uniq_key;*/
    void loginSuccess(String user_id, String session_id, String[] session_base64Str, String err_msg,
                      String end_point_ip, String client_ip, String cloud_q_token, String cloud_uniq_key, long cloud_expire);

    /** 登陆失败
     * @param i_user_id 登陆的用户id;
     * @param err_code 失败错误码 ;
     * @param err_msg 失败错误信息 ;
     * @param cloud_q_token 云旺q-token;
     * @param cloud_uniq_key 云旺uniq_key;*/
    void loginFail(String i_user_id, int err_code, String err_msg, String cloud_q_token, String cloud_uniq_key);

    /***
     * 好友变更通知消息
     * @param type 变更类型 有3类型 1、添加好友返回 EVENT_CONTACT_ADD, 2、好友状态变更通知 EVENT_CONTACT_STATE, 3、好友信息变更通知EVENT_CONTACT_INFO;
     * @param fromUserId 好友的id、	对象为自己，则为空
     * @param from_nick 好友的昵称、	如果提取不到： 如果是添加好友通知，为空，如果是订阅好友通知/好友状态通知则为id
     * @param sign 好友备注或好友状态或加好友验证信息
     * @param is_important 都当重要消息处理
     * @return 是否处理成功，登录成功后推送，此时App无法判断是否处理成功，建议返回true，比如处理抛出异常的情况，返回false
     */
    boolean onContactNotify(byte type, String userid, String fromUserId, String from_nick, String sign, boolean is_important);
    /**
     * 多端在线状态变化，部分消息不回
     * @param eventID 事件id
     * @param flag eventID==1,为微信登陆独立方法的通道状态，0为未连接，1为已连接;
     * 	   eventID==2,为阿里系pc在线与否，0为pc不在线，1为pc在线;
     * 	   eventID==3,为阿里系phone在线与否，0为phone不在线，1为phone在线;
     * 	   eventID==4,为阿里系wap在线与否，0为wap不在线，1为wap在线;
     * 	   eventID==5,为阿里系web在线与否，0为web不在线，1为web在线;
     * 	   eventID==6,为阿里系pad在线与否，0为pad不在线，1为pad在线;
     * 	   eventID==7,为阿里系mp在线与否，0为mp不在线，1为mp在线;
     * 	   eventID==8,为teamwork终端在线与否，0为不在线，1为在线;
     * 	   eventID==9,为阿里系electron在线与否，0为不在线，1为在线;
     * @param statusDetail 该字段优先级低于上一个flag，如果flag有，该字段返回默认值（普通阿里系用户此处返回-1，微信用户此处返回0）
     *                     判断在线与否，登陆端了有值为1；每一端在线状态具体定义-WXType.WXOtherPlatformLoginState;
     *
     */
    void onOtherPlatformLoginStateChange(int eventID, int flag,int statusDetail);

    /** 多端重复登陆，被挤掉线 */
    void logonKickedOff(byte type , String user_id, String msg);

    /** 网络重连登录成功 */
    void reconnLoginSuccess();

    /** 注销成功 */
    void logout();

    /** 即将要登录 */
    void doLogining();

    /** 离线消息推送完成 */
    void onFinishPushOfflineMsg();

    /**
     * Sync contact push for a single message from sender. is_sc carries the same meaning as in
     * onPushMessage.
     */
    boolean onPushSyncContactMsg(String sender, MessageItem message, boolean is_sc);

    /** 新消息 ，支持pubaccount
     * @param is_sc 是否是酷云同步消息 */
    boolean onPushMessage(String user_id,List<MessageItem> msg_list, int unreader,String pubaccountid,boolean is_sc);

    /** 新消息 ，支持pubaccount*/
    boolean onPushMessages(Map msgs, int unreadNum,String pubaccountid,boolean is_sc);

    /*** 微群异步消息体 */
    boolean onTribeMessage(long tribeId, List<MessageItem> msgList,String extInfo,boolean is_sc);

    /** 微群异步消息回显*/
    boolean onTribeSysMessage(long tribeId, List<MessageItem> msgList,String extInfo,boolean is_sc);

    /**客单通知消息*/
    boolean onPushPlugin(NotifyPlugin pluginMsg, int eventid,String extInfo,boolean is_sc);

    /**批量客单通知消息*/
    boolean onPushPlugins(List<NotifyPlugin> pluginMsgs, int eventid,String extInfo,boolean is_sc);

    /** 公众号消息*/
    boolean onPushPublicMessage(String user_id,List<MessageItem> msg_list,String pubaccountid,boolean is_sc);

    /** 公众号消息*/
    boolean onPushPublicMessages(Map msgs,String pubaccountid,boolean is_sc);

    /** 正在收新离线消息*/
    void onOfflineMessageMore(int total, long time);

    /**
     * Room creation notice. The member list arrives as RoomUserInfo entries, and createtime is a
     * long value.
     */
    boolean onCreateRoom(String roomid,String title, long createtime, long wwGroupId, List<RoomUserInfo> roomUsers);
    /**
     * List form of onRoomMessageNotify. Each string is one notification under the given appKey.
     */
    boolean onRoomsMessageNotify(List<String> msgNotify, String appKey,boolean isSender);


    /**
     * 微群管理员变更
     * @param type 1-加群，2-退群
     * @param tid 微群id
     * @param time 变更时间
     * @param admins 管理员uids
     * @param is_sc 是否同步消息
     */
    boolean onOtherTribeMsg(String type, String tid, int time, int group_tid, String admins, boolean is_sc);
    /**
     * Single-notification form of onRoomsMessageNotify.
     */
    void onRoomMessageNotify(String msgNotify, String appKey, boolean isSender);

    /**
     * 群事件通知
     *
     * @param operate 0欢迎、1踢出、2退群、3设置管理员、4取消管理员
     * @param cids    群成员的userid列表
     * @param time    时间
     */
    void onNtfGroupOperate(int operate, List<UserChggroup> cids, long time);


    /**
     * 系统消息
     *
     * @param msgtype 消息类型，1-回执 ，2-好友推荐 ，3-被还原 ，16-申请进群 ，17-拒绝进群 ，18-同意进群 ，19-变更信息，淘宝特有(管理员） ，20-设置为管理员，淘宝特有(群成员） ，21-邀请入群 ，22-加入群 ，23-退出群 ，24-解散群 ，25-群信息变更(群内所有） ，26-申请加入一个未验证群且同意 ，64-标为已读
     * @param info    消息内容
     */
    void onNtfEsSysMsg(int msgtype, Bundle info);

    /**
     * Every field is passed as a String, including dataVer. Do not assume the version is numeric.
     */
    void onUpdateData(String dataName, String dataVer, String userId, String dataType);

    /**
     * is_sc carries the same meaning as in the other push callbacks.
     */
    void onRecommendFriend(List<FriendRecommendItem> friendRecomandItems, String key, boolean is_sc);

    /**
     * 通道收到消息读取时间变更
     *
     * @param msgList 消息id和已读时间
     * @param isPublic 是否是群聊消息
     */
    void  onMessageReadTimes(List<ReadTimeItem> msgList,boolean isPublic);

    /**
     * 通道收到消息读取时间变更，点对人消息
     *
     * @param utctime 最新已读时间
     */
    void  onMessageReadTime(String userid,int utctime);

    /**
     * 通道收到消息读取时间变更
     *
     * @param msgList 消息id和已读时间
     * @param isPublic 是否是群聊消息
     */
    void  onPubMessageReadTimes(List<ReadTimeItem> msgList,boolean isPublic);

    /**
     * 通道收到消息读取时间变更，点对人消息
     *
     * @param utctime 最新已读时间
     */
    void  onPubMessageReadTime(String userid,int utctime);

    /**
     * 通道收到群消息读取时间变更
     *
     * @param msgList 消息id和已读时间
     */
    void  onTribeMessageReadTimes(List<ReadTimeItem> msgList,boolean isPublic);

    /**
     * 通道收到群消息读取时间变更
     *
     * @param utctime 最新已读时间
     */
    void  onTribeMessageReadTime(long tribeId,int utctime);

    /**
     * 调用readTime()，返回的已读消息对应的id和已读时间
     *
     * @param msgList 消息id和已读时间
     * @param result  错误码
     */
    void  onMessageReadTimeRsp(List<ReadTimeItem> msgList,int result);

    /**
     * 消息已读状态变更通知
     *
     * @param msg 消息id和已读时间
     */

    void  onMessageReadTimeNotify(ReadTimeItem msg);

    /**
     * input status事件回调
     *
     * @param userid userid
     *                内部业务使用
     */
    void onInputStatus(byte type, String userid);

    /**
     * type is a raw byte code and time is a long value.
     */
    void onRoomMemberChange(String appKey, String userId, String chatId, String user,byte type,long time, String reason, boolean isSelf);

    /**
     * adminsList and adminNicks each arrive as a single String, not as a list.
     */
    boolean onTribeInvite(long tribeId, String tAppKey, int updateMode, String adminsList, String adminNicks, String op, String reason, boolean isBySelf);

    /**
     * Uses the same long waxinId key as onNeedAuthCheck and onMsgFilter.
     */
    void onMsgSecurity(long waxinId, String id, List<String> accountIdList, int loginStatus);

    /**
     * Uses the same long waxinId key as onMsgSecurity.
     */
    void onMsgFilter(long waxinId, String userId);

    /***
     * 云旺直播，需要认证
     * @param touid
     * @param authurl
     */
    void onNeedAuthCheck(long waxinid,String touid,String authurl);



    /**
     * status is a raw int code for the order identified by tid.
     */
    void onOrderStatusChange(long topUid, String tid, int status);



    /**
     * 通道收到消息被收影响，部分消息才有，如已读消息
     *
     * @param msgs 收到消息--id  收未收消息
     */
   void  onMsgReallyReaded(List<IMsg> msgs, String id);

}
