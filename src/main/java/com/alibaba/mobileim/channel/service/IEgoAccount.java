/*
 * Declares the per-account state that the channel layer reads and writes: account and id, server
 * and client time, online and login state, signing key and value, web and login tokens, and cloud
 * token, q-token, uniq key, expiry, open flag and a q-stat time. InetIOImpl receives it in
 * asyncCall, login and logout, and its getEgoAccount finds one through WXContextManager.
 */
package com.alibaba.mobileim.channel.service;

/**
 * 用户管理
 */
public interface IEgoAccount {

    String getAccount();

    long getServerTime();

    void setServerTime(long builder_srv_time);

    String getId();

    void setId(String ali_id);

    boolean isLoginSuccess();

    byte getOnlineState();

    void setOnlineState(byte s);

    int getLoginState();

    String getSignKey();

    String getSignValue();

    void setSignWebToken(String signkey, String signvalue);

    void updateTokenAfterBindPhone(String webToken);

    String getWebToken();

    void setWebTokenNew(String loginToken);

    String getWebTokenNew();

    String getLoginToken();

    void setClientLocalTime(long clientLocalTime);

    void setCloudToken(String cloudToken);

    String getCloudToken();

    String getCloudQToken();

    void setCloudQToken(String cloudQToken);

    long getCloudTokenTime();

    void setCloudTokenTime(long cloudTokenTime);

    String getCloudUniqKey();

    void setCloudUniqKey(String uniqKey);

    boolean isCloudOpened();

    long getCloudExpire();

    void setCloudExpire(long cloudExpire);

    void setCloudIsOpened(boolean cloudIsOpened);

    String getAuthUrl();

    void restoreTokenFromDB(String token);
    
    long getCloudGetQStatBTime();
    
    void setCloudGetQStatBTime(long cloudGetQStatBTime);
}
