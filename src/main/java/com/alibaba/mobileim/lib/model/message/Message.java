/*
 * Holds one chat message and converts it to and from database rows: the Cursor constructor reads
 * the same column names that getContentValues writes, and separate ContentValues builders produce
 * the @-message, @-target and ack rows. A typed body (audio, image, geo, custom or plain) is
 * chosen by mSubType and built lazily by getMessageBody, or rebuilt whenever setContent is called,
 * so the subtype must be set before the content. Most of the body views read this object's fields
 * live instead of copying them. Parent id and push settings are kept as JSON, in mExtraStr1 and in
 * the msgExInfo map respectively.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWPushInfo;
import com.alibaba.mobileim.lib.model.datamodel.IAtMsgDBModel;
import com.alibaba.mobileim.lib.model.datamodel.IAtTargetDBModel;
import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.wxlib.exception.WXRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends YWMessage implements WXMsgSendHandler.ISendAudioMsg,
				WXMsgSendHandler.ISendImageMsg, IGeoMsg, ITribeSysMsg, IAtMsgDBModel,
				IAtTargetDBModel, IDBModel, IAudioMessage, IImageMessage, IMessage {
	private static final long serialVersionUID = -7056536102357815569L;
	/**
	 * Values stored in atFlag and in its database column.
	 */
	public static final int NORMAL = 0;
	public static final int AT_SOMEONE = 1;
	public static final int AT_ALL = 2;
	private static final String TAG = "Message";
	/**
	 * 消息来源字段为local代表是本地消息
	 */
	public static final String LOCAL = "local";
	/**
	 * Unique per message; equals and hashCode both rely on it.
	 */
	private long mMsgId;
	/**
	 * Kept in seconds; getTimeInMillisecond scales it up.
	 */
	private long mTime;
	private String mCvsId;
	/**
	 * 拼接有appkey
	 */
	private String mAuthorId;
	
	private String mAuthorName;
	/**
	 * 消息内容，文本消息存的就是文本消息内容，音频消息就是音频文件的下载路径，图片消息就是图片文件的下载路径，地理位置消息就是地址详细描述，群系统消息为系统消息内容
	 */
	private String mContent;
	/**
	 * 音频消息的播放时长
	 */
	private int mPlayTime;
	/**
	 *音频消息或者图片消息文件的大小
	 */
	private int mFileSize;
	/**
	 * 图片消息的预览图地址
	 */
	private String mPreviewUrl;
	private String mMimeType;	
	protected double mLatitude;
	protected double mLongitude;
	protected int mHeight;
	protected int mWidth;
	/**
	 * 消息子类型
	 */
	private int mSubType = 0xFF;
	private YWMessageType.ReadState mHasRead = YWMessageType.ReadState.init;
	private YWMessageType.SendState mHasSend = YWMessageType.SendState.init;
	private YWMessageType.DownloadState mHasDowndload = YWMessageType.DownloadState.init;
	private int mDownloadProgress = 0;
	private boolean mIsCloud;
	protected int mExtraInt1;
	protected String mExtraStr1;	
	protected String mExtraStr2;
	protected String mExtraStr3;
	private byte[] mBlob;
	private YWMessageBody mMessageBody;
	/**
	 * UI显示添加的消息的额外属性mTimeVisableString消息时间是否需要展示
	 */
	private String mTimeVisableString;
	/**
	 * Transient, so it is not serialized; getOriImageSize recomputes it from mContent when it is
	 * null.
	 */
	private transient Rect mOriImageSize;
	/**
	 * LOCAL代表是本地消息
	 */
	private String mFrom;
	/**
	 * 如果是@消息相关字段： 0普通消息 1@消息 2@所有人消息
	 */
	private int atFlag = 0;
	private String atMsgAckSendId;
	private String atMsgAckUUid;
	private List<String> atUserList;
	private List<String> securityTips;
	private boolean isAtMsgAck;
	private boolean isAtMsgHasRead;
	/**
	 * Defaults to BIG_IMAGE unless setSendImageResolutionType changes it.
	 */
	private YWEnum.SendImageResolutionType imageResolutionType = YWEnum.SendImageResolutionType.BIG_IMAGE;
	/**父id保存至mExtraStr1中*/
	public void setParentId(long pid){
		// Merges the key into any JSON already in mExtraStr1, so other keys survive; if mExtraStr1
		// is not valid JSON, it is replaced by a new object and its old text is lost.
		JSONObject obj;
		if (!TextUtils.isEmpty(mExtraStr1)) {
			try {
				obj = new JSONObject(mExtraStr1);
			} catch (JSONException e) {
				e.printStackTrace();
				obj = new JSONObject();
			}

		}else {
			obj = new JSONObject();
		}
		try {
			obj.put("parentId", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mExtraStr1 = obj.toString();
	}
	/**父id保存至mExtraStr1中*/
	public long getParentId(){
		// Returns 0 when mExtraStr1 is empty, is not JSON, or has no parentId key, since optLong
		// falls back to 0.
		if (!TextUtils.isEmpty(mExtraStr1)) {
			try {
				JSONObject obj = new JSONObject(mExtraStr1);
				return obj.optLong("parentId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}


    /**
     * Only set by setDirection and only persisted in the @-message row; the Cursor constructor
     * does not read it back.
     */
    private int direction;
	/**
	 * 未读数量
	 */
	private int unreadCount;
	/**
	 * 已读数量
	 */
	private int readCount;
	
	/**
	 * 扩展信息
	 */
	private Map<String, String> msgExInfo = new HashMap<String,String>();
	private List<HashMap<String, String>> atMemberList;
	private int security;

	public List<String> getSecurityTips() {
		return securityTips;
	}

	public void setSecurityTips(List<String> securityTips){
		this.securityTips = securityTips;
	}

	public int getSecurity(){
		return security;
	}
	public void setSecurity(int security){
		this.security  = security;
	}
	public Message(){
		super();
	}

	public Message(Cursor cursor) {
		// Column names match the keys in getContentValues; direction, author name, @-lists and
		// msgExInfo are not restored here, and the body is built later on first access.
		mMsgId = cursor.getLong(cursor
				.getColumnIndex("messageId"));
		mCvsId = cursor.getString(cursor
				.getColumnIndex("conversationId"));
		mAuthorId = cursor.getString(cursor
				.getColumnIndex("sendId"));
		mContent = cursor.getString(cursor
				.getColumnIndex("content"));
		mPlayTime = cursor.getInt(cursor
				.getColumnIndex("duration"));
		// The mimeType column holds the numeric subtype, while the media MIME string lives in
		// mediamimetype.
		mSubType = cursor.getInt(cursor
				.getColumnIndex("mimeType"));
		mFileSize = cursor.getInt(cursor
				.getColumnIndex("mediaSize"));
		mHasRead = YWMessageType.ReadState.valueOf(cursor.getInt(cursor
				.getColumnIndex("hasRead")));
		mHasSend = YWMessageType.SendState.valueOf(cursor.getInt(cursor
				.getColumnIndex("hasSend")));
		mHasDowndload = YWMessageType.DownloadState.valueOf(cursor.getInt
				(cursor.getColumnIndex("hasDownLoad")));
		mTime = cursor.getLong(cursor.getColumnIndex("time"));
		mMimeType = cursor.getString(cursor
				.getColumnIndex("mediamimetype"));
		mLatitude = cursor.getDouble(cursor
				.getColumnIndex("latitude"));
		mLongitude = cursor.getDouble(cursor
				.getColumnIndex("longitude"));
		mHeight = cursor.getInt(cursor
				.getColumnIndex("imageHeight"));
		mWidth = cursor.getInt(cursor
				.getColumnIndex("imageWidth"));
		mExtraInt1 = cursor.getInt(cursor
				.getColumnIndex("intData1"));
		mExtraStr1 = cursor.getString(cursor
				.getColumnIndex("stringData1"));
		mExtraStr2 = cursor.getString(cursor
				.getColumnIndex("stringData2"));
		mExtraStr3 = cursor.getString(cursor
				.getColumnIndex("stringData3"));
		// The flag is read back as an int, so only a stored value of 1 counts as a cloud message.
		mIsCloud = (cursor.getInt(cursor
				.getColumnIndex("isCloudMsg")) == 1) ? true
				: false;
		mBlob = cursor.getBlob(cursor
				.getColumnIndex("block"));
		mPreviewUrl = cursor.getString(cursor
																					.getColumnIndex("imagePreUrl"));
		mFrom = cursor.getString(cursor
				.getColumnIndex("msgFrom"));
		atFlag = cursor.getInt(cursor
				.getColumnIndex("atFlag"));
		reallyReaded = cursor.getInt(cursor.getColumnIndex("msgreallyreaded"));
	}

	public long getMsgId() {
		return mMsgId;
	}
	
	public void setMsgId(long msgId){
		this.mMsgId = msgId;
	}

	public long getTime() {
		return mTime;
	}

	@Override
	public long getTimeInMillisecond() {
		// Multiplies seconds by 1000; for example, 1500 becomes 1500000.
		return mTime*1000;
	}

	public void setTime(long time) {
		this.mTime = time;
	}

	public String getAuthorId() {
		return mAuthorId;
	}

	public void setAuthorId(String authorId) {
		this.mAuthorId = authorId;
	}
	
    @Override
    public String getAuthorName() {
		return mAuthorName;
	}
	
	public void setAuthorName(String authorName){
		this.mAuthorName = authorName;
	}

	public int getSubType() {
		return mSubType;
	}
	
	@Override
	public int getTribeSysMsgType() {
		// The tribe system message getters reuse the generic extra columns: mExtraInt1 gives the
		// type, mExtraStr2 the changer id and mExtraStr3 the tribe info.
		return mExtraInt1;
	}

	@Override
	public String getChangerId() {
		return mExtraStr2;
	}

	@Override
	public String getChangerName() {
		return null;
	}

	@Override
	public String getTribeInfo() {
		return mExtraStr3;
	}

	public void setSubType(int msgType) {
		this.mSubType = msgType;
	}

	public byte[] getBlob() {
		return mBlob;
	}

	public void setBlob(byte[] blob) {
		this.mBlob = blob;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
		// Rebuilds the body from the new content under the current mSubType, so setSubType must
		// come first; otherwise the 0xFF check fires.
		initMessageBody();
	}

	public void setFileSize(int mFileSize) {
		this.mFileSize = mFileSize;
	}

	public void setPreviewUrl(String preUrl) {
		// Empty or null values are ignored, so an existing preview URL is kept.
		if(!TextUtils.isEmpty(preUrl)){
			mPreviewUrl = preUrl;
		}
	}
	
	public void setPlayTime(int mPlayTime) {
		this.mPlayTime = mPlayTime;
	}

	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public void setMimeType(String mMimeType) {
		this.mMimeType = mMimeType;
	}

	public void setHasRead(YWMessageType.ReadState mHasRead) {
		this.mHasRead = mHasRead;
	}

	public void setHasSend(YWMessageType.SendState mHasSend) {
		this.mHasSend = mHasSend;
	}
	
	public void setConversationId(String mCvsId) {
		this.mCvsId  = mCvsId;
	}

    public void setOriImageSize(Rect mOriImageSize) {
        this.mOriImageSize = mOriImageSize;
    }

	@Override
	public String getImagePreUrl() {
		return mPreviewUrl;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
        return mHeight;
	}

	@Override
	public int getFileSize() {
        return mFileSize;
	}

	@Override
	public int getPlayTime() {
		return mPlayTime;
	}

	@Override
	public String getContent() {
		return mContent;
	}

	@Override
	public String getMimeType() {
		return mMimeType;
	}

	public YWMessageType.ReadState getHasRead() {
		return mHasRead;
	}

	public YWMessageType.SendState getHasSend() {
		return mHasSend;
	}
	
	@Override
	public YWMessageType.DownloadState getDownloadState() {
		return mHasDowndload;
	}
	
	public String getConversationId() {
		return mCvsId;
	}
	
	/**
	 * 消息是否为云消息
	 */
	public boolean isCloud(){
		return mIsCloud;
	}
	
	/**
	 * 设置消息是否为云消息
	 */
	public void setCloud(boolean isCloud){
		mIsCloud = isCloud;
	}
	
    public Rect getOriImageSize() {
    	// Parsed once from the width and height query parameters of mContent and cached after
    	// that.
    	if(mOriImageSize == null)
    	{
    		mOriImageSize = generateImageSize(mContent);
    	}
        return mOriImageSize;
    }

	@Override
	public int getDownloadProgress() {
		return mDownloadProgress;
	}

	@Override
	public void setHasDownload(YWMessageType.DownloadState state) {
		this.mHasDowndload = state;
	}

	@Override
	public void setDownloadProgress(int progress) {
		this.mDownloadProgress = progress;
	}

	@Override
	public String getMessageTimeVisable() {
		return this.mTimeVisableString;
	}
	
	public void setMessageTimeVisable(String timeVisable) {
		this.mTimeVisableString = timeVisable;
	}

	
	/**
	 * 这个message是否真正读取过
	 */
	private int reallyReaded;
	
	/**
	 * Holds only the really-read flag, for updates that touch just that column.
	 */
	public ContentValues getMsgReallyFlagContentValue(){
		ContentValues cValues = new ContentValues();
		cValues.put("msgreallyreaded", reallyReaded);
		return cValues;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cValues = new ContentValues();
		cValues.put("messageId", mMsgId);
		cValues.put("conversationId", mCvsId);
		cValues.put("sendId", mAuthorId);
		cValues.put("content", mContent);
		cValues.put("duration", mPlayTime);
		cValues.put("mimeType", mSubType);
		cValues.put("mediaSize", mFileSize);
		cValues.put("imagePreUrl", mPreviewUrl);
		// The three states are stored by their numeric getValue codes and decoded with valueOf in
		// the Cursor constructor.
		cValues.put("hasRead", mHasRead.getValue());
		cValues.put("hasSend", mHasSend.getValue());
		cValues.put("hasDownLoad", mHasDowndload.getValue());

		cValues.put("time", mTime);
		cValues.put("mediamimetype", mMimeType);
		cValues.put("latitude", mLatitude);
		cValues.put("longitude", mLongitude);
		cValues.put("imageHeight", mHeight);
		cValues.put("imageWidth", mWidth);
		cValues.put("intData1", mExtraInt1);
		cValues.put("stringData1", mExtraStr1);
		cValues.put("stringData2", mExtraStr2);
		cValues.put("stringData3", mExtraStr3);
		// Stored from a boolean; the Cursor constructor reads it back as an int and compares it
		// with 1.
		cValues.put("isCloudMsg", mIsCloud);
		cValues.put("block", mBlob);
		cValues.put("msgFrom", mFrom);
		cValues.put("atFlag", atFlag);
		cValues.put("msgreallyreaded", reallyReaded);
		return cValues;
	}

	@Override
	public ContentValues getAtMsgContentValues() {
		ContentValues values = new ContentValues();
		values.put( "msgId", 
				mMsgId);
		values.put( "direction",
				getDirection());
		values.put( "conversationId",
				mCvsId);
		values.put( "readCount",
				getReadCount());
		values.put( "unReadCount",
				getUnreadCount());
		values.put( "readState",
				isAtMsgHasRead() ? 1 : 0);
		values.put( "senderId",
				mAuthorId);
		values.put( "sendTime",
				getTime());
		return values;
	}

	@Override
	public ContentValues getAtMsgTargetAckValues() {
		// Builds the single row for an @-message acknowledgement, keyed by the ack UUID and the
		// author id, with readState 1 when acknowledged.
		ContentValues ackValues = new ContentValues();
		ackValues.put("atMsgId",
				getAtMsgAckUUid());
		ackValues.put("uid",
				getAuthorId());
		ackValues.put("readState",
				isAtMsgAck() ? 1 : 0);
		return ackValues;
	}

	@Override
	public ContentValues[] getAtMsgTargetsValues() {
		List<String> atIds = getAtUserList();
		// For the OpenIM app id, target ids are taken from the uid entry of each map in
		// atMemberList when atUserList is null; in debug builds a preset atUserList throws.
		if (IMChannel.getAppId() == WXConstant.APPID.APPID_OPENIM) {
			List<HashMap<String, String>> atIdPairs = this.getAtMemberList();
			if (atIds == null) {
				atIds = new ArrayList<String>();
				for (HashMap<String, String> map : atIdPairs) {
					atIds.add(map.get("uid"));
				}
			} else {
				if (IMChannel.DEBUG) {
					throw new RuntimeException("atUserList设置出错了!仔细检查下!");
				}
			}
		}
		// Emits one row per target, each unread; for example, three ids give three rows sharing
		// mMsgId.
		int cvsTargetCount = atIds.size();
		ContentValues[] cVAlues = new ContentValues[cvsTargetCount];
		for (int i = 0; i < cvsTargetCount; i++) {
			ContentValues values = new ContentValues();
			values.put("atMsgId",
					mMsgId);
			values.put("uid",
					atIds.get(i));
			values.put("readState", 0);
			cVAlues[i] = values;
		}
		return cVAlues;
	}

	public Rect generateImageSize(String url) {
		// Right and bottom start at -1, so any dimension not found stays -1.
		Rect rect = new Rect(0, 0, -1, -1);
		if (!TextUtils.isEmpty(url)) {
			// The URL needs exactly one question mark; "a.jpg?width=640&height=480" gives
			// Rect(0,0,640,480), while a URL with no query keeps both values at -1.
			String[] tempStrs = url.split("\\?");
			if (tempStrs == null || tempStrs.length != 2) {
				return rect;
			}
			String urlParams = tempStrs[1];
			if (urlParams == null) {
				return rect;
			}
			tempStrs = urlParams.split("&");
			if (tempStrs == null || tempStrs.length <= 0) {
				return rect;
			}
			for (int i = 0, len = tempStrs.length; i < len; i++) {
				urlParams = tempStrs[i];
				if (urlParams == null) {
					continue;
				}
				String[] tempParams = urlParams.split("=");
				// Pairs without exactly one equals sign, such as "width=" or "a=b=c", are skipped.
				if (tempParams == null || tempParams.length != 2) {
					continue;
				}
				// Only all-digit values are accepted, so "width=-5" or "width=12px" leaves the
				// default in place.
				if (tempParams[0].equals("width")
						&& TextUtils.isDigitsOnly(tempParams[1])) {
					rect.right = Integer.parseInt(tempParams[1]);
				} else if (tempParams[0].equals("height")
						&& TextUtils.isDigitsOnly(tempParams[1])) {
					rect.bottom = Integer.parseInt(tempParams[1]);
				}
			}
		}
		return rect;
	}

	public String getFrom() {
		return mFrom;
	}

	public void setFrom(String mFrom) {
		this.mFrom = mFrom;
	}
	
	@Override
	public String getAuthorUserId() {
		// Drops the first 8 characters, the appkey prefix noted on mAuthorId; an id of 12
		// characters yields its last 4.
		return mAuthorId != null ? mAuthorId.substring(8) : null;
	}

	@Override
	public String getAuthorUserName() {
		return mAuthorName;
	}

	private void initMessageBody(){
		if(mSubType== 0xFF){
			mSubType = 0;
			if(IMChannel.DEBUG){
				throw new WXRuntimeException("是否设置了subType");
			}
		}
		// 2: 语音消息
		if (mSubType == 2) {
			// The anonymous bodies read and write this message's fields directly, so later setter
			// calls show up without rebuilding the body.
			mMessageBody = new YWAudioMessageBody() {

				@Override
				public int getPlayTime() {
					return mPlayTime;
				}

				@Override
				public int getFileSize() {
					return mFileSize;
				}

				@Override
				public String getContent() {
					return mContent;
				}

				@Override
				public YWMessageType.DownloadState getDownloadState() {
					return mHasDowndload;
				}

				@Override
				public void setHasDownload(YWMessageType.DownloadState state) {
					mHasDowndload = state;
				}

				@Override
				public int getDownloadProgress() {
					return mDownloadProgress;
				}

				@Override
				public void setHasRead(YWMessageType.ReadState state) {
					mHasRead = state;
				}

				@Override
				public YWMessageType.ReadState getHasRead() {
					return mHasRead;
				}
			};
		// 1, 4, 6: 图片类消息
		} else if (mSubType == 1
				|| mSubType == 4
				||mSubType == 6) {
			mMessageBody = new YWImageMessageBody() {

				@Override
				public int getWidth() {
					return mWidth;
				}

				@Override
				@Deprecated
				public String getOriContent() {
					// Asks for the big-image resolution through the resolution-aware getContent
					// below.
					return getContent(YWEnum.ShowImageResolutionType.BIG_IMAGE);
				}

				@Override
				public int getHeight() {
					return mHeight;
				}

				@Override
				public int getFileSize() {
					return mFileSize;
				}

				@Override
				@Deprecated
				public String getContent() {
					// Returns the preview URL, not mContent.
					return mPreviewUrl;
				}
				
				@Override
				public boolean hasOriginalImageAtServer() {
					return OriginalImageRelatedProcesser.hasOriginalImageAtServerJudgeByURL(mContent, Message.this);
				}

				@Override
				public String getContent(YWEnum.ShowImageResolutionType showImageResolutionType) {
					// OriginalImageRelatedProcesser picks between the full URL in mContent and the
					// preview URL for the requested resolution.
					return OriginalImageRelatedProcesser.getURLByShowImageResolutionType(showImageResolutionType, mContent, mPreviewUrl);
				}

				@Override
				public YWMessageType.DownloadState getDownloadState() {
					return mHasDowndload;
				}

				@Override
				public void setHasDownload(YWMessageType.DownloadState state) {
					mHasDowndload = state;
				}

				@Override
				public int getDownloadProgress() {
					return mDownloadProgress;
				}
			};
		// 8: 地理位置消息
		}else if(mSubType == 8){
			mMessageBody = new YWGeoMessageBody(){

				@Override
				public double getLongitude() {
					return mLongitude;
				}

				@Override
				public double getLatitude() {
					return mLatitude;
				}

				@Override
				public String getAddress() {
					return mContent;
				}};
				
		// 66, 17: 自定义消息
		}else if(mSubType == 66 
				|| mSubType == 17){
			mMessageBody = new YWCustomMessageBody();
			try {
				// Expects content shaped like
				// {"customize":...,"header":{"summary":...,"cstmMsgTrans":"1"}}, the same form
				// setMessageBody writes.
				JSONObject msgContent = new JSONObject(mContent);
				mMessageBody.setContent(msgContent.getString("customize"));
				JSONObject header = msgContent.getJSONObject("header");
				mMessageBody.setSummary(header.getString("summary"));
				//透传消息标记
				if(header.has(TRANSPARENT_FLAG)){
					String transp = header.getString(TRANSPARENT_FLAG);
					((YWCustomMessageBody)mMessageBody).setTransparentFlag(Integer.parseInt(transp));
				}
			} catch (Exception e) {
				// Any failure, such as content that is not JSON, a missing key or a flag that is
				// not numeric, falls back to the raw content as the body text.
				mMessageBody.setContent(mContent);
			}
		}else{
			// Any other subtype, including 0, uses the raw content as both body content and
			// summary.
			mMessageBody =  new YWMessageBody();
			mMessageBody.setContent(mContent);
			mMessageBody.setSummary(mContent);
		}
	}
	
	/**
	 * Used as the key both in the custom header JSON and in msgExInfo.
	 */
	public static final String TRANSPARENT_FLAG = "cstmMsgTrans";
	
	@Override
	public YWMessageBody getMessageBody() {
		// The body is built lazily; once built, it is kept until setContent or setMessageBody
		// replaces it.
		if(mMessageBody == null){
			initMessageBody();
		}
		return mMessageBody;
	}
	
	
	public void setMessageBody(YWMessageBody yWMessageBody) {
		// Any non-null body, custom or not, is wrapped into the custom JSON form and overwrites
		// mContent; a non-custom body is given flag 0. mSubType is not changed here.
		mMessageBody = yWMessageBody;
		if (yWMessageBody != null) {
			JSONObject jsonContent = new JSONObject();
			JSONObject header = new JSONObject();
			int transparent = 0;
			if (yWMessageBody instanceof YWCustomMessageBody) {
				transparent = ((YWCustomMessageBody) yWMessageBody)
						.getTransparentFlag();
			}
			try {
				header.put("summary", yWMessageBody.getSummary());
				header.put(TRANSPARENT_FLAG, String.valueOf(transparent));
				jsonContent.put("customize", mMessageBody.getContent());
				jsonContent.put("header", header);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mContent = jsonContent.toString();
			//将“透传消息”标记存到带系统扩展字段中
			msgExInfo.put(TRANSPARENT_FLAG, String.valueOf(transparent));
		}
	}

	public void setLongitude(double longtitude) {
		this.mLongitude = longtitude;
	}
	
	public void setLatitude(double latitude){
		this.mLatitude = latitude;
	}

	@Override
	public double getLongitude() {
		return mLongitude;
	}

	@Override
	public double getLatitude() {
		return mLatitude;
	}
	
	@Override
	public String getAuthorAppkey() {
		// Only the first 8 characters are passed to AccountInfoTools, so mAuthorId must hold at
		// least 8 characters.
		return mAuthorId != null ? AccountInfoTools.getAppKey(mAuthorId
				.substring(0, 8)) : null;
	}
	
	public void setDirection(int direction){
		this.direction = direction;
	}
	
	public int getDirection(){
		return direction;
	}
	
	public void setAtFlag(int flag){
		this.atFlag = flag;
	}
	
	public int getAtFlag(){
		return atFlag;
	}

	public void setAtUserList(List<String> atUserList) {
		this.atUserList = atUserList;
	}

	public List<String> getAtUserList() {
		return atUserList;
	}

	public void setIsAtMsgAck(boolean state){
		this.isAtMsgAck = state;
	}
	
	public void setAtMsgAckSendId(String sendId){
		this.atMsgAckSendId = sendId;
	}
	
	public void setAtMsgAckUUid(String uuid){
		this.atMsgAckUUid = uuid;
	}
	
	public boolean isAtMsgAck() {
		return isAtMsgAck;
	}

	public String getAtMsgAckUUid() {
		return atMsgAckUUid;
	}

	public String getAtMsgAckUid() {
		return atMsgAckSendId;
	}
	
	public void setAtMsgHasRead(boolean flag){
		this.isAtMsgHasRead = flag;
	}
	/**
	 * 设置这个message是否真正读取过
	 */
	public void setMsgReadStatus(int msgReallyReaded){
		reallyReaded = msgReallyReaded;
	}
	
	/**
	 * 这个message是否真正读取过
	 */
	public int getMsgReadStatus(){
		return reallyReaded;
	}
	
	
	public boolean isAtMsgHasRead() {
		return isAtMsgHasRead;
	}
	
	public boolean equals(Object o) {

		// Two messages are equal when they are the same class and share both the message id and
		// the author id.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Message message = (Message) o;

		if (mMsgId != message.mMsgId)
			return false;
		if (!TextUtils.equals(mAuthorId, message.getAuthorId()))
			return false;
		return true;
	}

	@Override 
	public int hashCode() {
		// Folds the 64-bit id into an int using only mMsgId, so messages that are equal always
		// share a hash code.
		int result = (int) (mMsgId ^ (mMsgId >>> 32));
		return result;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;

	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	
	public int getReadCount(){
		return readCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
	
	@Override
	public List<HashMap<String,String>> getAtMemberList() {
		return atMemberList;
	}
	public void setAtMemberList(List<HashMap<String, String>> atMemberList) {
		this.atMemberList = atMemberList;
	}
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Message");
		sb.append("{mMsgId=").append(mMsgId);
		sb.append(", atFlag=").append(atFlag);
		sb.append(", direction=").append(direction);
		sb.append(", mContent=").append(mCvsId);
		sb.append(", isAtMsgAck=").append(isAtMsgAck);
		sb.append(", atMsgAckSendId=").append(atMsgAckSendId);
		sb.append(", isAtMsgHasRead=").append(isAtMsgHasRead);
		sb.append(", mAuthorName=").append(mAuthorName);
		sb.append(", mAuthorId").append(mAuthorId);
		sb.append('}');
		return sb.toString();
	}
	
	@Override
	public YWEnum.SendImageResolutionType getSendImageResolutionType() {
		return imageResolutionType;
	}


	@Override
	public void setPushInfo(YWPushInfo pushInfo) {
		// Builds {"need":...,"info":{"title","sound","d"}} and stores it as a string under the
		// xpush key, replacing any earlier value.
		JSONObject pushObj = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			info.put("title", pushInfo.getPushTitle());
			info.put("sound", pushInfo.getPushSound());
			info.put("d", pushInfo.getPushCustomContent());
			pushObj.put("need", pushInfo.getNeedPush());
			pushObj.put("info", info);
		} catch (JSONException e) {
		}
		
		if(msgExInfo.get("xpush")!=null){
			msgExInfo.remove("xpush");
		}
	
		msgExInfo.put("xpush",pushObj.toString());
	}
	
	public YWPushInfo getPushInfo(){
		int needPush = 0;
		String title = null, sound = null, customContent = null;
		// Decodes the JSON written by setPushInfo; if it is missing or malformed, the result has
		// needPush 0 and null strings.
		String pushInfo = msgExInfo.get("xpush");
		if(!TextUtils.isEmpty(pushInfo)){
			try {
				JSONObject pushJson = new JSONObject(pushInfo);
				if(pushJson.has("need")){
					needPush = pushJson.getInt("need");
				}
				
				if(pushJson.has("info")){
					// getString returns the nested object as JSON text, which is then parsed
					// again.
					String info = pushJson.getString("info");
					if(!TextUtils.isEmpty(info)){
						JSONObject obj  = new JSONObject(info);
						if(obj.has("title")){
							title= obj.getString("title");
						}
						
						if(obj.has("sound")){
							sound = obj.getString("sound");
						}
						if(obj.has("d")){
							customContent = obj.getString("d");
						}
					}
				}
				
			} catch (JSONException e) {
			}
		}
		
		YWPushInfo info = new YWPushInfo(needPush, title, sound, customContent) ;
		return info;
	}
	
	@Override
	public void setSendImageResolutionType(YWEnum.SendImageResolutionType sendImageResolutionType) {
		this.imageResolutionType = sendImageResolutionType;
	}
	public Map<String, String> getMsgExInfo() {
		return msgExInfo;
	}
	public void setMsgExInfo(Map<String, String> msgExInfo) {
		this.msgExInfo = msgExInfo;
	}

	/**该消息是否是本地消息*/
	@Override
	public void setIsLocal(boolean isLocal) {
		// Passing false leaves mFrom unchanged, so a message already marked local stays local.
		if (isLocal) {
			mFrom = LOCAL;
		}
	}

	@Override
	public boolean getIsLocal() {
		// A message counts as local only when mFrom equals the LOCAL marker.
		if (!TextUtils.isEmpty(mFrom) && mFrom.equals(LOCAL)) {
			return true;
		}
		return false;
	}
}
