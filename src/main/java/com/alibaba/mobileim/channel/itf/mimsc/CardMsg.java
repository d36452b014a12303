/*
 * Holds a card message made of a card id, message text, a head image URL, an audio URL with an
 * audio time, and an image URL. The native packData and unpackData convert it to and from bytes.
 * Callers set the fields before packing, or read them after unpacking.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class CardMsg implements ItfPacker {
	private String cardId_;
	private String message_;
	private String headUrl_;
	private String audioUrl_;
	/**
	 * A plain int that stays 0 until setAudioTime or unpackData assigns it.
	 */
	private int audioTime_;
	private String imageUrl_;
  
  /**
   * Assigns nothing, so every string field starts null and audioTime_ starts 0 until a setter or
   * unpackData runs.
   */
  public CardMsg()
  {
  }

	public String getCardId() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.cardId_;
	}

	public void setCardId(String cardId) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.cardId_ = cardId;
	}

	public String getMessage() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.message_;
	}

	public void setMessage(String message) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.message_ = message;
	}

	public String getHeadUrl() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.headUrl_;
	}

	public void setHeadUrl(String headUrl) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.headUrl_ = headUrl;
	}

	public String getAudioUrl() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.audioUrl_;
	}

	public void setAudioUrl(String audioUrl) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.audioUrl_ = audioUrl;
	}

	public int getAudioTime() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.audioTime_;
	}

	public void setAudioTime(int audioTime) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.audioTime_ = audioTime;
	}

	public String getImageUrl() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.imageUrl_;
	}

	public void setImageUrl(String imageUrl) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.imageUrl_ = imageUrl;
	}

	@Override
	public native int unpackData(byte[] reqdata);

	@Override
	public native byte[] packData();
}
