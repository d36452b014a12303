/*
 * Converts a share message to and from JSON text. packData builds an outer object with link, an
 * optional from, the type and an appExt object, and puts the type-specific fields under content as
 * a string; unpackData parses the outer object, parses the content string a second time, and
 * writes the values back through the setters. Only types 9, 10 and 11 are handled. Both methods
 * work on the message passed to the constructor, which may be null.
 */
package com.alibaba.mobileim.channel.message.share;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMsgPacker implements JsonPacker{
	private ISharePackerMsg mSharePackerMsg;
	public ShareMsgPacker(ISharePackerMsg message){
		mSharePackerMsg = message;
	}
	
	/**
	 * Key names shared by both directions; LINKURL is used at the outer level, inside content and
	 * in each flow item.
	 */
	private final static String LINKURL = "link";
	private final static String APPEXT = "appExt";
	private final static String SNSID = "snsId";
	private final static String FEEDID = "feedId";
	private final static String ORIGINALTYPE = "originalType";
	private final static String CONTENT = "content";
	private final static String PICURL = "img_url";
	private final static String TEXT = "text";
	private final static String TYPE = "type";
	private final static String TITLE = "title";
	private final static String FLOW = "flow";
	private final static String DESC = "desc";
	private final static String FROM = "from";
	private final static String IMGWIDTH = "img_width";
	private final static String IMGHEIGHT = "img_height";

	//分享模板数据封装
	@Override
	public String packData() {
		if(mSharePackerMsg == null){
			return "";
		}
		try {
			JSONObject resultJsonObject = new JSONObject();
			// org.json's put drops the key when the value is null, so an unset link is simply
			// absent.
			resultJsonObject.put(LINKURL, mSharePackerMsg.getLink());
			if(!TextUtils.isEmpty(mSharePackerMsg.getFrom())){
				resultJsonObject.put(FROM, mSharePackerMsg.getFrom());
			}
			JSONObject jsonToSave = new JSONObject();
			int shareSubType = mSharePackerMsg.getShareMsgSubtype();
			resultJsonObject.put(TYPE, shareSubType);
			JSONObject appExtJson  = new JSONObject();
			// snsId and feedId are written only as a pair, when both are non-zero; originalType is
			// always written.
			if(mSharePackerMsg.getSnsId() != 0 && mSharePackerMsg.getFeedId() != 0){
				appExtJson.put(SNSID, mSharePackerMsg.getSnsId());
				appExtJson.put(FEEDID, mSharePackerMsg.getFeedId());
			}
			appExtJson.put(ORIGINALTYPE, mSharePackerMsg.getOriginalType());
			resultJsonObject.put(APPEXT, appExtJson);
			// Types 9, 10 and 11 share image, text, link and size; 10 adds the title, and 11 adds
			// the title plus the flow array.
			if(shareSubType == 9){//image and text
				jsonToSave.put(PICURL, mSharePackerMsg.getImage());
				jsonToSave.put(TEXT, mSharePackerMsg.getText());
				jsonToSave.put(LINKURL, mSharePackerMsg.getLink());
				jsonToSave.put(IMGWIDTH, mSharePackerMsg.getImgWidth());
				jsonToSave.put(IMGHEIGHT, mSharePackerMsg.getImgHeight());
			}else if(shareSubType == 10){//with title
				jsonToSave.put(PICURL, mSharePackerMsg.getImage());
				jsonToSave.put(TEXT, mSharePackerMsg.getText());
				jsonToSave.put(LINKURL, mSharePackerMsg.getLink());
				jsonToSave.put(TITLE, mSharePackerMsg.getTitle());
				jsonToSave.put(IMGWIDTH, mSharePackerMsg.getImgWidth());
				jsonToSave.put(IMGHEIGHT, mSharePackerMsg.getImgHeight());
			}else if(shareSubType == 11){//with title and item flow
				jsonToSave.put(PICURL, mSharePackerMsg.getImage());
				jsonToSave.put(TEXT, mSharePackerMsg.getText());
				jsonToSave.put(LINKURL, mSharePackerMsg.getLink());
				jsonToSave.put(TITLE, mSharePackerMsg.getTitle());
				jsonToSave.put(IMGWIDTH, mSharePackerMsg.getImgWidth());
				jsonToSave.put(IMGHEIGHT, mSharePackerMsg.getImgHeight());
				List<IShareMsgItem> itemList = mSharePackerMsg.getShareMsgItems();
				// A null or empty item list leaves out the flow key.
				if(itemList != null && itemList.size() > 0){
					JSONArray jsonArray = new JSONArray();
					for(IShareMsgItem item : itemList){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(PICURL, item.getImage());
						jsonObject.put(LINKURL, item.getLink());
						jsonObject.put(TITLE, item.getTitle());
						jsonObject.put(DESC, item.getDesc());
						jsonArray.put(jsonObject);
					}
					jsonToSave.put(FLOW, jsonArray);
				}
			}else{
				return null;
			}
			// content holds the inner object as a string, which is why unpackData parses it
			// separately.
			resultJsonObject.put(CONTENT, jsonToSave.toString());
			return resultJsonObject.toString();
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		if(TextUtils.isEmpty(reqData) || mSharePackerMsg == null){
			return 1;
		}
		try {
			JSONObject jsonReqData = new JSONObject(reqData);
			int type = jsonReqData.getInt(TYPE);
			// The type is stored before content is read, so a failure below returns 1 with the
			// type already set.
			mSharePackerMsg.setShareMsgType(type);
			String jsobObjectString = jsonReqData.getString(CONTENT);
			JSONObject jsonObject = new JSONObject(jsobObjectString);
			mSharePackerMsg.setShareMsgSubtype(type);
			// A broken appExt is only logged and does not fail the unpack; missing ids default to
			// 0 through optLong and optInt.
			if(jsonReqData.has(APPEXT)){
				try {
					JSONObject appExtJsonObject = jsonReqData.getJSONObject(APPEXT);
					long snsId = appExtJsonObject.optLong(SNSID);
					long feedID = appExtJsonObject.optLong(FEEDID);
					int orgType = appExtJsonObject.optInt(ORIGINALTYPE);
					mSharePackerMsg.setFeedId(feedID);
					mSharePackerMsg.setSnsId(snsId);
					mSharePackerMsg.setOriginalType(orgType);
				} catch (JSONException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
			if(jsonReqData.has(FROM)){
				// from is applied only when the message is a ShareMsg; other implementations
				// ignore it.
				if(mSharePackerMsg instanceof ShareMsg){
					((ShareMsg)mSharePackerMsg).setFrom(jsonReqData.optString(FROM));
				}
			}
			if(type == 9){//image and text
				mSharePackerMsg.setImage(jsonObject.optString(PICURL));
				mSharePackerMsg.setLink(jsonObject.optString(LINKURL));
				mSharePackerMsg.setText(jsonObject.optString(TEXT));
				mSharePackerMsg.setImgWidth(jsonObject.optInt(IMGWIDTH));
				mSharePackerMsg.setImgHeight(jsonObject.optInt(IMGHEIGHT));
			}else if(type == 10){//with title
				mSharePackerMsg.setImage(jsonObject.optString(PICURL));
				mSharePackerMsg.setLink(jsonObject.optString(LINKURL));
				mSharePackerMsg.setText(jsonObject.optString(TEXT));
				mSharePackerMsg.setTitle(jsonObject.optString(TITLE));
				mSharePackerMsg.setImgWidth(jsonObject.optInt(IMGWIDTH));
				mSharePackerMsg.setImgHeight(jsonObject.optInt(IMGHEIGHT));
			}else if(type == 11){//with title and item flow
				mSharePackerMsg.setImage(jsonObject.optString(PICURL));
				mSharePackerMsg.setLink(jsonObject.optString(LINKURL));
				mSharePackerMsg.setText(jsonObject.optString(TEXT));
				mSharePackerMsg.setTitle(jsonObject.optString(TITLE));
				mSharePackerMsg.setImgWidth(jsonObject.optInt(IMGWIDTH));
				mSharePackerMsg.setImgHeight(jsonObject.optInt(IMGHEIGHT));
				// Without a flow key the item list is left as it was; a flow entry that is not an
				// object makes getJSONObject throw, and the call returns 1 with the earlier fields
				// already set.
				if(jsonObject.has(FLOW)){
					JSONArray flow = jsonObject.getJSONArray(FLOW);
					int length = flow.length();
					List<IShareMsgItem> itemList = new ArrayList<IShareMsgItem>();
					for(int i = 0; i < length; i++){
						ShareMsgItem item = new ShareMsgItem();
						JSONObject jsonObject2 = flow.getJSONObject(i);
						item.setImage(jsonObject2.optString(PICURL));
						item.setLink(jsonObject2.optString(LINKURL));
						item.setTitle(jsonObject2.optString(TITLE));
						item.setDesc(jsonObject2.optString(DESC));
						itemList.add(item);
					}
					mSharePackerMsg.setShareMsgItems(itemList);
				}
			}else{
				// The call fails here, but the type, appExt and from values set above stay on the
				// message.
				return 1;
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return 1;
		}
		return 0;
	}

}
