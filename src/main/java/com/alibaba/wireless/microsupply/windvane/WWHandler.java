/*
 * Connects web pages to the chat feature. handler answers isLogin from whether a session id is
 * stored, and for openWW it builds a chat page URL from JSON parameters and navigates to it.
 * execute handles callback-style calls: isUserLogin asks a remote service for the chat user's
 * login status and reports it through the callback. sendMessage navigates to the chat page with a
 * prefilled message, and messageBrief is handed to doMessageBrief. Both chat actions build the
 * same URL shape from id, siteid and clientid.
 */
package com.alibaba.wireless.microsupply.windvane;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWMtopRequest;
import com.alibaba.wireless.windvane.net.WWMtopResponse;
import com.alibaba.wireless.windvane.net.WWStatusCheckResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 旺旺聊天相关
 *
 */
public class WWHandler extends AliWvApiPlugin implements AliWvJsInterface {
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... args) {

        AliWvJSNativeResult result = new AliWvJSNativeResult();
        Map<String, String> rs = new HashMap<String, String>();
        result.setData(rs);
        String action = args[0];

        // Login here means only that the session id is non-null, so an empty string still counts
        // as logged in.
        if (action.equals("isLogin")) {
            LoginStorage login = LoginStorage.getInstance();
            boolean isLogin = false;
            String sid = login.getSid();
            if (sid != null) {
                isLogin = true;
            } else {
                isLogin = false;
            }
            rs.put("loginstatus", String.valueOf(isLogin));
        } else if (action.equals("openWW") && args[1] != null) {
            JSONObject params = JSONObject.parseObject(args[1]);
            String id = params.getString("id");
            String clientID = params.getString("clientID");
            String siteID = params.getString("siteID");

            String offerPicUrl = params.getString("offerPicUrl");
            String offerTitle = params.getString("offerTitle");
            String offerPrice = params.getString("offerPrice");
            String offerVolume = params.getString("offerVolume");
            String offerId = params.getString("offerId");
            String referrer = params.getString("referrer");

            // siteID falls back to cnalichn when it is absent or empty. id and clientID get no
            // fallback, so string concatenation writes a missing value as the text null.
            if (TextUtils.isEmpty(siteID))
                siteID = "cnalichn";

            String url = "http://chat.m.example/index.htm?id=" + id + "&siteid=" + siteID + "&clientid=" + clientID;
            // Each optional offer field is appended only when non-empty. Only the picture URL,
            // title and referrer go through Uri.encode, so a title "a b" becomes offerTitle=a%20b,
            // while price, volume and offer id are appended as given.
            if (!TextUtils.isEmpty(offerPicUrl))
                url += "&offerPicUrl=" + Uri.encode(offerPicUrl);
            if (!TextUtils.isEmpty(offerTitle))
                url += "&offerTitle=" + Uri.encode(offerTitle);
            if (!TextUtils.isEmpty(offerPrice))
                url += "&offerPrice=" + offerPrice;
            if (!TextUtils.isEmpty(offerVolume))
                url += "&offerVolume=" + offerVolume;
            if (!TextUtils.isEmpty(offerId))
                url += "&offerId=" + offerId;
            if (!TextUtils.isEmpty(referrer))
                url += "&referrer=" + Uri.encode(referrer);

            // Navigation starts from the page's base context.
            Nav.from(context.getBaseContext()).to(Uri.parse(url));
        }

        result.success = true;
        return result;
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // The request is sent with syncConnect and its result is read straight away, so the
        // callback fires before execute returns.
        if (action.equals("isUserLogin") && params != null) {
            JSONObject wwParams = JSONObject.parseObject(params);
            WWMtopRequest inputDO = new WWMtopRequest();
            inputDO.setUid(wwParams.getString("id"));
            inputDO.setSite(wwParams.getString("siteID"));
            NetService netService = ServiceManager.get(NetService.class);
            NetRequest netRequest = new NetRequest(inputDO, WWMtopResponse.class);
            NetResult reponse = netService.syncConnect(netRequest);
            AliWvJSNativeResult result = new AliWvJSNativeResult();
            HashMap<String, Object> map = new HashMap<String, Object>();
            result.data = map;
            result.setSuccess(true);
            // A null NetResult goes to the error callback with loginstatus 0. A result without
            // data still goes to the success callback with loginstatus 0. Otherwise the server's
            // result value is converted to a string.
            if (reponse != null) {
                WWMtopResponse data = (WWMtopResponse) reponse.getData();
                if (data != null) {
                    map.put("loginstatus", String.valueOf(data.getData().getResult()));
                } else {
                    map.put("loginstatus", "0");
                }
                wvCallBackContext.success(result.toString());
            } else {
                map.put("loginstatus", "0");
                wvCallBackContext.error(result.toString());
            }
        } else if (action.equals("sendMessage")) {
            if (params != null) {
                try {
                    JSONObject paramsJson = JSONObject.parseObject(params);
                    String message = paramsJson.getString("message");
                    String clientID = paramsJson.getString("clientID");
                    String siteID = paramsJson.getString("siteID");
                    String id = paramsJson.getString("id");
                    String referrer = paramsJson.getString("referrer");

                    // businessID is filled from the action name, which in this branch is always
                    // sendMessage. The message text is URL-encoded, but id, siteID and clientID
                    // are not.
                    String url = "http://chat.m.example/index.htm?id=" + id + "&siteid=" + siteID + "&clientid=" + clientID + "&businessID=" + action + "&message=" + Uri.encode(message);
                    if (!TextUtils.isEmpty(referrer))
                        url += "&referrer=" + Uri.encode(referrer);

                    Nav.from(null).to(Uri.parse(url));
                } catch (Exception e) {
                    ToastUtil.showToast("失败");
                }
            }

        } else if("messageBrief".equals(action)) {
            doMessageBrief(params, wvCallBackContext);
        }

        // Returns true for every action, including messageBrief and unrecognised names.
        return true;
    }

    private void doMessageBrief(String params, WVCallBackContext wvCallBackContext){
    }
}
