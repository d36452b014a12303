/*
 * Value object for an application user identified by a user id and an app key. The builder
 * supplies those two values, while the show name and prefix start as null and are set afterwards.
 * equals and hashCode use only the id and the key.
 */
package com.alibaba.mobileim.contact;

/**
 * APP用户类
 *
 */
public class YWAppContactImpl implements IYWContact{

	private String mUserId;
	private String mPrefix;
    private String mShowName;
    private String mAppKey;
    
    public YWAppContactImpl(YWAppContactImplBuilder apb){
    	// Only the id and key are copied from the builder, so getShowName returns null until
    	// setShowName is called.
    	this.mUserId = apb.mUserId;
    	this.mAppKey = apb.mAppKey;
    }
    
    public static class YWAppContactImplBuilder{
    	private String mUserId;
    	private String mAppKey;
    	
    	public YWAppContactImplBuilder(String	userId, String appkey){
    		this.mUserId = userId;
    		this.mAppKey = appkey;
    	}
    	
		public String getmUserId() {
			return mUserId;
		}
		
		public String getmAppKey() {
			return mAppKey;
		}

    }

    @Override
	public String getAvatarPath() {
    	//app用户目前没有头像
		return null;
	}

	@Override
	public String getShowName() {
		return mShowName;
	}

	public String getPrefix() {
		return mPrefix;
	}

	public void setPrefix(String mPrefix) {
		this.mPrefix = mPrefix;
	}

	@Override
	public String getUserId() {
		return mUserId;
	}

	/**
	 * hashCode depends on mUserId and mAppKey, so changing either one through these setters
	 * changes the hash.
	 */
	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public void setShowName(String mShowName) {
		this.mShowName = mShowName;
	}

	public void setAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}

	@Override
	public String getAppKey() {
		return mAppKey;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Because getClass is compared, a subclass such as YWRichContentContact never equals a
		// plain YWAppContactImpl that has the same id and key.
		if (o == null || getClass() != o.getClass()) return false;

        YWAppContactImpl that = (YWAppContactImpl) o;

        if (mUserId != null ? !mUserId.equals(that.mUserId) : that.mUserId != null) return false;
        return mAppKey != null ? mAppKey.equals(that.mAppKey) : that.mAppKey == null;
	}

	@Override
	public int hashCode() {
		// For example, user id "a" with a null app key gives 97, and then 31*97+0 = 3007.
		int result = mUserId != null ? mUserId.hashCode() : 0;
		result = 31 * result + (mAppKey != null ? mAppKey.hashCode() : 0);
		return result;
	}
}
