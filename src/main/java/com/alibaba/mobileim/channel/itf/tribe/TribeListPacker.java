/*
 * Asks for the user's tribe list and parses the reply into Tribe objects. packData sends the
 * lastModified stamp and, when any are set, the wanted tribe types. unpackData replaces
 * lastModified with the reply's value and refills the tribes list from the "tribes" array. A
 * packer reused for a later request therefore sends the stamp from its last reply.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeListPacker extends TribePackerBase {
	private int[] tribeTypes;
	private int lastModified;
	private ArrayList<Tribe> tribes;
	
	public int[] getTribeType() {
		return tribeTypes;
	}
	public void setTribeType(int[] tribeType) {
		this.tribeTypes = tribeType;
	}
	public int getLastModified() {
		return lastModified;
	}
	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}
	public ArrayList<Tribe> getTribes() {
		return tribes;
	}
	public void setTribes(ArrayList<Tribe> tribes) {
		this.tribes = tribes;
	}
	
	@Override
	public String packData() {
		JSONObject json = new JSONObject();
		String data = null;
		try {
			json.put("lastModified", lastModified);
			// A null or empty tribeTypes leaves the key out instead of sending an empty array. For
			// example, {2, 3} gives "tribeTypes":[2,3].
			if(tribeTypes != null && tribeTypes.length > 0){
				JSONArray types = new JSONArray();
				for(int index = 0, size = tribeTypes.length; index < size; index++){
					types.put(tribeTypes[index]);
				}
				json.put("tribeTypes", types);
			}
			data = json.toString();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public int unpackData(String reqData) {
		int result = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(reqData);
			JSONArray tribeJn = json.getJSONArray("tribes");
			// lastModified is set before any entry is read, so it changes even when a later entry
			// fails.
			lastModified = json.getInt("lastModified");
			// The existing list is cleared rather than replaced, so a caller holding it sees the
			// new contents. If an entry fails partway, the list keeps only the tribes added before
			// it.
			if(tribes == null)
				tribes = new ArrayList<Tribe>();
			else
				tribes.clear();
			int cnt = tribeJn.length();
			for(int i=0;i<cnt;i++) {
				JSONObject jo = (JSONObject)tribeJn.get(i);
				Tribe tribe = new Tribe();
				tribe.setIcon(jo.getString("icon"));
				tribe.setName(jo.getString("name"));
				// icon, name, recvFlag, tid, sign and role are required, and a missing one ends
				// the whole parse with -1.
				tribe.setRecvFlag(jo.getInt("recvFlag"));
				// atFlag and tribeType are optional. A missing atFlag stays -1 (not sent); tribeType
				// falls back to 0, which reads as official per getTribeType.
				if(jo.has("atFlag"))
					tribe.setAtFlag(jo.getInt("atFlag"));
				tribe.setTid(jo.getLong("tid"));
				tribe.setSign(jo.getString("sign"));
			    tribe.setTribeType(jo.optInt("tribeType"));
				tribe.setRole(jo.getString("role"));
				
				tribes.add(tribe);
			}
		} catch(JSONException e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

}
