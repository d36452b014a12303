/*
 * Defines the contact model that contacts in this module expose. It extends IYWContact and is
 * Parcelable, so implementations can be passed through Android bundles and intents. Its constants
 * give the codes for contact type, gender, id tags, online status and profile fetch outcome. Its
 * getters read a contact's names, pinyin, avatar, signature, type and group.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import android.os.Parcelable;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * 联系人接口
 * 
 */
public interface IContact  extends Parcelable, IYWContact{
    /**
     * 联系人为标准好友
     */
    public static int TYPE_FRIEND = 1;
    /**
     * 联系人为陌生人
     */
    public static int TYPE_STRANGER = 0;
    /**
     * 联系人为本地通讯录好友
     */
    public static int TYPE_LOCAL_CONTACT = 2;
    /**
     * 联系人为企业账号
     */
    public static int TYPE_PUBACCOUNT = 4;
    /**
     * 联系人为被屏蔽联系人
     */
    public static int TYPE_BLOCK = 5;
    /**
     * 
     * 联系人性别为女
     */
    public static int GENDER_FEMALE = 0;
    /**
     * 联系人性别为男
     */
    public static int GENDER_MALE = 1;
    /**
     * 联系人性别未知
     */
    public static int GENDER_UNKNOW = -1;
    /**
     * 联系人为大V标识
     */
    public static int IDTAG_RECOMMEND = 0x0001;
    /**
     * No tag bits are set here. The recommend, admin and host tags each use a separate bit (1, 2
     * and 4), so each can be tested on its own with a bitwise AND.
     */
    public static int IDTAG_NORMAL = 0x0000;
    /**
     * 群成员预留为admin标识
     */
    public static int IDTRIBETAG_ADMIN = 0x0002;
    /**
     * 群成员预留为群主标识
     */
    public static int IDTRIBETAG_HOST = 0x0004;
    
    public static int ONLINESTATUS_ONLINE = 0;
    public static int ONLINESTATUS_OFFLINE = 1;
    /**
     * 不存在
     */
    public static int PROFILE_NULL = 0;
    /**
     * 拉取用户信息成功
     */
    public static int PROFILE_SUCCESS = 1;
    /**
     * 不存在这个人
     */
    public static int PROFILE_NOT_EXISTL = 2;

    
    /**
     * 拼音的分隔符
     */
    public static String SPELL_SPLIT = "\r";
    
    /**
     * 获取我自己的true id，即真正的手机号或者邮箱
     */
    String getLid();
    
    /**
     * 获取我自己的展示name(根据自身属性，根据用户设置来综合决定showname)
     * 
     * @return 返回name
     */
    public String getShowName();
    
    /**
     * 获取拼音
     */
    String[] getPinyins();
    
    /**
     * 获取简拼
     */
    String[] getShortPinyins();
    
    boolean isFirstCharEnglish();
    
    /**
     * 获取中文字符串中第一个字的首字母
     *
     */
    String getFirstChar();
    
    String getSignatures();
    
    /**
     * 返回值1为标准好友，0为陌生人，2为本地手机号码联系人
     */
    int getType();
    
    int getGender();
    
    String getAvatarPath();
    
    int getMsgRecFlag();
    
    String getMd5Phone();
    
    /**
     * 获取分组的Id
     */
    long getGroupId();
}
