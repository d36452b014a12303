/*
 * Holds the shared parameters of cloud requests in two forms kept side by side: a string map for
 * HTTP form posts and a JSONObject for the TCP channel. The constructor seeds both with version,
 * app id, output and charset defaults, and each add method then writes its value into one or both
 * forms. The three-argument addToken, addPwd and addQpwd derive MD5 digests from a static salt,
 * the server time and the user id before storing them. Subclasses read and extend the
 * package-visible params and jsonObject directly.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WXUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

abstract class CloudBaseRequest {
	private static final String TAG = CloudBaseRequest.class.getSimpleName();

	private static final String APPID = "wx_android"; //$NON-NLS-1$

	private static final String WXOUT = "mobile"; //$NON-NLS-1$

	/**
	 * OP_TYPE_MANUAL is the default optype the constructor writes into the JSON payload; addopType
	 * can replace it, for example with OP_TYPE_AUTO.
	 */
	public static final int OP_TYPE_MANUAL = 0;
	public static final int OP_TYPE_AUTO = 1;

	private static final String tokenStatic = "<TOKEN_SALT>";
	private static final String pwdTokenStatic = "<PWD_TOKEN_SALT>";

	/**
	 * Form parameters for HTTP posts; getParams returns this map itself, so later add calls still
	 * change a map a caller already holds.
	 */
	Map<String, String> params = new HashMap<String, String>();
	/**
	 * JSON form of the same request for the TCP channel; its appid comes from IMChannel.getAppId,
	 * not from the APPID constant used in params.
	 */
	JSONObject jsonObject = new JSONObject();

	/**
	 * Static, so it is shared by all instances; it is written only into params, so the JSON
	 * payload carries no version.
	 */
	private static String currentVersion = "2";

	public CloudBaseRequest() {
		params.put("version", currentVersion);
		params.put("appid", APPID);
		params.put("out", WXOUT);
		params.put("charset", "UTF-8");

		// A JSON put failure is only printed, and construction goes on.
		try {
			jsonObject.put("actor", "");
			jsonObject.put("appid", IMChannel.getAppId());
			jsonObject.put("device", WXType.WXDevType.androidphone.getValue());
			jsonObject.put("optype", OP_TYPE_MANUAL);
			jsonObject.put("out", WXOUT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the final token in both forms; the three-argument addToken calls it.
	 */
	private void addToken(String token) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("token", token);
		
		try {
			jsonObject.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only to params; the JSON optype is set through addopType instead.
	 */
	@Deprecated
	public void addOpType(String opType) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("optype", opType);
	}
	
	/**
	 * Writes only to the JSON payload, replacing the constructor default of OP_TYPE_MANUAL.
	 */
	public void addopType(int opType) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			jsonObject.put("optype", opType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the empty actor that the constructor put into the JSON payload.
	 */
	public void addActor(String actor) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("actor", actor);
		
		try {
			jsonObject.put("actor", actor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addKey(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("key", key);
		try {
			jsonObject.put("key", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Params gets the decimal string and the JSON gets the number; 1700000000 becomes "1700000000"
	 * and 1700000000.
	 */
	public void addNow(long time) {
		params.put("now", String.valueOf(time));
		
		try {
			jsonObject.put("now", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, String> getParams() {
		Exist.b(Exist.a() ? 1 : 0);
		return params;
	}
	
	public String getRequestParamForTcpChannel(){
		Exist.b(Exist.a() ? 1 : 0);
		return jsonObject.toString();
	}

	/**
	 * Returns the version held in params, which starts as currentVersion ("2").
	 */
	public String getVersion() {
		Exist.b(Exist.a() ? 1 : 0);
		return params.get("version");
	}

	protected void addPwd(String pwd) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("pwd", pwd);
		
		try {
			jsonObject.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void addQpwd(String qpwd) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("qpwd", qpwd);
		
		try {
			jsonObject.put("qpwd", qpwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parts are joined with no separators and the time is appended in decimal; a null oToken
	 * or userId is appended as the text null. The digest replaces any token set before.
	 */
	public void addToken(String oToken, long serverTimeStamp, String userId) {
		// token = md5(tokenStatic + oToken + APPID + serverTimeStamp + userId)
		StringBuilder calcStringBuilder = new StringBuilder();
		calcStringBuilder.append(tokenStatic);
		calcStringBuilder.append(oToken);
		calcStringBuilder.append(APPID);
		calcStringBuilder.append(serverTimeStamp);
		calcStringBuilder.append(userId);

		this.addToken(WXUtil.getMD5Value(calcStringBuilder.toString()));
	}

	/**
	 * Same scheme as addToken, but with the password salt and without APPID; the digest gets an
	 * underscore prefix before it is stored as pwd.
	 */
	public void addPwd(String pTOken, long serverTimeStamp, String userId) {
		StringBuilder calcStringBuilder = new StringBuilder();
		calcStringBuilder.append(pwdTokenStatic);
		calcStringBuilder.append(pTOken);
		calcStringBuilder.append(serverTimeStamp);
		calcStringBuilder.append(userId);

		String pwd = "_" + WXUtil.getMD5Value(calcStringBuilder.toString());
		this.addPwd(pwd);
	}
	
	/**
	 * Hashes orgPwd first and drops that digest's first character, then hashes salt + remainder +
	 * time + userId and adds an underscore prefix. The result goes to the one-argument addQpwd,
	 * which a subclass may override.
	 */
	public void addQpwd(long serverTimeStamp, String userId, String orgPwd) {
		StringBuilder calcStringBuilder = new StringBuilder();
		calcStringBuilder.append(pwdTokenStatic);
		calcStringBuilder.append(WXUtil.getMD5Value(orgPwd).substring(1));
		
		calcStringBuilder.append(serverTimeStamp);
		calcStringBuilder.append(userId);

		String pwd = "_" + WXUtil.getMD5Value(calcStringBuilder.toString());
		this.addQpwd(pwd);
	}

}
