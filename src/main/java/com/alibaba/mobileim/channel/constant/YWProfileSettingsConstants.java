/*
 * Defines string keys that name profile-settings groups and single settings, plus the int codes
 * each setting may take; nothing is computed, and callers only compare or send these values.
 */
package com.alibaba.mobileim.channel.constant;

/**
 * 设置内容参数Key常量
 *
 */
public class YWProfileSettingsConstants {

    /**
     * The extra query key and the extra settings key share one string.
     */
    public static final String QUERY_ALL_KEY = "all";//所有的设置
    public static final String QUERY_COMMON_KEY = "common";//基本设置常量
    public static final String QUERY_EXTRA_KEY = "extra";//其他设置
    public static final String COMMON_SETTINGS_KEY = "set";//共通设置
    public static final String EXTRA_SETTINGS_KEY = "extra";//额外设置
    public static final String PEER_SETTINGS_KEY = "peer";//客户分组设置
    public static final String TRIBE_SETTINGS_KEY = "tribe";//群分组设置

    /**
     * Peer codes start at 1; no peer code 0 is defined here.
     */
    public static final int RECEIVE_PEER_MSG_NOT_REMIND = 1; //接受消息但不提醒
    public static final int RECEIVE_PEER_MSG = 2; //接受并推送消息

    /**
     * Tribe codes rise from rejecting (0) through silent receipt (1) to full receipt (2).
     */
    public static final int TRIBE_MSG_REJ = 0; //拒收群消息
    public static final int TRIBE_MSG_REC_NOT_REMIND = 1; //接受消息但不提醒
    public static final int TRIBE_MSG_REC = 2; //接受群消息

    /**
     * The @-mention setting is binary, 0 or 1.
     */
    public static final int TRIBE_AT_MSG_REJ = 0; //拒收群@消息
    public static final int TRIBE_AT_MSG_REC = 1; //接受群@消息

    /**
     * Each string key below is followed by the int codes allowed for it.
     */
    public static class CommonSettings {
        public static final String MSG_REMIND_NO_DISTURB= "msgRemindNoDisturb"; // 消息提醒及勿扰的key

        public static final int RECEIVE_MSG_REMIND = 0;//接收消息及声音震动提示（规定的静音时间段内，如果设置了这个选项，消息接收第一条声音震动，后面的消息将不再有声音震动提示）
        public static final int RECEIVE_MSG_REMIND_NO_DISTURB_SOMETIME = 1;// 勿扰，只有消息接收，没任何提示音


        /**
         * From here on, 0 keeps the behaviour on and 1 turns it off.
         */
        public static final String NON_PUSH_AT_NIGHT = "nonPushAtNight";
        public static final int RECEIVE_PUSH_AT_NIGHT = 0; //夜间接收推送
        public static final int NOT_RECEIVE_PUSH_AT_NIGHT = 1; //拒收推送消息

        public static final String KEEP_ONLINE = "keepOnline";
        public static final int KEEP_APP_ONLINE = 0; // 保持手机旺信在线
        public static final int NOT_KEEP_APP_ONLINE = 1; // 不保持手机旺信在线

        public static final String PUSH_WHEN_PC_OL = "pushWwPcOL";
        public static final int PUSH_PC_ONLINE = 0;// 接受PC在线时推送
        public static final int NOT_PUSH_PC_ONLINE = 1; // 不接收PC在线时推送

        public static final String RECEIVE_WHEN_PC_OL = "receiveWwPcOL";
        public static final int RECEIVE_PC_ONLINE = 0;// 接受PC在线时接收消息
        public static final int NOT_RECEIVE_PC_ONLINE = 1; // 不接收PC在线时接收消息


    }

}
