/*
 * Handles the distribute JavaScript bridge action by parsing its JSON parameters, opening the
 * picture share screen and reporting success. Any exception reports failure instead, and every
 * other action goes to the parent handler.
 */
package com.alibaba.wireless.microsupply.business.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class AliShareHandler extends com.alibaba.wireless.windvane.jsapi.AliShareHandler {

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		boolean bReturn = false;
		if (!TextUtils.isEmpty(action) && "distribute".equals(action)) {
			try{
				JSONObject shareObj = JSON.parseObject(params);
				String content = shareObj.getString("content");
				String offerId = shareObj.getString("offerId");
				JSONArray picArray = shareObj.getJSONArray("picPath");
				List<String> picArrayList = null;
				// The picture list stays null when picPath is absent or empty; each element is
				// converted to a string.
				if (picArray != null && picArray.size() > 0) {
					picArrayList = new ArrayList<String>();
					for (Object pic : picArray) {
						picArrayList.add(pic.toString());
					}
				}
				// feedId and feedType are unboxed, so a missing value throws, lands in the catch
				// and sends a failure callback.
				long feedId = shareObj.getLong("feedId");
				int feedType = shareObj.getInteger("feedType");
				ShareActivity.startPicShareActivity(mContext, content,picArrayList, offerId, new ShareArgs(feedId, feedType, 5));
				JSAPIUtil.callbackSucess(callback, null);
				bReturn = true;
			}
			catch(Throwable e){
				e.printStackTrace();
				JSAPIUtil.callbackfail(callback, "share failed");
			}
		}else{
			bReturn = super.execute(action, params, callback);
		}
		return bReturn;
	}

	
}
