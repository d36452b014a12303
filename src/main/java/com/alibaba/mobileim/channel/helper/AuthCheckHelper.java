package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The picture check (captcha) the server may ask for before it accepts an account: fetching
 * the picture and sending where the user tapped on it, through the web service of the IM.
 */
public class AuthCheckHelper {

    private static String url(String path) {
        String base = HttpChannel.getDeseUrl();
        return (base == null ? "" : base) + path;
    }

    /** The callback hears the answer of the service (the picture data, as JSON). */
    public static void getAuthCaptcha(String checkId, IWxCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("checkId", checkId);
        HttpChannel.getInstance().asyncGetRequest(url("captcha/get"), params, callback);
    }

    /** The callback hears the answer of the service (whether the check passed, as JSON). */
    public static void authCheckCode(EgoAccount account, String checkId, String checkCode, float startX, float startY,
                                     float endX, float endY, IWxCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", account.getID());
        params.put("checkId", checkId);
        params.put("checkCode", checkCode);
        params.put("x", String.valueOf(endX - startX));
        params.put("y", String.valueOf(endY - startY));
        HttpChannel.getInstance().asyncPostRequest(url("captcha/check"), params, callback);
    }
}
