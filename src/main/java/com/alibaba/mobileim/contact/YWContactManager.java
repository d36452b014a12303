/*
 * Holds the contact callbacks that IYWContactService declares as abstract getters and setters, and
 * leaves the network, cache and database work to subclasses. Each callback lives in a single
 * field, so a set replaces the previous value and null clears it.
 */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;

import java.util.List;

/**
 * 获取联系人的各种接口类，所有联系人相关操作，都通过IYWContactService进行访问。
 */
public abstract class YWContactManager extends IYWContactService{

	private IYWContactProfileCallback mContactProfileCallback;
	private IYWCrossContactProfileCallback mCrossContactProfileCallback;
	private IYWContactHeadClickCallback mContactHeadClickCallback;
	
	@Override
	public IYWContactProfileCallback getContactProfileCallback() {
		return mContactProfileCallback;
	}
	
	/**
	 * Returns the same field as getContactProfileCallback, so in this class the developer-defined
	 * callback and the active callback are always identical.
	 */
	@Override
	public IYWContactProfileCallback getDeveloperDefineContactProfileCallback(){
		return mContactProfileCallback;
	}
	
	@Override
	public void setContactProfileCallback(
			IYWContactProfileCallback contactProfileCallback) {
		this.mContactProfileCallback = contactProfileCallback;
	}
	
	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		return mCrossContactProfileCallback;
	}
	
	/**
	 * Returns the same field as getCrossContactProfileCallback, so a set through
	 * setCrossContactProfileCallback is seen by both getters.
	 */
	public IYWCrossContactProfileCallback getDeveloperDefineCrossContactProfileCallback() {
		return mCrossContactProfileCallback;
	}
	
	public void setCrossContactProfileCallback(
			IYWCrossContactProfileCallback crossContactProfileCallback) {
		mCrossContactProfileCallback = crossContactProfileCallback;
	}
	
	@Override
	public IYWContactHeadClickCallback getContactHeadClickCallback() {
		return mContactHeadClickCallback;
	}
	@Override
	public void setContactHeadClickCallback(
			IYWContactHeadClickCallback contactHeadClickCallback) {
		this.mContactHeadClickCallback = contactHeadClickCallback;
	}
	
	/**
	 * The head-click listener and the extended profile callback are stored apart from the
	 * IYWContactHeadClickCallback and the profile callbacks above; nothing in this class links
	 * them.
	 */
	private IYWContactHeadClickListener mContactHeadClickListener;
	private IYWProfileCallbackEx mContactProfileCallbackEx;

	public IYWContactHeadClickListener getContactHeadClickListener() {
		return mContactHeadClickListener;
	}

	public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
		this.mContactHeadClickListener = listener;
	}

	public IYWProfileCallbackEx getContactProfileCallbackEx() {
		return mContactProfileCallbackEx;
	}

	public void setContactProfileCallbackEx(IYWProfileCallbackEx callback) {
		this.mContactProfileCallbackEx = callback;
	}

	/**
	 * ContactFileDeal使用，请勿加入到jar包
	 * @return
	 */
	public abstract ContactsCache getContactsCache();

	/**
	 * 将list中的联系人结构信息写入缓存和数据库表
	 * DBContact中可自行放入必要的信息，如昵称拼音、头像 
	 * 同步返回的结果，需要被asynchronousSyncContactsToCacheAndDB使用<br>
	 * @param list
	 */
	public abstract void asynchronousSyncContactsToCacheAndDB(final List<IYWDBContact> list, IWxCallback callback);
	
	
	/**
	 * 加载指定联系人的信息
	 * @param userIdList
	 * @param callback
	 */
	public abstract void loadContactInfo(List<String> userIdList, IWxCallback callback);

}
