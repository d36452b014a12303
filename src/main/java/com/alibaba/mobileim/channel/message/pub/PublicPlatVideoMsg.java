/*
 * Video item of a public-platform message, like the music item but with one video URL instead of
 * two music URLs; it only stores what its setters are given.
 */
package com.alibaba.mobileim.channel.message.pub;

class PublicPlatVideoMsg extends PublicPlatItemMsg implements IPublicPlatVideoMsg {

	private String mTitle = "";
	private String mDescription = "";
	private String mVideoUrl = "";
	private String mCover = "";
	private String mLink = "";
	/**
	 * Stays -1 until setPlayTime is called; the string fields start empty, so getters return ""
	 * for unset values.
	 */
	private long mPlayTime = -1;
	public void setTitle(String title) {
		mTitle = title;
	}
	public void setDescription(String description) {
		mDescription = description;
	}
	public void setVideoUrl(String url) {
		mVideoUrl = url;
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
	public String getVideoUrl() {
		return mVideoUrl;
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
