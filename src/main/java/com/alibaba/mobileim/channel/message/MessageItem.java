/*
 * One mutable value object implements every message view declared alongside it, plus
 * WXMsgSendHandler.ISendImageMsg, so a single instance can be passed to code expecting any of
 * them. Most getters return a field that the matching setter filled. Parcelable support keeps one
 * contract: writeToParcel writes the runtime class name first and then fields in a fixed order.
 * CREATOR uses that name to build the same class by reflection, and setParcel then reads the
 * fields back in that same order.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageItem implements Parcelable, WXMsgSendHandler.ISendImageMsg, IAudioMsg, IGeoMsg, IImageContentMsg, IImageMsg, IOfflineMsg, 
ITribeImageMsg, ITribeSysMsg  {

	private long time;
	private long msgId;
	/**
	 * These strings start as "", so their getters return non-null until a setter or setParcel
	 * stores null.
	 */
	private String authorId = "";
	private String authorName = "";
	private String content = "";
	/**
	 * Starts null, unlike the empty-string defaults around it, and is exposed through getFrom.
	 */
	private String mFrom;
	private int fileSize;
	/**
	 * This field backs getSubType and setSubType despite its name, and is parceled right after
	 * fileSize.
	 */
	private int msgType;
	private int playTime;
	private double longitude;
	private double latitude;
	private String md5 = "";
	private String changerId = "";
	private String changerName = "";
	private int tribeType;
	private boolean mIsOfflineMsg;
	/**
	 * Starts as an empty array. A null or empty blob is parceled as length 0 and comes back from
	 * setParcel as a new empty array, not null.
	 */
	private byte[] blob = new byte[0];
	private int direction;
	private int atFlag = 0;
	private boolean isAtMsgAck;
	private String ackMsgUUid;// 如果是@阅读回执，则记录原始@消息的UUID
	private String ackMsgSendId;// 如果是@阅读回执，则记录原始@消息的发送者ID
	private boolean atMsgHasRead;
	private int readCount;
	private int unreadCount;
	private List<String> atUserList;
	private List<HashMap<String, String>> atMemberList;
	/**
	 * Starts as an empty HashMap. getMsgExInfo hands out this map itself, so callers' changes land
	 * here, and setMsgExInfo replaces it wholesale, null included.
	 */
	private Map<String, String> msgExInfo = new HashMap<String, String>();
	private int readStatus;

	private int serviceType;
	public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int type) {
		this.serviceType = type;
	}

	private List<String> securityTips;
	/**
	 * Returns the stored list itself, which is null until setSecurityTips is called.
	 */
	@Override
	public List<String> getSecurityTips() {
		return securityTips;
	}

	public void setSecurityTips(List<String> tips) {
		this.securityTips = tips;
	}
	private int security;

	@Override
	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	/**
	 * 构造方法
	 */
	public MessageItem() {
		
	}

	/**
	 * 构造方法
	 * 
	 * @param msgId
	 *            消息Id
	 */
	public MessageItem(long msgId) {
		this.msgId = msgId;
	}

	/**
	 * 获取消息ID
	 * 
	 * @return 消息ID
	 */
	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	/**
	 * 获取消息时间
	 * 
	 * @return 消息时间
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * 获取作者ID
	 * 
	 * @return 作者ID
	 */
	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	/**
	 * 获取消息
	 * 
	 * @return 消息
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * 获取文件大小
	 * 
	 * @return 文件大小
	 */
	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	
	/**
	 * 获取消息具体类型
	 * 
	 * @return 消息具体类型
	 */
	public int getSubType() {
		// Reads msgType, the same field setSubType writes.
		return msgType;
	}

	@Override
	public int getTribeSysMsgType() {
		// Always 0, whatever has been set, because no field holds a tribe system type.
		return 0;
	}

	@Override
	public String getTribeInfo() {
		// Always null, because no field backs it.
		return null;
	}
	
	public void setSubType(int msgType)
	{
		this.msgType = msgType;
	}

	/**
	 * 获取语音播放时间
	 * 
	 * @return 语音播放时间
	 */
	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	/**
	 * 获取地图经度
	 * 
	 * @return 经度
	 */
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 获取地图纬度
	 * 
	 * @return 纬度
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 获取文件md5
	 * 
	 * @return 文件md5
	 */
	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * 获取消息的方向
	 */
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * 是否有@
	 */
	public int getAtFlag() {
		return atFlag;
	}

	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}
	
	/**
	 * readflag is stored as given, with no range check, and is the last value written to and read
	 * from a parcel.
	 */
	public void setMsgReadStatus(int readflag) {
		readStatus = readflag;
	}

	public int getMsgReadStatus() {
		return readStatus;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The class name goes first so CREATOR can rebuild the same subclass. Each later write
		// must be mirrored by a read of the same type and position in setParcel, or every
		// following field shifts.
		dest.writeString(this.getClass().getName());

		dest.writeLong(msgId);
		dest.writeLong(time);
		dest.writeString(authorId);
		dest.writeString(authorName);
		dest.writeString(content);
		dest.writeInt(fileSize);
		dest.writeInt(msgType);
		dest.writeString(imagePreviewUrl);
		dest.writeInt(playTime);
		dest.writeInt(tribeType);

		dest.writeDouble(latitude);
		dest.writeDouble(longitude);

		dest.writeString(md5);
		dest.writeString(changerId);
		dest.writeString(changerName);

		// Booleans travel as one byte, 1 or 0. setParcel treats 1 as true here, and any non-zero
		// byte as true for the two @ flags.
		dest.writeByte((byte) (mIsOfflineMsg ? 1 : 0));

		// The explicit length lets setParcel allocate a buffer of exactly that size before
		// readByteArray fills it. For example, a 3-byte blob writes 3 and then the array, while a
		// null or empty blob writes only 0 and no array.
		if (blob != null && blob.length > 0) {
			dest.writeInt(blob.length);
			dest.writeByteArray(blob);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(direction);
		dest.writeInt(atFlag);
		dest.writeByte((byte) (isAtMsgAck ? 1 : 0));
		dest.writeString(ackMsgUUid);
		dest.writeString(ackMsgSendId);
		dest.writeByte((byte) (atMsgHasRead ? 1 : 0));
		dest.writeInt(readCount);
		dest.writeInt(unreadCount);
		// Both lists hold only Strings and HashMap<String,String> entries; setParcel reads them
		// back with readArrayList.
		dest.writeList(atUserList);
		dest.writeList(atMemberList);
		// readStatus comes last, so setParcel reads it only after both lists.
		dest.writeInt(readStatus);
	}
	
	/**
	 * Restores the concrete class named at the head of the parcel. When that class cannot be
	 * loaded or instantiated, it falls back to a plain MessageItem, so unparceling still returns
	 * an object.
	 */
	public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {

		@Override
		public MessageItem createFromParcel(Parcel source) {
			MessageItem item;
			try {
				// newInstance needs an accessible no-argument constructor. A subclass without one
				// throws InstantiationException or IllegalAccessException, which are logged before
				// the fallback below.
				item = (MessageItem) Class.forName(source.readString()).newInstance();
				// setParcel is protected and overridable, so an override in the instantiated
				// subclass is what runs here.
				item.setParcel(source);
				return item;
			} catch (ClassNotFoundException e) {
				WxLog.e("WxException", e.getMessage(), e);
			} catch (InstantiationException e) {
				WxLog.e("WxException", e.getMessage(), e);
			} catch (IllegalAccessException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}

			// the class name has already been consumed, so read the rest as a plain MessageItem
			item = new MessageItem();
			item.setParcel(source);
			return item;
		}

		@Override
		public MessageItem[] newArray(int size) {
			// The entries start null.
			return new MessageItem[size];
		}
	};

	@SuppressWarnings("unchecked")
	protected void setParcel(Parcel source) {
		msgId = source.readLong();
		time = source.readLong();
		authorId = source.readString();
		authorName = source.readString();
		content = source.readString();
		fileSize = source.readInt();
		msgType = source.readInt();
		imagePreviewUrl = source.readString();
		playTime = source.readInt();
		tribeType = source.readInt();

		latitude = source.readDouble();
		longitude = source.readDouble();

		md5 = source.readString();
		changerId = source.readString();
		changerName = source.readString();

		mIsOfflineMsg = source.readByte() == 1;
		// bLen sizes the array even when it is 0, so blob is non-null afterward. readByteArray is
		// skipped for 0 because the writer wrote no array in that case.
		int bLen = source.readInt();
		blob = new byte[bLen];
		if (bLen > 0) {
			source.readByteArray(blob);
		}
		direction = source.readInt();
		atFlag = source.readInt();
		isAtMsgAck = source.readByte() == 0 ? false : true;
		ackMsgUUid = source.readString();
		ackMsgSendId = source.readString();
		atMsgHasRead = source.readByte() == 0 ? false : true;
		readCount = source.readInt();
		unreadCount = source.readInt();
		try {
			// The system class loader is enough for Strings and HashMaps, which are platform
			// classes. If either read throws, the throwable is dropped, the unread list keeps its
			// prior value, and reading continues with readStatus.
			atUserList = source.readArrayList(ClassLoader.getSystemClassLoader());
			atMemberList = source.readArrayList(ClassLoader.getSystemClassLoader());
		} catch(Throwable e) {
		}
		readStatus = source.readInt();
	}

	/**
	 * Shared by setPreviewUrl and the deprecated setImagePreviewUrl, read by getImagePreUrl, and
	 * parceled between msgType and playTime.
	 */
	private String imagePreviewUrl = "";

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Back getWidth and getHeight for both image views, and default to 0.
	 */
	private int width;
	private int height;

	public void setPreviewUrl(String preViewUrl) {
		this.imagePreviewUrl = preViewUrl;

	}

	@Deprecated
	public void setImagePreviewUrl(String preViewUrl) {
		this.imagePreviewUrl = preViewUrl;
	}

	public String getImagePreUrl() {
		return this.imagePreviewUrl;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getChangerId() {
		return changerId;
	}
	
	public String getChangerName()
	{
		return changerName;
	}

	public void setChangerId(String changerId) {
		this.changerId = changerId;
	}
	public void setChangerName(String changerName) {
		this.changerName = changerName;
	}

	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}

	@Override
	public String getMimeType() {
		return this.mimeType;
	}

	/**
	 * Defaults to "", and its only setter is setMimeType.
	 */
	private String mimeType = "";

	/**
	 * Back the ITribeImageMsg accessors: each string starts as "" and the port starts at 0.
	 */
	private int ftsport;
	private String ftsip = "";
	private String ssession = "";
	private String fileHash = "";


	@Override
	public String getFtsip() {
		return ftsip;
	}

	public void setFtsip(String ftsip) {
		this.ftsip = ftsip;
	}

	@Override
	public int getFtsport() {
		return ftsport;
	}

	public void setFtsport(int ftsport) {
		this.ftsport = ftsport;
	}

	@Override
	public String getSsession() {
		return ssession;
	}

	public void setSsession(String ssession) {
		this.ssession = ssession;
	}

	@Override
	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	@Override
	public boolean isOffline() {
		return mIsOfflineMsg;
	}

	/**
	 * Sets the flag that isOffline reports; setParcel restores it from a byte compared against 1.
	 */
	public void setIsOffile(boolean isOffline) {
		mIsOfflineMsg = isOffline;
	}
	
	@Override
	public String getFrom() {
		return mFrom;
	}
	
	public void setFrom(String from) {
		mFrom = from;
	}
	
	public void setAtUserList(List<String> atUserList) {
		this.atUserList=atUserList;
	}
	
	@Override
	public List<String> getAtUserList() {
		return atUserList;
	}
	
	public void setIsAtMsgAck(boolean isAtMsgAck) {
		this.isAtMsgAck = isAtMsgAck;
	}
	
	public void setAckMsgUUid(String ackMsgUUid) {
		this.ackMsgUUid = ackMsgUUid;
	}
	
	public void setAckMsgSendId(String ackMsgSendId) {
		this.ackMsgSendId = ackMsgSendId;
	}

	@Override
	public boolean isAtMsgAck() {
		return isAtMsgAck;
	}

	@Override
	public String getAtMsgAckUUid() {
		// Returns ackMsgUUid, the value setAckMsgUUid stores.
		return ackMsgUUid;
	}

	@Override
	public String getAtMsgAckUid() {
		// Returns ackMsgSendId, the field setAckMsgSendId writes, since there is no separate uid
		// field.
		return ackMsgSendId;
	}

	@Override
	public boolean isAtMsgHasRead() {
		return atMsgHasRead;
	}

	@Override
	public void setAtMsgHasRead(boolean atMsgHasRead) {
		this.atMsgHasRead = atMsgHasRead;
	}

	/**
	 * readCount and unreadCount are stored independently, and nothing here ties them to any total.
	 */
	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	public void setAtMemberList(List<HashMap<String, String>> atMemberList) {
		this.atMemberList = atMemberList;
	}
	
	@Override
	public List<HashMap<String, String>> getAtMemberList() {
        return this.atMemberList;
    }

	/**
	 * Defaults to BIG_IMAGE. The image view and the send-image interface share this one value
	 * through the getter and setter below.
	 */
	private YWEnum.SendImageResolutionType imageResolutionType = YWEnum.SendImageResolutionType.BIG_IMAGE;

    @Override
    public YWEnum.SendImageResolutionType getSendImageResolutionType() {
        return imageResolutionType;
    }

    @Override
    public void setSendImageResolutionType(YWEnum.SendImageResolutionType imageResolutionType) {
        this.imageResolutionType = imageResolutionType;
    }
    
    @Override
    public Map<String, String> getMsgExInfo() {
        return msgExInfo;
    }
    
    public void setMsgExInfo(Map<String, String> msgExInfo) {
    	this.msgExInfo = msgExInfo;
    }
}
