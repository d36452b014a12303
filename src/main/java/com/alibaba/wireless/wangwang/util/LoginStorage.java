/*
 * Provides the current user's login details, preferring the live SessionManager session and
 * falling back to values saved under the BBOX_KEY_* names. Session fields come straight from
 * SessionManager. Member id, login id, company, mobile and email come from the "1688ext" object
 * inside the session's extra JSON. Saved values go through setString and getString, which put a
 * static in-memory map in front of the SecurityGuard dynamic data store. One lazily built instance
 * is shared, and its storage methods synchronize on it.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMemberModel;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppBaseUtil;
import com.taobao.login4android.session.SessionManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.HashMap;
import java.util.Map;

public class LoginStorage {

    public static final String BBOX_KEY_CUR_COMPANY = "current_company";
    public static final String BBOX_KEY_CUR_USER_NAME = "current_user_name";
    public static final String BBOX_KEY_CUR_USER_ID = "current_user_id";
    public static final String BBOX_KEY_CUR_SID = "current_sid";
    public static final String BBOX_KEY_CUR_LOGIN_ID = "current_login_id";
    public static final String BBOX_KEY_CUR_MEMBER_ID = "current_member_id";
    public static final String BBOX_KEY_CUR_ECODE = "current_ecode";
    public static final String BBOX_KEY_CUR_SSO_TOKEN = "current_sso_token";
    public static final String BBOX_KEY_CUR_TOKEN = "current_token";
    public static final String BBOX_KEY_CUR_NICK = "current_nick";
    public static final String BBOX_KEY_CUR_MOBILE = "generate_imsi";
    public static final String BBOX_KEY_CUR_EMAIL = "generate_imei";
    public static final String BBOX_KEY_CUR_WX_TOKEN = "current_wx_token";
    public static final String BBOX_KEY_CUR_IS_1688_SELLER = "current_is_1688_seller";
    /**
     * Both stay null when SecurityGuardManager.getInstance returns null. setString and getString
     * then call init again.
     */
    private SecurityGuardManager sgMgr = null;
    private IDynamicDataStoreComponent dym;
    private static LoginStorage mInstance;
    /**
     * Written to the data store in place of a null value; getString turns it back into null.
     */
    private final static String EMPTY_VALUE = "null";
    private SessionManager sessionManager;
    /**
     * Static, so it outlives the instance field. After clearStore it holds real nulls, which makes
     * getString fall through to the data store.
     */
    private static Map<String, String> memoryData = new HashMap<>();

    private LoginStorage(ContextWrapper c) {
        init(c);
    }

    /**
     * A null context falls back to the application context, which is what the lazy retries pass.
     * dym keeps its old value when no manager is returned.
     */
    private synchronized void init(ContextWrapper c) {
        if (c == null) {
            c = AppBaseUtil.getApplication();
        }
        sgMgr = SecurityGuardManager.getInstance(c);
        if (sgMgr != null) {
            dym = sgMgr.getDynamicDataStoreComp();
        }
        sessionManager = SessionManager.getInstance(c);
    }

    /**
     * The class-level lock makes concurrent first callers share one instance built with the
     * application context.
     */
    public synchronized static LoginStorage getInstance() {
        if (mInstance == null) {
            mInstance = new LoginStorage(AppBaseUtil.getApplication());
        }
        return mInstance;
    }

    /**
     * Each session getter returns the SessionManager value when it is non-empty, otherwise the
     * saved key. Within this class, only clearStore writes these keys, and it writes null.
     */
    public String getUserId() {
        String userId = null;
        if (sessionManager != null) {
            userId = sessionManager.getUserId();
        }
        return TextUtils.isEmpty(userId) ? this
                .getString(BBOX_KEY_CUR_USER_ID) : userId;
    }

    public String getUserName() {
        String userName = null;
        if (sessionManager != null) {
            userName = sessionManager.getUserName();
        }
        return TextUtils.isEmpty(userName) ? this
                .getString(BBOX_KEY_CUR_USER_NAME) : userName;
    }

    public String getSid() {
        String sid = null;
        if (sessionManager != null) {
            sid = sessionManager.getSid();
        }
        return TextUtils.isEmpty(sid) ? this.getString(BBOX_KEY_CUR_SID)
                : sid;
    }

    public String getEcode() {
        String ecode = null;
        if (sessionManager != null) {
            ecode = sessionManager.getEcode();
        }
        return TextUtils.isEmpty(ecode) ? this
                .getString(BBOX_KEY_CUR_ECODE) : ecode;
    }

    public String getSsoToken() {
        String ssoToken = null;
        if (sessionManager != null) {
            ssoToken = sessionManager.getSsoToken();
        }
        return TextUtils.isEmpty(ssoToken) ? this
                .getString(BBOX_KEY_CUR_SSO_TOKEN) : ssoToken;
    }

    public String getToken() {
        String token = null;
        if (sessionManager != null) {
            token = sessionManager.getLoginToken();
        }
        return TextUtils.isEmpty(token) ? this
                .getString(BBOX_KEY_CUR_TOKEN) : token;
    }

    public String getNick() {
        String nick = null;
        if (sessionManager != null) {
            nick = sessionManager.getNick();
        }
        return TextUtils.isEmpty(nick) ? this
                .getString(BBOX_KEY_CUR_NICK) : nick;
    }

    /**
     * The WX token and seller flag have no session source and are read only from storage.
     */
    public String getWXToken() {
        return this.getString(BBOX_KEY_CUR_WX_TOKEN);
    }

    public String is1688Seller() {
        return this.getString(BBOX_KEY_CUR_IS_1688_SELLER);
    }

    public void set1688Seller(String value) {
        this.setString(BBOX_KEY_CUR_IS_1688_SELLER, value);
    }

    public void setWXToken(String token) {
        this.setString(BBOX_KEY_CUR_WX_TOKEN, token);
    }

    /**
     * Memory gets the real value. The data store gets the "null" text for a null value. Empty keys
     * are ignored.
     */
    private synchronized void setString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        memoryData.put(key, value);
        String format = value == null ? EMPTY_VALUE : value;
        if (dym == null) {
            // retry when the data store was not available yet
            init(null);
        }
        if (dym != null) {
            dym.putString(key, format);
        }
    }

    /**
     * A non-empty value in memory wins. Otherwise the data store is read, and an empty or "null"
     * entry there yields null. Example: after clearStore memory holds null and the store holds
     * "null", so the result is null. After setWXToken("abc") the result is "abc" from memory,
     * without touching the store.
     */
    private synchronized String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String data = memoryData.get(key);
        if (dym == null) {
            // retry when the data store was not available yet
            init(null);
        }
        if (TextUtils.isEmpty(data) && dym != null) {
            data = dym.getString(key);
            if (TextUtils.isEmpty(data) || TextUtils.equals(EMPTY_VALUE, data)) {
                return null;
            }
        }
        return data;
    }

    /**
     * Follows the same rule as the session getters, but the live source is getB2BInfo, which is
     * parsed afresh on every call. Mobile and email fall back to the generate_imsi and
     * generate_imei keys.
     */
    public String getMemberId() {
        B2BMemberModel b2BInfo = getB2BInfo();
        String memberId = null;
        if (b2BInfo != null) {
            memberId = b2BInfo.getMemberId();
        }
        return TextUtils.isEmpty(memberId) ? this.getString(BBOX_KEY_CUR_MEMBER_ID) : memberId;
    }

    public String getLoginId() {
        B2BMemberModel b2BInfo = getB2BInfo();
        String loginId = null;
        if (b2BInfo != null) {
            loginId = b2BInfo.getLoginId();
        }
        return TextUtils.isEmpty(loginId) ? this.getString(BBOX_KEY_CUR_LOGIN_ID) : loginId;
    }

    public String getCompany() {
        B2BMemberModel b2BInfo = getB2BInfo();
        String companyName = null;
        if (b2BInfo != null) {
            companyName = b2BInfo.getCompanyName();
        }
        return TextUtils.isEmpty(companyName) ? this.getString(BBOX_KEY_CUR_COMPANY) : companyName;
    }

    public String getMobile() {
        B2BMemberModel b2BInfo = getB2BInfo();
        String mobile = null;
        if (b2BInfo != null) {
            mobile = b2BInfo.getMobile();
        }
        return TextUtils.isEmpty(mobile) ? this.getString(BBOX_KEY_CUR_MOBILE) : mobile;
    }

    public String getEmail() {
        B2BMemberModel b2BInfo = getB2BInfo();
        String email = null;
        if (b2BInfo != null) {
            email = b2BInfo.getEmail();
        }
        return TextUtils.isEmpty(email) ? this.getString(BBOX_KEY_CUR_EMAIL) : email;
    }

    /**
     * Parses the session's extra JSON, takes its "1688ext" entry and parses that entry's text into
     * a B2BMemberModel. A missing entry or a JSONException gives null, so callers fall back to
     * storage.
     */
    private B2BMemberModel getB2BInfo() {
        if (sessionManager == null)
            return null;
        B2BMemberModel b2BMemberModel = null;
        try {
            JSONObject json = JSON.parseObject(sessionManager.getExtJson());
            if (json != null) {
                Object ext = json.get("1688ext");
                if (ext != null) {
                    b2BMemberModel = JSON.parseObject(ext.toString(),
                            B2BMemberModel.class);
                }
            }
        } catch (JSONException e) {
            Log.e("B2BActionReceiver", "json parse error ", e);
        }
        return b2BMemberModel;
    }

    /**
     * Resets every BBOX key to null in memory and in the data store. The getters still return live
     * session or 1688ext values when present, so this clears only the fallbacks.
     */
    public void clearStore() {
        this.setString(BBOX_KEY_CUR_COMPANY, null);
        this.setString(BBOX_KEY_CUR_ECODE, null);
        this.setString(BBOX_KEY_CUR_LOGIN_ID, null);
        this.setString(BBOX_KEY_CUR_MEMBER_ID, null);
        this.setString(BBOX_KEY_CUR_NICK, null);
        this.setString(BBOX_KEY_CUR_SID, null);
        this.setString(BBOX_KEY_CUR_TOKEN, null);
        this.setString(BBOX_KEY_CUR_SSO_TOKEN, null);
        this.setString(BBOX_KEY_CUR_USER_ID, null);
        this.setString(BBOX_KEY_CUR_USER_NAME, null);
        this.setString(BBOX_KEY_CUR_MOBILE, null);
        this.setString(BBOX_KEY_CUR_EMAIL, null);
        this.setWXToken(null);
        this.set1688Seller(null);
    }
}
