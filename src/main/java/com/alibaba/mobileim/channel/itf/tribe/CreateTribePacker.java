/*
 * Builds the create-tribe request and reads the server's reply back into the same object. packData
 * sends tribeType, name, the notice under "bulletin" and the members converted by getUidJsonArray.
 * unpackData then stores the new tribe's tid, tribeName and bulletin, so callers read the result
 * through the getters afterwards. tribeName and checkmode are not part of the request.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class CreateTribePacker extends TribePackerBase {
	private long tid;// 群id
	private String name;// 群名称
	/**
	 * Filled from the reply by unpackData; packData sends name instead.
	 */
	private String tribeName;
	private int tribeType;
	private String notice;
	private List<String> members;// 成员列表
	private int checkmode;//认证方式
	


	public int getCheckmode() {
	    Exist.b(Exist.a() ? 1 : 0);
		return checkmode;
	}

	public void setCheckmode(int checkMode) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.checkmode = checkMode;
	}

	public String getTribeName() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tribeName;
	}

	public void setTribeName(String tribeName) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.tribeName = tribeName;
	}

	public List<String> getMembers() {
	    Exist.b(Exist.a() ? 1 : 0);
		return members;
	}

	public void setMembers(List<String> members) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.members = members;
	}

	public int getTribeType() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tribeType;
	}

	public void setTribeType(int tribeType) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.tribeType = tribeType;
	}

	public String getName() {
	    Exist.b(Exist.a() ? 1 : 0);
		return name;
	}

	public void setName(String tribeName) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.name = tribeName;
	}

	public long getTid() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	@Override
	public String packData() {
	    Exist.b(Exist.a() ? 1 : 0);
		JSONObject jsonObject = new JSONObject();
		String retString = "";
		try {
			jsonObject.put("tribeType", tribeType);
			jsonObject.put("name", name);
			// org.json drops a key whose value is null, so an unset notice or name is simply
			// omitted.
			jsonObject.put("bulletin", notice);

			JSONArray users = getUidJsonArray(members);
			jsonObject.put("members", users);
			retString = jsonObject.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Unlike most packers here, this one returns an empty string on failure, not null.
		return retString;
	}

	/**
	 * Returns -1 when the reply has no nonzero "tid". A reply that is not JSON also returns -1 and
	 * leaves the fields unchanged.
	 */
	@Override
	public int unpackData(String reqData) {
	    Exist.b(Exist.a() ? 1 : 0);
		try {
			WxLog.i("CreateTribePacker", "CreateTribePacker unpackData =" + reqData);
			JSONObject obj = new JSONObject(reqData);
			// optLong gives 0 for a missing or non-numeric tid, which is how the check below
			// detects failure, and tid is overwritten even then. tribeName likewise becomes ""
			// when absent, while notice keeps its old value unless "bulletin" is present. Example:
			// {"tid":123} returns 0 and leaves tribeName "".
			tid = obj.optLong("tid");
			tribeName = obj.optString("tribeName");
			if(obj.has("bulletin")){
				notice = obj.optString("bulletin");
			}
			if (tid == 0) {
				return -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public String getNotice() {
	    Exist.b(Exist.a() ? 1 : 0);
		return notice;
	}

	public void setNotice(String notice) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.notice = notice;
	}

}
