/*
 * Base for cloud requests: callers start them with request, and subclasses send the actual call in
 * internalRequest. On the TCP channel, request goes straight to internalRequest. Otherwise it
 * checks the cached cloud key, token and expiry in the account's sync environment, and if any of
 * them is missing or stale, getToken fetches a fresh token and then calls internalRequest. Errors
 * and progress go to the wrapped callback. decryptCloudResponse turns a raw reply into text: plain
 * text, JSON, or Base64 AES data decrypted with a key derived from the token's MD5.
 */
package com.alibaba.mobileim.channel.cloud.common;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public abstract class  CloudRequestCallback implements IWxCallback{
	protected static final String TAG = CloudRequestCallback.class.getSimpleName();
	protected CloudPerfUtils mPref;
	/**
	 * Captured once at construction, so a later change to CloudJsonNameConst.sUseTcp does not
	 * affect an existing request.
	 */
	protected boolean mUseTCPChannel = CloudJsonNameConst.sUseTcp;
	private static final String CipherMode = "AES/ECB/PKCS5Padding";
	protected int mAppId;

	protected IWxCallback mCallback;
	protected EgoAccount mEgoAccount;
	protected IEgoAccount mSyncEnv;
	protected int mGetRctCntsTimes;
	protected static final int MAX_RETRY_TIMES = 3;

	public CloudRequestCallback(EgoAccount egoAccount, int appId, IWxCallback callback){
		this.mEgoAccount = egoAccount;
		this.mCallback = callback;
		// On the HTTP path, the token, unique key and expiry are read through this interface.
		this.mSyncEnv = egoAccount.asInterface();
		this.mAppId = appId;
	}
	public void setUseTcpChannel(boolean use){
		Exist.b(Exist.a() ? 1 : 0);
	}
	public boolean isUseTcpChannel(){
		Exist.b(Exist.a() ? 1 : 0);
		return mUseTCPChannel;
	}
	protected void getToken(){
		Exist.b(Exist.a() ? 1 : 0);
		// Once a token arrives, internalRequest(false) runs. A token failure goes to this object's
		// onError with an empty description, which forwards it to mCallback.
		SocketChannel.getInstance().getAppToken(mEgoAccount, new MyReqGetTokenNotify(new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				Exist.b(Exist.a() ? 1 : 0);
				internalRequest(false);
			}

			@Override
			public void onProgress(int progress) {
				Exist.b(Exist.a() ? 1 : 0);
			}

			@Override
			public void onError(int errCode, String description) {
				Exist.b(Exist.a() ? 1 : 0);
				WxLog.i(TAG + ".api", "request token fail");
				CloudRequestCallback.this.onError(errCode, "");
			}
		}, this.mSyncEnv), WXType.WXAppTokenType.cloudSync, 10, null);
	}
	private boolean isExpire(){
		Exist.b(Exist.a() ? 1 : 0);
		boolean isExpire = true;
		try {
			// Token time is compared with milliseconds and expiry is scaled by 1000; for example,
			// a token taken at 1,000,000 with expiry 7200 stays valid until 8,200,000. Any
			// exception leaves the token counted as expired, which forces a new one.
			if(System.currentTimeMillis() < mSyncEnv.getCloudTokenTime() + mSyncEnv.getCloudExpire() * 1000L){
				isExpire = false;
			}
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return isExpire;
	}
	public void request(){
		Exist.b(Exist.a() ? 1 : 0);
		if(mUseTCPChannel){
			internalRequest(false);
		}
		else{
			try {
				if(TextUtils.isEmpty(mSyncEnv.getCloudUniqKey()) || TextUtils.isEmpty(mSyncEnv.getCloudToken()) || isExpire()){
					getToken();
				}
				else{
					internalRequest(false);
				}
			} catch (Exception e) {
				WxLog.w(TAG, e);
				// A failure while reading the token state ends the request with error code 2 and
				// an empty description.
				onError(2, "");
				return;
			}
		}
	}
	protected abstract void internalRequest(boolean loginMiniPublic);
	protected abstract int getCommonCmd();
	protected void requestTcpChannel(String param){
		Exist.b(Exist.a() ? 1 : 0);
		WxLog.d(TAG, "param:"+param+" cmd:"+getCommonCmd());
		// The reply comes back to this object through a CloudTcpChannelCallback, so onSuccess
		// receives the response text rather than the raw command object.
		CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(), param);
	}
	
	@Override
	public void onError(int errCode, String description) {
		Exist.b(Exist.a() ? 1 : 0);
		if(mCallback != null){
			mCallback.onError(errCode, description);
		}
	}

	@Override
	public void onProgress(int progress) {
		Exist.b(Exist.a() ? 1 : 0);
		if(mCallback != null){
			mCallback.onProgress(progress);
		}
	}
	protected String getActor() {
		Exist.b(Exist.a() ? 1 : 0);
		String actor = mEgoAccount.getID();
		actor = AccountUtils.hupanIdToTbId(actor);
		actor = Base64Util.fetchEcodeLongUserId(actor);
		return actor;
	}
	
	protected String decryptCloudResponse(byte[] response) {
		Exist.b(Exist.a() ? 1 : 0);
		if(response == null){
			return null;
		}
		String str = null;
		// On the TCP channel, the reply is already plain UTF-8 text and is returned directly.
		if(isUseTcpChannel()){
			try {
				str = new String(response, "UTF-8");
				return str;
			} catch (UnsupportedEncodingException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxSdk", e.getMessage(), e);
			}
		}
		String decryptString = null;
		try {
			String tmpStr = new String(response);
			// If the raw bytes parse as JSON, they are returned unchanged; the parsed object only
			// serves as a test.
			new JSONObject(tmpStr);
			return tmpStr;
		} catch (Exception e) {
		}
		// Otherwise the reply is treated as Base64 ciphertext, decrypted with a key made from the
		// MD5 of the current cloud token.
		try {
			byte[] dataDecrypted = Base64.decode(response, 0);	// 1.利用base64解码
			str = WXUtil.getMD5Value(mSyncEnv.getCloudToken());	// 2.根据token获取key
			byte[] decryptData = decrypt(dataDecrypted, str);	// 3.根据key对response进行解码
			if(IMChannel.DEBUG){
				WxLog.d(TAG, "decryptCloudResponse:"+new String(decryptData, "UTF-8"));
			}
			if(decryptData != null){
				decryptString = new String(decryptData, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		} catch (IllegalBlockSizeException e) {
			WxLog.w(TAG, new String(response));
			WxLog.e("WxException", e.getMessage(), e);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// If decoding or decryption gave nothing, the raw bytes are returned as UTF-8 text, so the
		// caller still receives a string.
		if(decryptString == null){
			try {
				decryptString = new String(response, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return decryptString;
	}
	private static byte[] decrypt(byte[] content, String password) throws IllegalBlockSizeException {
		Exist.b(Exist.a() ? 1 : 0);
		SecretKeySpec key = createKey(password);
		try {
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A wrong block size propagates to decryptCloudResponse. The other cipher errors are
			// logged here and return null, which the caller treats as a failed decryption.
			return cipher.doFinal(content);
		} catch (NoSuchAlgorithmException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		} catch (NoSuchPaddingException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		} catch (BadPaddingException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		} catch (InvalidKeyException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
		return null;
	}

	private static SecretKeySpec createKey(String password) {
		Exist.b(Exist.a() ? 1 : 0);
		byte[] data = null;
		if (password == null) {
			password = "";
		}
		// The key text is cut or padded to exactly 32 characters; for example, a 10-character
		// password gets 22 '0' characters appended, and a 40-character one loses its last 8.
		StringBuffer sb = new StringBuffer(32);
		sb.append(password);
		while (sb.length() < 32) {
			sb.append("0");
		}
		if (sb.length() > 32) {
			sb.setLength(32);
		}
		try {
			data = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			WxLog.e("WxException", e.getMessage(),e);
		}
		return new SecretKeySpec(data, "AES");
	}
}
