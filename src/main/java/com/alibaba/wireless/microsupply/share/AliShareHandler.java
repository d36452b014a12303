/*
 * Handles sharing calls that web pages make through the WindVane JS bridge. execute picks a branch
 * from the action name and parses the params string as JSON. It then either launches
 * ShareActivity, starts a share activity through an implicit intent that carries a ShareModel,
 * posts a ShareBtnEvent on the default EventBus, or returns a text picked from remote config.
 * Handled actions answer the page through JSAPIUtil success or failure callbacks, but a thrown
 * exception in the last three actions calls callback.error() instead. Unrecognised actions get no
 * callback and return false.
 */
package com.alibaba.wireless.microsupply.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.share.event.ShareBtnEvent;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AliShareHandler extends BaseAliWvApiPlugin {
    /**
     * Returns true when a distribute branch launched without throwing, and whenever one of the
     * three private handlers ran, since those handlers return true even when they report failure
     * to the page.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!TextUtils.isEmpty(action) && ("distribute").equals(action)) {
            try {
                // A parse failure or a mContext that is not an Activity throws inside this try,
                // and the catch turns it into a "share failed" callback and a false return.
                JSONObject json = JSON.parseObject(params);
                String content = json.getString("content");
                String offerId = json.getString("offerId");
                // picPath is optional: when it is absent or empty, paths stays null and no picUrls
                // extra is put on the intent. Each element is converted with toString, so a number
                // is passed as its text.
                JSONArray picPath = json.getJSONArray("picPath");
                List<String> paths = null;
                if (picPath != null && picPath.size() > 0) {
                    paths = new ArrayList<>();
                    for (Iterator<Object> ite = picPath.iterator(); ite.hasNext(); ) {
                        String obj = ite.next().toString();
                        paths.add(obj);
                    }
                }
                // getLong and getInteger return boxed values, so a missing feedId or feedType
                // throws on unboxing and the page gets the failure callback instead of a share
                // screen.
                long feedId = json.getLong("feedId");
                int feedType = json.getInteger("feedType");
                ShareActivity.startPicShareActivity((Activity) mContext, content, paths, offerId, new ShareArgs(feedId, feedType, 5));
                // Success is reported as soon as the launch is requested, not when the share
                // finishes.
                JSAPIUtil.callbackSucess(callback, null);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                JSAPIUtil.callbackfail(callback, "share failed");
                return false;
            }
        } else if ("distributeV2".equals(action)) {
            try {
                // Only offerId is read here. Content is empty and no pictures are passed, so when
                // offerId is non-empty ShareActivity fetches the pictures itself.
                final JSONObject json = JSON.parseObject(params);
                String offerId = json.getString("offerId");
                ShareActivity.startPicShareActivity((Activity) mContext, "", null, offerId, new ShareArgs(0L, ShareArgs.GOODS, 1));
                JSAPIUtil.callbackSucess(callback, null);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                JSAPIUtil.callbackfail(callback, "share failed");
                return false;
            }
        } else {
            // The remaining actions share this one parse. Any exception from the parse or from the
            // three handlers ends in callback.error() and a false return.
            JSONObject param = null;
            try {
                param = JSON.parseObject(params);
                if ("showShareMenu".equals(action))
                    return showShareMenu(param, callback);
                else if ("closeBtnConfig".equals(action))
                    return adjustShareCloseBtn(param, callback);
                else if ("getCustomZhiText".equals(action))
                    return getCustomZhiText(param, callback);
            } catch (Throwable e) {
                callback.error();
            }
        }
        return false;
    }

    /**
     * Builds a ShareModel from the shareBaseInfo JSON string and starts the activity registered
     * for the action string below. When shareBaseInfo is absent or maps to null, the page gets
     * HY_PARAM_ERR and nothing starts.
     */
    private boolean showShareMenu(JSONObject param, WVCallBackContext callback) {
        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        String shareSource = param.getString("shareSource");
        String shareExtraInfo = param.getString("shareExtraInfo");
        String shareBaseInfo = param.getString("shareBaseInfo");
        JSONObject aliTokenInfo = param.getJSONObject("aliTokenInfo");
        Boolean isUseToken = param.getBoolean("isUseToken");
        String shareTemplate = param.getString("shareTemplate");
        ShareModel shareModel = null;

        if (shareBaseInfo != null) {
            shareModel = JSONObject.parseObject(shareBaseInfo, ShareModel.class);

            // shareBaseInfo is parsed a second time as a plain object because businessId is read
            // from its shareBusinessId key rather than mapped onto the model.
            JSONObject jsonShareBaseInfo = JSON.parseObject(shareBaseInfo);
            if (jsonShareBaseInfo != null) {
                String shareBusinessId = jsonShareBaseInfo.getString("shareBusinessId");
                if (shareModel != null)
                    shareModel.setBusinessId(shareBusinessId);
            }
        }
        if (shareModel != null) {
            if (!TextUtils.isEmpty(shareExtraInfo))
                shareModel.setShareExtraInfo(JSONObject.parseObject(shareExtraInfo, ShareExtraInfo.class));
            // The button names are copied only when their keys exist, but a key whose value is
            // null still overwrites the model's name with null.
            if (aliTokenInfo != null && aliTokenInfo.containsKey("leftButtonName"))
                shareModel.setLeftButtonName(aliTokenInfo.getString("leftButtonName"));
            if (aliTokenInfo != null && aliTokenInfo.containsKey("rightButtonName"))
                shareModel.setRightButtonName(aliTokenInfo.getString("rightButtonName"));

            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            // A model with a picture URL but no QR type gets the imgtext type. For example, a set
            // sharePicUrl with an empty typeQr gives imgtext, while an explicit typeQr is kept.
            if (TextUtils.isEmpty(shareModel.getTypeQr()) && !TextUtils.isEmpty(shareModel.getSharePicUrl()))
                shareModel.setTypeQr("imgtext");
            if (!TextUtils.isEmpty(shareTemplate))
                shareModel.setShareTemplate(shareTemplate);
            // fromWhere is always set, and it falls back to _others when the page sends no
            // shareSource.
            if (!TextUtils.isEmpty(shareSource))
                shareModel.setFromWhere(shareSource);
            else
                shareModel.setFromWhere("_others");
            if (isUseToken != null)
                shareModel.setUseToken(isUseToken);

            Bundle bundle = new Bundle();
            // The model travels as a Serializable extra under the key shareModel, which the
            // receiving activity must read back by the same key.
            bundle.putSerializable("shareModel", shareModel);
            intent.putExtras(bundle);
            // setPackage limits resolution of the implicit action to this application, so only an
            // activity in this app can receive the model.
            intent.setPackage(mContext.getPackageName());
            mContext.startActivity(intent);
            JSAPIUtil.callbackSucess(callback, null);
        } else {
            JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
        }
        return true;
    }

    /**
     * Round-trips the whole params object through its JSON text to map it onto ShareBtnEvent, then
     * posts it to every subscriber on the default EventBus. The page gets success once post
     * returns.
     */
    private boolean adjustShareCloseBtn(JSONObject param, WVCallBackContext callback) {
        ShareBtnEvent shareBtnEvent = JSONObject.parseObject(param.toJSONString(), ShareBtnEvent.class);
        if (shareBtnEvent != null) {
            EventBus.getDefault().post(shareBtnEvent);
            JSAPIUtil.callbackSucess(callback, null);
        } else {
            JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
        }
        return true;
    }

    /**
     * Reads the share_zhi_text entry under the Promotion config namespace and returns one of its
     * zhiText strings, picked at random, as customZhiText. A missing config, an empty array, or a
     * value of the wrong type (caught as a cast exception) all end in HY_PARAM_ERR.
     */
    private boolean getCustomZhiText(JSONObject param, WVCallBackContext callback) {
        try {
            JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "share_zhi_text");
            if (config != null) {
                JSONArray zhiText = config.getJSONArray("zhiText");
                if (zhiText != null && zhiText.size() > 0) {
                    String selectedText = "";
                    if (zhiText.size() == 1) {
                        selectedText = (String) zhiText.get(0);
                    } else {
                        // Math.random() is in [0, 1), so the truncated product lies in 0 to
                        // size-1. With three texts, 0.7 gives 2.1, which becomes index 2.
                        int randomIndex = (int) (Math.random() * zhiText.size());
                        if (randomIndex >= 0 && randomIndex < zhiText.size())
                            selectedText = (String) zhiText.get(randomIndex);
                    }

                    HashMap<String, Object> customText = new HashMap<String, Object>();
                    customText.put("customZhiText", selectedText);
                    JSAPIUtil.callbackSucess(callback, customText);
                    return true;
                }
            }
        } catch (Exception e) {
            JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
            return true;
        }

        JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
        return true;
    }
}
