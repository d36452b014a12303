/*
 * Share message holding a title, image, text, link, a list of items, a subtype, feed and sns ids,
 * an original type and image size. Saving goes through getContentValues, which swaps the base
 * "content" for ShareMsgPacker's packed form of these fields. The cursor constructor only runs the
 * base constructor and does no unpacking. After reading a row, the share fields keep their
 * defaults (null, 0) until something calls the setters. The image width and height are not fields
 * of this class: they are the inherited mWidth and mHeight.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.channel.message.share.IShareMsgItem;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class ShareMessage extends Message implements ISharePackerMsg {

	private static final long serialVersionUID = 4282493185879694086L;
    private String title;
    private String image;
    private String text;
    private String link;
    /**
     * Kept by reference: setShareMsgItems stores the caller's list itself, so later changes to
     * that list show here and in the next packData.
     */
    private List<IShareMsgItem> shareMsgItems;
    private int shareMsgSubtype;
    
    /**
     * Both ids default to 0 when never set.
     */
    private long feedId;
    private long snsId;
    
    private int originalType;
    

    public ShareMessage() {
		super();
	}
    
    /**
     * Unlike the save path, this does not unpack "content" into the share fields.
     */
    public ShareMessage(Cursor cursor){
    	super(cursor);
    }
    
	@Override
	public ContentValues getContentValues() {
		Exist.b(Exist.a() ? 1 : 0);
		ContentValues values = super.getContentValues();
		// Packs the fields as they are at this call; any later setter change needs a new call to
		// be stored.
		values.put("content", new ShareMsgPacker(this).packData());
		return values;
	}

	@Override
	public String getTitle() {
		Exist.b(Exist.a() ? 1 : 0);
		return title;
	}

	@Override
	public void setTitle(String title) {
		Exist.b(Exist.a() ? 1 : 0);
		this.title = title;
	}

	@Override
	public String getImage() {
		Exist.b(Exist.a() ? 1 : 0);
		return image;
	}

	@Override
	public void setImage(String image) {
		Exist.b(Exist.a() ? 1 : 0);
		this.image = image;
	}

	@Override
	public String getText() {
		Exist.b(Exist.a() ? 1 : 0);
		return text;
	}

	@Override
	public void setText(String text) {
		Exist.b(Exist.a() ? 1 : 0);
		this.text = text;
	}

	@Override
	public String getLink() {
		Exist.b(Exist.a() ? 1 : 0);
		return link;
	}

	@Override
	public void setLink(String link) {
		Exist.b(Exist.a() ? 1 : 0);
		this.link = link;
	}

	@Override
	public List<IShareMsgItem> getShareMsgItems() {
		Exist.b(Exist.a() ? 1 : 0);
		return shareMsgItems;
	}

	@Override
	public void setShareMsgItems(List<IShareMsgItem> shareMsgItems) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shareMsgItems = shareMsgItems;
	}

	@Override
	public int getShareMsgSubtype() {
		Exist.b(Exist.a() ? 1 : 0);
		return shareMsgSubtype;
	}

	@Override
	public void setShareMsgSubtype(int shareMsgSubtype) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shareMsgSubtype = shareMsgSubtype;		
	}

	@Override
	public void setShareMsgType(int shareMsgType) {
		// The argument is dropped, so a caller cannot read it back from this object.
		Exist.b(Exist.a() ? 1 : 0);
		// The type is not stored.
	}


	@Override
	public long getFeedId() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.feedId;
	}

	@Override
	public void setFeedId(long feedId) {
		this.feedId = feedId;	
	}

	@Override
	public long getSnsId() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.snsId;
	}

	@Override
	public void setSnsId(long snsId) {
		this.snsId = snsId;	
	}

	/**
	 * Writes the inherited mWidth, so any other use of that base field sees this value too.
	 */
	@Override
	public void setImgWidth(int width) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mWidth = width;	
	}

	@Override
	public void setImgHeight(int height) {
		// Writes the inherited mHeight, with the same sharing as the width.
		Exist.b(Exist.a() ? 1 : 0);
		this.mHeight = height;	
	}

	@Override
	public int getImgWidth() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.mWidth;
	}

	@Override
	public int getImgHeight() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.mHeight;
	}

	@Override
	public void setOriginalType(int originalType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.originalType = originalType;
		
	}


	@Override
	public int getOriginalType() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.originalType;
	}


}
