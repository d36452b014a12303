/*
 * Adds an audio address and an integer play length to the shared template fields; both are plain
 * values with no checks, the address null and the length 0 until set.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class AudioTemplateMsg extends BaseTemplateMsg{
	private String audioUrl;
	private int playTime;
	
	/**
	 * 检索wangxin-template-audio-url的具体内容
	 * @return
	 */
	public String getAudioUrl() {
		return audioUrl;
	}
	
	/**
	 * 设置wangxin-template-audio-url的具体内容
	 * @param audioUrl
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	/**
	 * 检索播放时长时的具体内容
	 * @return
	 */
	public int getPlayTime() {
		return playTime;
	}
	
	/**
	 * 设置播放时长时的具体内容
	 * @param playTime
	 */
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
    
}
