/*
 * Music item of a public-platform message: plain fields filled through setters and read through
 * the interface getters, with no parsing or parceling here.
 */
package com.alibaba.mobileim.channel.message.pub;

/**
 * Package-private, so only code in this package can create or fill one; the setters are not part
 * of the interface.
 */
class PublicPlatMusicMsg extends PublicPlatItemMsg implements IPublicPlatMusicMsg{

	private String mTitle = "";
	private String mDescription = "";
	private String mLqMusicUrl = "";
	private String mHqMusicUrl = "";
	private String mCover = "";
	private String mLink = "";
	/**
	 * -1 marks a play time that was never set; the string fields default to empty rather than
	 * null.
	 */
	private long mPlayTime = -1;
	public void setTitle(String title) {
		mTitle = title;
	}
	public void setDescription(String description) {
		mDescription = description;
	}
	public void setLQMusicUrl(String url) {
		mLqMusicUrl = url;
	}
	public void setHQMusicUrl(String url) {
		mHqMusicUrl = url;
	}
	public void setCover(String url) {
		mCover = url;
	}
	public void setLink(String url) {
		mLink = url;
	}
	public void setPlayTime(long time) {
		mPlayTime = time;
	}
	@Override
	public String getTitle() {
		return mTitle;
	}
	@Override
	public String getDescription() {
		return mDescription;
	}
	@Override
	public String getLQMusicUrl() {
		return mLqMusicUrl;
	}
	@Override
	public String getHQMusicUrl() {
		return mHqMusicUrl;
	}
	@Override
	public long getPlayTime() {
		return mPlayTime;
	}
	@Override
	public String getCover() {
		return mCover;
	}
	@Override
	public String getLink() {
		return mLink;
	}
	
}
