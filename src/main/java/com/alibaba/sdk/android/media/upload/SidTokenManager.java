/*
 * Keeps one upload token per namespace in a static map mirrored in shared preferences, where each
 * entry is JSON holding the token and its expiration. init must run first: it builds the map from
 * the stored preferences and deletes entries that no longer parse, and put, remove and get rely on
 * the map and preferences it sets up. Upload tasks call check, which holds a lock on the class
 * while it decides whether a token is needed. It asks the server for one when none is known or the
 * known one expires within thirty minutes, stores the reply through parseToken and put, and
 * reports every request as a tracking event.
 */
package com.alibaba.sdk.android.media.upload;

import android.content.Context;

import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.ut.UTData;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.PreferenceUtils;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token管理者
 */
final class SidTokenManager implements Key {

    private static final String TAG = "TokenManager";

    /**
     * Margin in milliseconds (30 minutes) that a token must still have left; a token closer to its
     * expiry is refreshed.
     */
    private static final long TIME = 1800000L; //提前30分钟去刷新 token

    /**
     * Keyed by namespace and null until init has run, so every other method depends on init having
     * been called.
     */
    private static Map<String, TokenInfo> mTokens;

    private static PreferenceUtils mPreferenceUtils;

    static final class TokenInfo {
        public final String namespace;
        public final String token;
        /**
         * Taken from the server's expiration field; isNeedRequest compares it directly with
         * System.currentTimeMillis, so it is treated as epoch milliseconds.
         */
        public final long expire;

        public TokenInfo(String namespace, String token, long expire) {
            this.namespace = namespace;
            this.token = token;
            this.expire = expire;
        }
    }

    public static void init(Context context) {
        mPreferenceUtils = PreferenceUtils.getInstance(context);
        // Without preferences the method stops before creating mTokens, so later calls find no
        // map.
        if (mPreferenceUtils == null) {
            MediaLog.e(TAG, " mPreferenceUtils == null ");
            return;
        }
        Map<String, ?> all = mPreferenceUtils.getPreferences().getAll();
        mTokens = new HashMap<>();
        if (all != null) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                // 将字符串 转成 TokenInfo
                TokenInfo tokenInfo = createToken(key, (String) entry.getValue());
                if (tokenInfo != null) {
                    mTokens.put(key, tokenInfo);
                } else {
                    mPreferenceUtils.remove(key);
                }
            }
        }
    }


    public static void put(TokenInfo token) {
        if (token == null) {
            MediaLog.e(TAG, "put   token== null");
            return;
        }
        mTokens.put(token.namespace, token);
        // Memory and preferences are updated together so that a later init restores the same
        // token.
        mPreferenceUtils.commit(token.namespace, getJSONString(token));
    }

    public static void remove(String namespace) {
        if (namespace == null) {
            MediaLog.e(TAG, "remove   namespace== null");
            return;
        }
        mTokens.remove(namespace);
        mPreferenceUtils.remove(namespace);
    }

    public static TokenInfo get(String namespace) {
        if (namespace == null) {
            MediaLog.e(TAG, "get   namespace== null");
            return null;
        }
        return mTokens.get(namespace);
    }

    private static boolean isNeedRequest(String namespace) {
        TokenInfo token = mTokens.get(namespace);
        // A token missing from memory is looked up in preferences and cached, which covers
        // namespaces that init did not load.
        if (token == null) {//现在获取
            token = createToken(namespace, mPreferenceUtils.getValue(namespace));
            if (token != null) {
                mTokens.put(namespace, token);
            }
        }
        // Example: a token expiring 20 minutes from now gives expire < now + 30 minutes, so a new
        // one is requested; a token expiring in 40 minutes is kept.
        return token == null || token.expire < System.currentTimeMillis() + TIME;
    }


    public static boolean check(UploadTaskImpl task) {
        String namespace = task.namespace;
        // Because the class lock spans both the check and the request, concurrent tasks for one
        // namespace make a single request; the rest then find the fresh token and skip theirs.
        synchronized (SidTokenManager.class) {
            if (isNeedRequest(namespace)) {
                UploadFailReason reason = performRequest(namespace);
                if (reason != null) {
                    // The task is failed here, and false tells the caller not to continue the
                    // upload.
                    task.onUploadFailed(reason, true);
                    return false;
                }
            }
        }
        return true;
    }

    private static UploadFailReason performRequest(String namespace) {
        MediaLog.i(TAG, "Request Token start");
        UploadFailReason reason = null;
        String requestId = null;
        String sessionId = UTAgent.sessionID();
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(UTAgent.sessionHeader(), sessionId);
            NetworkResponse response = UploadHttpUtils.token(namespace, params);
            endTime = System.currentTimeMillis();
            if (response != null) {
                String body = response.getStrBody();
                requestId = NetworkResponse.parseValueFromJson(body, "requestId");
                // Success needs both an OK status and a body that parseToken can read and store;
                // otherwise the status code and body become the failure reason.
                if (!(response.isOk() && parseToken(namespace, body))) {
                    reason = new UploadFailReason(response.statusCode, body);
                }
            } else {
                reason = new UploadFailReason("token response == null");
            }
        } catch (Exception e) {
            reason = new UploadFailReason(e.getMessage());
            MediaLog.printStack(e);
        } finally {
            // The tracking event is sent whether the request succeeded, failed or threw: event id
            // 20100 on success, 20101 on failure, with the time taken from start to response.
            String eventName;
            int eventId;
            if (reason == null) {
                eventName = "RequestToken success";
                eventId = 20100;
                MediaLog.i(TAG, eventName);
            } else {
                eventName = "RequestToken fail";
                eventId = 20101;
                MediaLog.e(TAG, "RequestToken fail:" + reason.toString());
            }
            UTData data = new UTData("token");
            data.putCommonProperties(endTime - startTime, eventId, eventName, startTime, sessionId);
            data.putTokenProperties(namespace, requestId);
            UTAgent.report(data);
        }
        return reason;
    }

    /**
     * Reads token and expiration from the response body and stores them through put; a body
     * lacking either field returns false, so the caller reports a failure.
     */
    private static boolean parseToken(String namespace, String body) {
        try {
            JSONObject object = new JSONObject(body);
            put(new TokenInfo(namespace, object.getString("token"), object.getLong("expiration")));
            return true;
        } catch (JSONException e) {
            MediaLog.printStack(e);
        }
        return false;
    }

    /**
     * 转成Json字符串
     */
    public static String getJSONString(TokenInfo info) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", info.token);
            jsonObject.put("expiration", info.expire);
            return jsonObject.toString();
        } catch (Exception e) {
            MediaLog.printStack(e);
            return null;
        }
    }

    /**
     * 将字符串 转成 TokenInfo
     */
    private static TokenInfo createToken(String namespace, String json) {
        // Blank text means no token is stored for the namespace.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new TokenInfo(namespace, object.getString("token"), object.getLong("expiration"));
        } catch (Exception e) {
            MediaLog.printStack(e);
        }
        return null;

    }

}
