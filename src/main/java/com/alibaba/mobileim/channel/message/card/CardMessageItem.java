/*
 * Holds a card message on top of the base MessageItem: a card ID, head image URL, description
 * text, audio URL with its duration, and image URL. It serves both as the read-only ICardMsg view
 * and as the settable target that CardMessagPacker fills. Its fields are parcelled after the base
 * class's.
 */
package com.alibaba.mobileim.channel.message.card;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * 名片消息实体
 *
 */
public class CardMessageItem extends MessageItem implements ICardMsg,ICardPackerMessage{

    //名片ID
    private String mCardID = "";
    //存储名片人的头像
    private String mCardHeadUrl = "";
    //存储名片人描述信息
    private String mCardMessage = "";
    //存储名片里面的音频
    private String mCardAudioUrl = "";
    //存储名片里面的图片
    private String mCardImageUrl = "";
    //存储名片音频的时间
    private int mCardAudioTime;
    
	public CardMessageItem() {
		super();
	}
	
	/**
	 * Item构造函数
	 * @param msgId
	 */
	public CardMessageItem(long msgId) {
		super(msgId);
	}
	

	@Override
	public String getCardID() {
		return mCardID;
	}

	@Override
	public String getCardMessage() {
		return mCardMessage;
	}

	@Override
	public void setCardId(String cardId) {
		// Fields start as empty strings, but the setters store whatever they receive, so a null
		// passed in replaces that default.
		mCardID = cardId;
	}

	@Override
	public void setCardHeadUrl(String headUrl) {
		mCardHeadUrl = headUrl;
	}

	@Override
	public void setCardMessage(String message) {
		mCardMessage = message;
	}

	@Override
	public void setCardAudioUrl(String audio) {
		mCardAudioUrl = audio;
	}
	
	@Override
	public void setCardAudioTime(int audioTime){
		mCardAudioTime = audioTime;
	}

	@Override
	public void setCardImageUrl(String image) {
		mCardImageUrl = image;
	}

	@Override
	public String getCardAudioUrl() {
		return mCardAudioUrl;
	}

	@Override
	public String getCardImageUrl() { 
		return mCardImageUrl;
	}

	@Override
	public String getCardHeadUrl() {
		return mCardHeadUrl;
	}
	
	@Override
	public int getCardAudioTime() {
		return mCardAudioTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		    // Base fields go first, then the card fields in a fixed order that setParcel reads
		    // back the same way. Reordering either side assigns strings to the wrong fields.
		    super.writeToParcel(dest, flags);
			dest.writeString(mCardAudioUrl);
            dest.writeString(mCardHeadUrl);
            dest.writeString(mCardID);
            dest.writeString(mCardImageUrl);
            dest.writeString(mCardMessage);
            dest.writeInt(mCardAudioTime);
	}
	
	@Override
	protected void setParcel(Parcel source){
		// The base reader must run first so the Parcel position sits at the first card field,
		// which was written after super.writeToParcel.
		super.setParcel(source);
		mCardAudioUrl = source.readString();
		mCardHeadUrl = source.readString();
		mCardID = source.readString();
		mCardImageUrl = source.readString();
		mCardMessage = source.readString();
		mCardAudioTime = source.readInt();
	}	
	
}
