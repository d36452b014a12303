/*
 * Parses one public platform feed entry in JSON into the wrapped message; packing is not
 * implemented and returns null. unpackData sets the id, time and sub type. It then either builds
 * one image item from the cover tile or summary, or, for unsupported feed types, stores the whole
 * JSON as UTF-8 bytes in the blob.
 */
package com.alibaba.mobileim.channel.message.pub;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopPublicMessagePacker implements JsonPacker {

	private IPubPackerMessage mMessage;
	private static String[] pubFeedSupportType = {"cover", "pic", "text", "picItem"};
	
	public MtopPublicMessagePacker(IPubPackerMessage message){
		mMessage = message;
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		// Null input changes nothing and still reports success with 0.
		if(reqData != null){
			List<IPublicPlatItemMsg> pubItems = new ArrayList<IPublicPlatItemMsg>();
			try {
				JSONObject msg = new JSONObject(reqData);
				PublicPlatImageItemMsg pubImageItem = new PublicPlatImageItemMsg();
				// id and time are required; if either is missing, the call throws and returns -1
				// before the message is touched.
				long id = msg.getLong("id");
				long time = msg.getLong("time");
				String type = "";
				if(msg.has("creatorId")){
					long creatorId = msg.getLong("creatorId");
					// 拼接点击跳转的详情页URL，带上ttid
					if (id != 0 && creatorId != 0) {
						pubImageItem.setItemLinkUrl(HttpChannel.getPublicMsgDetailURL() + "ttid=" + WXUtil.getMarketType(IMChannel.getApplication()) + "&sid=#detail/" + creatorId + "/" + id);
					}
				}
				if(msg.has("title")){
					pubImageItem.setItemTitle(msg.getString("title"));
				}
				if(msg.has("coverTile")){
					JSONObject coverTile = msg.getJSONObject("coverTile");
					// A cover tile without type leaves type empty, so the entry falls through to
					// the blob branch even though its fields were parsed.
					if(coverTile.has("type")){
						type = coverTile.getString("type");
					}
					if(coverTile.has("text")){
						String summary = coverTile.getString("text");
						pubImageItem.setItemDesc(summary);
					}
					if(coverTile.has("path")){
						pubImageItem.setItemPicUrl(coverTile.getString("path"));
					}
					if(coverTile.has("item")){
						JSONObject item = coverTile.getJSONObject("item");
						if(item.has("id")){
							pubImageItem.setItemId(item.getLong("id"));
						}
					}
					if(coverTile.has("picHeight")){
						pubImageItem.setPicHeight(coverTile.getInt("picHeight"));
					}
					if(coverTile.has("picWidth")){
						pubImageItem.setPicWidth(coverTile.getInt("picWidth"));
					}
				}else if(msg.has("summary")){
					String summary = msg.getString("summary");
					pubImageItem.setItemDesc(summary);
					type = "text";
				}else if(msg.has("title")){
					pubImageItem.setItemDesc("");
					type = "text";
				}
				//支持的类型(cover、pic、text、picItem)解析为图文子项，其他类型原样存入blob
				if(isPubFeedTypeSupport(type)){
					pubItems.add(pubImageItem);
					mMessage.setPubItems(pubItems);
					mMessage.setMsgId(id);
					// time is divided by 1000 with integer division, so 1500 becomes 1.
					mMessage.setTime(time / 1000);
					mMessage.setSubType(14);
				}else{
					mMessage.setMsgId(id);
					mMessage.setTime(time / 1000);
					mMessage.setSubType(14);
					try {
						mMessage.setBlob(msg.toString().getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						WxLog.e("WxException", e.getMessage(), e);
					}
					
				}
				
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
				return -1;
			}
			
		}
		return 0;
	}
	private boolean isPubFeedTypeSupport(String type){
		// Matching is exact and case sensitive; an empty type matches nothing.
		if(type != null){
			for(String t : pubFeedSupportType){
				if(t.equals(type)){
					return true;
				}
			}
		}
		
		return false;
	}
}
