/*
 * Builds the JSON body for sending one message to a tribe from the fields set through its setters.
 * packData maps local message subtypes onto tribe types. When atFlag is 1, it adds an atmembers
 * array built from either a plain uid list or a list of uid and display-name maps, and the plain
 * list wins when both are set. unpackData ignores replies and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTribeMsgPacker implements JsonPacker {

	private long tid;
	private long msgid;
	private int msgType;
	private String msgContent;
	private long msgTime;
	private String extData;
	/**
	 * 0 means no @. packData writes atflag whenever the value is not negative, and lists members
	 * only when it is exactly 1.
	 */
	private int atFlag = 0;
	private static final String DISPLAY_NAME = "displayName";
	private static final String UID = "uid";

	/**
	 * 待@用户列表
	 */
	private List<String> atUserList;
	/**
	 * The alternative to atUserList: maps with uid and displayName keys, used only when atUserList
	 * is null.
	 */
	private List<HashMap<String,String>> atUserPairList;
	
	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String packData() {
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("tid", tid);
			obj.put("uuid", msgid);
			obj.put("msgTime", msgTime);
			// The mapping rewrites the msgType field itself, so getMsgType afterwards returns the
			// sent value. 6 becomes 0, 1 and 4 become the WXType image value, and 55 and 52 become
			// 9.
			if(msgType == 6){
				msgType = 0;
			}
			if(msgType == 1
					|| msgType == 4){
				msgType = WXType.WXTribeMsgType.image.getValue();
			}
			if(msgType == 55
					|| msgType == 52){ //分享和名片
				msgType = 9;
			}
			obj.put("msgType", msgType);
			obj.put("msgContent", msgContent);
			// In org.json, a null extData removes the key instead of writing a null value.
			obj.put("extData", extData);
			
			if(atFlag >= 0)
				obj.put("atflag", atFlag);
			if(atFlag == 1){
				JSONArray array = new JSONArray();
				if (atUserList != null) {
					// An empty list returns early with atmembers dropped, because putting null
					// removes the key; atUserPairList is then not consulted.
					if(atUserList.size() <= 0){
						obj.put("atmembers", null);
						return obj.toString();
					}
					for(String uid : atUserList){
						JSONObject object6 = new JSONObject();
						// Each uid is converted from the hupan form to the tb form, lower-cased,
						// and then encoded with Base64Util.
						object6.put(UID, Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(uid).toLowerCase()));
						array.put(object6);
					}
					obj.put("atmembers", array);
					// Member lists are logged only when IMChannel.DEBUG is set.
					if (IMChannel.DEBUG)
						WxLog.d("@tribe", "atMembers:" + array.toString());
				}else if(atUserPairList != null){
					if(atUserPairList.size() <= 0){
						obj.put("atmembers", null);
						return obj.toString();
					}
					for(HashMap<String, String> map : atUserPairList){
						JSONObject jsonObject = new JSONObject();
						// Display names are copied as given. A missing displayName key puts null,
						// which leaves that field out of the member object.
						jsonObject.put(UID, Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(map.get(UID)).toLowerCase()));
						jsonObject.put(DISPLAY_NAME, map.get(DISPLAY_NAME));
						array.put(jsonObject);
					}
					obj.put("atmembers", array);
					if (IMChannel.DEBUG)
						WxLog.d("@tribe", "atMembers:" + array.toString());
				}
			}
			return obj.toString();
		} catch (JSONException e) {
			// A JSON error is logged, and null is returned instead of a body.
			WxLog.e("WxException", e.getMessage(), e);
		}
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public int getAtFlag() {
		return atFlag;
	}

	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	public List<String> getAtUserList() {
		return atUserList;
	}

	public void setAtUserList(List<String> atUserList) {
		this.atUserList = atUserList;
	}

	public void setAtUserPairList(List<HashMap<String, String>> atUserPairList) {
		this.atUserPairList = atUserPairList;
	}

}
