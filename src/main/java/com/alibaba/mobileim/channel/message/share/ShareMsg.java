/*
 * Share message kept as fields on top of the base message; ShareMsgPacker fills it from JSON and
 * reads it back to build JSON, and the Parcel methods carry it across a Parcel. writeToParcel and
 * setParcel must list fields in exactly the same order, base fields first, because a Parcel is
 * read back by position; a new parceled field has to go at the same spot in both. The item list is
 * written as a count, followed by the list only when it is non-empty.
 */
package com.alibaba.mobileim.channel.message.share;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.util.List;

public class ShareMsg extends MessageItem implements IShareMsg, ISharePackerMsg{
    
    private String title;
    private String image;
    private String text;
    private String link;
    /**
     * Stays null unless set, or read from a parcel with a positive count.
     */
    private List<IShareMsgItem> shareMsgItems;
    private int shareMsgSubtype;
    private long snsId;
    private long feedId;
    private int originalType;
    private int imgWidth;
    private int imgHeight;
    
    public ShareMsg(){
        super();
    }
    
    public ShareMsg(long dbRefId){
        super(dbRefId);
    }
    
    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getImage(){
        return image;
    }
    public void setImage(String image){
        this.image = image;
    }
    public String getText(){
        return text;
    }
    public void setText(String text){
        this.text = text;
    }
    public String getLink(){
        return link;
    }
    public void setLink(String link){
        this.link = link;
    }
    
    public List<IShareMsgItem> getShareMsgItems() {
        return this.shareMsgItems;
    }
    public void setShareMsgItems(List<IShareMsgItem> list){
        this.shareMsgItems = list;
    }
    
    public int getShareMsgSubtype() {
        return this.shareMsgSubtype;
    }
    
    public void setShareMsgSubtype(int shareMsgSubtype){
        this.shareMsgSubtype = shareMsgSubtype;
    }
    
    /**
     * Example: with three items this writes 3 and then the list; with a null or empty list it
     * writes only 0, and no list follows.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(text);
        dest.writeString(link);
        dest.writeInt(shareMsgSubtype);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHeight);
        dest.writeInt(originalType);
        if(shareMsgItems != null && shareMsgItems.size() > 0) {
            int size = shareMsgItems.size();
            dest.writeInt(size);
            dest.writeList(shareMsgItems);
        } else {
            //写入0
            dest.writeInt(0);
        }
    }
    
    @SuppressWarnings("unchecked")
    protected void setParcel(Parcel in){
        super.setParcel(in);
        title = in.readString();
        image = in.readString();
        text = in.readString();
        link = in.readString();
        shareMsgSubtype = in.readInt();
        imgWidth = in.readInt();
        imgHeight = in.readInt();
        originalType = in.readInt();
        // The count only acts as a flag, since readArrayList reads the list's own length; on 0 the
        // field keeps its current value, which is null on a new message.
        int size = in.readInt();
        if(size > 0) {
            // Item classes in the list are resolved with this class's loader.
            shareMsgItems = in.readArrayList(ShareMsg.class.getClassLoader());  
        }
    }

    /**
     * Writes the same field as setShareMsgSubtype, so the two setters are interchangeable and the
     * last call wins.
     */
    @Override
    public void setShareMsgType(int shareMsgType) {
        shareMsgSubtype = shareMsgType;
    }

    @Override
    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    @Override
    public void setSnsId(long snsId) {
        this.snsId = snsId;
    }

    @Override
    public long getFeedId() {
        return feedId;
    }

    @Override
    public long getSnsId() {
        return snsId;
    }

    @Override
    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }

    @Override
    public int getOriginalType() {
        return originalType;
    }
    @Override
    public int getImgWidth() {
        return imgWidth;
    }
    
    @Override
    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }
    @Override
    public int getImgHeight() {
        return imgHeight;
    }
    @Override
    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
    
}
