/*
 * Card message that adds a card id, head image URL, text, audio URL, audio time and image URL to
 * the base message fields. Its constructors and getContentValues form a round trip through the
 * single "content" column. Reading a row runs the base cursor constructor first, then unpacks
 * "content" into the card fields. Saving takes the base values and replaces "content" with the
 * packed card fields. The two directions agree only as long as CardMessagPacker packs and unpacks
 * the same layout.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.channel.message.card.CardMessagPacker;
import com.alibaba.mobileim.channel.message.card.ICardMsg;
import com.alibaba.mobileim.channel.message.card.ICardPackerMessage;

import pnf.this_.object.does.not.Exist;

/**
 * Card message. The card fields are packed into the "content" column when the row is stored, and
 * unpacked from it when the row is read back.
 */
public class CardMessage extends Message implements ICardMsg , ICardPackerMessage{
	private static final long serialVersionUID = -5844704476515910060L;
	
	protected String mCardID; 
	protected String mCardHeadUrl;
	protected String mCardMessage;
	protected String mCardAudioUrl; 
	/**
	 * Stored and returned as given; the class applies no unit or range check.
	 */
	protected int mCardAudioTime;
	protected String mCardImageUrl;
	@Override
    public String getCardID(){
		Exist.b(Exist.a() ? 1 : 0);
    	return mCardID;
    }
	@Override
    public String getCardMessage(){
		Exist.b(Exist.a() ? 1 : 0);
    	return mCardMessage;
    }
	@Override
	public void setCardId(String id) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mCardID = id;
	}
	@Override
	public void setCardHeadUrl(String headUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mCardHeadUrl = headUrl;
	}
	@Override
	public void setCardMessage(String message) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mCardMessage = message;
	}
	@Override
	public void setCardAudioUrl(String voiceUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mCardAudioUrl = voiceUrl;
	}
	@Override
	public void setCardAudioTime(int audioTime) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mCardAudioTime = audioTime;
	}
	@Override
	public void setCardImageUrl(String imageUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mCardImageUrl = imageUrl;
	}
	@Override
	public String getCardAudioUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return mCardAudioUrl;
	}
	@Override
	public String getCardImageUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return mCardImageUrl;
	}
	@Override
	public String getCardHeadUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return mCardHeadUrl;
	}
	@Override
	public int getCardAudioTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return mCardAudioTime;
	}
	
	/**
	 * The base fields come from the cursor; the card fields are unpacked from its "content".
	 */
	public CardMessage(Cursor cusor) {
		// The base constructor must run first: it sets the content that getContent() hands to the
		// unpacker on the next line.
		super(cusor);
		new CardMessagPacker(this).unpackData(getContent());
	}
	
	/**
	 * Card fields start null and the audio time starts at 0 until the setters or a packer fill
	 * them.
	 */
	public CardMessage(){}
	@Override
	public ContentValues getContentValues() {
		Exist.b(Exist.a() ? 1 : 0);
		ContentValues values = super.getContentValues();
		// Overwrites any "content" put by the base class, so the stored column holds only the card
		// fields as they are at this call; setters called later do not reach the returned values.
		values.put("content", new CardMessagPacker(this).packData());
		return values;
	}
}
