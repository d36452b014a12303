/*
 * Implements InetIOInterface by forwarding each call to the InetIO singleton, to WXContextManager
 * for account lookup, or to the given DataNetworkManager for listener registration. The
 * IEgoAccount passed to asyncCall or login is cast to WXContextDefault, so any other
 * implementation fails there with ClassCastException.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.util.WxLog;

public class InetIOImpl implements InetIOInterface {
	public static final String TAG = "InetIOImpl";
	
	public InetIOImpl() {
	}

	/** 发送消息 */
	@Override
	public void asyncCall(IEgoAccount ctx, int apiId, byte[] data, int ts, int appId, int msgCollectionType, int ackFlag, IIChannelCallback cb){
		// Only the account string of the context reaches InetIO, and the callback may come back
		// wrapped by getStubCallback.
		InetIO.getInstance().asyncCall(ctx.getAccount(), apiId, data, ts, appId, msgCollectionType, ackFlag, getStubCallback((WXContextDefault)ctx, apiId, appId, msgCollectionType, cb));
	}

	/***
	 * 登陆
	 * @param ego 账号
	 * @param param 参数
	 */
	@Override
	public void login(IEgoAccount ego, LoginParam param) {
		WXContextDefault ctx = (WXContextDefault)ego;
		 InetIO.getInstance().login(ctx, param);
	}

	/** 登出 */
	@Override
	public void logout(IEgoAccount ctx, int appId) {
		InetIO.getInstance().logout(ctx, appId ,false);
	}
	
	/** 获取egoAccount */
	@Override
	public IEgoAccount getEgoAccount(String id) {
		return WXContextManager.getInstance().getWXContext(id);
	}
	
	/** 注册网络状态监听器 */
	@Override
	public void addWXSysListener(IWXSysListener listener, int idx,DataNetworkManager mDataNetworkManager) {
		WxLog.d(TAG, "addWXSysListener"+listener.hashCode());
		// The listener is stored under idx and gets the current network state at once.
		mDataNetworkManager.addDataNetworkListener(listener, idx);
	}
	
	/** 以下命令的回调需要包装为带账号的回调 */
	private IIChannelCallback getStubCallback( WXContextDefault account,int apiId, int appId, int msgCollectionType,IIChannelCallback callback) {
		// Only these five API ids get a WXIMAsycCallbackWrapper bound to the account and message
		// collection type; for any other id the caller's callback is returned unchanged.
		if (apiId == 16777245
				|| apiId == 16777745
				|| apiId == 67108865
				|| apiId == 16777332
				|| apiId == 16777345) {
			WXIMAsycCallbackWrapper wxcallback = new WXIMAsycCallbackWrapper(callback, account,msgCollectionType);
			callback = wxcallback;
		}
		return callback;
	}


}
