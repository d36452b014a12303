/*
 * Converts public-platform messages to and from JSON text for one IPubPackerMessage held for the
 * packer's life. packData reads the held item list and chooses the output shape from the first
 * item's interface: a news object with an articles array, or a single music or video object. Any
 * other first item gives an empty string. unpackData parses a JSON string, dispatches on its
 * msgType field and writes what it reads back into the same held message through setters. It
 * returns 0 on success and 1 on an unknown type or failed parse, with -1 for one text reply. The
 * image reader also asks the image packer service for preview dimensions.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubMessagePacker implements JsonPacker {
	/**
	 * Read by packData and written by every unpack reader; it is assigned only in the
	 * constructors.
	 */
	private IPubPackerMessage mMessage;
	/**
	 * Used only by imageFormJson, to turn the sender's image size into a preview size.
	 */
	private IImageMsgPacker mImageService;
	private static final String MSGTYPE = "msgType";
	
	private static final String TypeTEXT = "text";
	private static final String TypeIMAGE = "image";
	private static final String TypeAudio= "audio";
	private static final String TypeGEO= "geo";
	
	private static final String TypeNEWS = "news";
	private static final String ARTICLES = "articles";
	private static final String ARTICLETYPE="type";
	private static final String ITEMID="id";
	private static final String ITEMPRICE="price";
	private static final String TITLE="title";
	private static final String DESCRIPTION="description";
	private static final String PICURL="picUrl";
	private static final String LINKURL="url";
	private static final String CONTENT="content";
	private static final String UserTrack="userTrack";
	
	private static final String TYPEMUSIC="music";
	private static final String TypeVIDEO="video";
	private static final String PICHEIGHT="height";
	private static final String PICWIDTH="width";
	private static final String COVER="cover";
	private static final String PLAYTIME="playTime";
	private static final String LINK="link";
	private static final String AUDIOURL="audioUrl";
	private static final String FILESIZE="fileSize";
	private static final String LQMUSICURL="musicUrl";
	private static final String HQMUSICURL="hqMusicUrl";
	private static final String VEDIOURL="videoUrl";
	/**
	 * Text content that textFormJson treats as an error reply rather than as chat text.
	 */
	private static final String ERRNOTFANS="ErrNotFans";
	
	
	/**
	 * mImageService is still null here, so the check always passes and a default packer is built
	 * from the application held by IMChannel.
	 */
	public PubMessagePacker(IPubPackerMessage msg) {
		mMessage = msg;
		if (mImageService == null) {
			mImageService = new ImageMsgPacker(IMChannel.getApplication());
		}
	}
	
	/**
	 * With a null service, imageFormJson's inner catch absorbs the NullPointerException and the
	 * unscaled size is kept.
	 */
	public PubMessagePacker(IPubPackerMessage msg, IImageMsgPacker service) {
		mMessage = msg;
		mImageService = service;
	}
	
	@Override
	public String packData() {
		String content = "";
		// A null or empty item list yields the empty string without building any JSON.
		if (mMessage.getPubMessages() == null || mMessage.getPubMessages().size() == 0) {
			return content;
		}
		// Only the first item decides the format; music and video packing also read only this item
		// and ignore any later ones.
		IPublicPlatItemMsg msg = mMessage.getPubMessages().get(0);
		if (msg instanceof IPublicPlatImageItemMsg) {
			content = packNewsData();
		} else if (msg instanceof IPublicPlatMusicMsg) {
			content = packMusicData();
		} else if (msg instanceof IPublicPlatVideoMsg) {
			content = packVideoData();
		}
		
		
		return content;
	}
	
	private String packNewsData() {
		JSONObject json =  null;
		String content = "";
		try {
			json = new JSONObject();
			json.put(MSGTYPE, TypeNEWS);
			// The news envelope always carries an empty content key next to the articles array.
			json.put(CONTENT, "");
			
			JSONArray articleArr = new JSONArray();
			for (IPublicPlatItemMsg msgItem : mMessage.getPubMessages()) {
				// Type 1 items are cast to the image interface, so a type 1 item of any other
				// class throws ClassCastException. Other items store their own JSON text as
				// content, and it goes in as a nested object.
				switch (msgItem.getType()){
					case 1://新闻
						IPublicPlatImageItemMsg imageItemdMsg = (IPublicPlatImageItemMsg)msgItem;
						
						JSONObject article = getImageItemJsonObject(imageItemdMsg);
						articleArr.put(article);
						break;
					default:
						articleArr.put(new JSONObject(msgItem.getContent()));
						break;
				}
				
			}
			json.put(ARTICLES, articleArr);
			
			// content is assigned only after every article has been added, so a JSONException,
			// swallowed here without logging, returns the empty string rather than partial output.
			content = json.toString();
		} catch (JSONException e) {
		}
		return content;
	}

	
	/**
	 * Title, description, picture and link URLs, width, height and track are always put; id and
	 * price only for a positive id, so the constructor's -1 leaves both out.
	 */
	private JSONObject getImageItemJsonObject(IPublicPlatImageItemMsg imageItemdMsg)
			throws JSONException {
		JSONObject article = new JSONObject();
		article.put(ARTICLETYPE, imageItemdMsg.getType());
		article.put(TITLE, imageItemdMsg.getItemTitle());
		article.put(DESCRIPTION, imageItemdMsg.getItemDesc());
		article.put(PICURL, imageItemdMsg.getItemPicUrl());
		article.put(LINKURL, imageItemdMsg.getItemLinkUrl());
		article.put(PICWIDTH, imageItemdMsg.getItemImageWidth());
		article.put(PICHEIGHT, imageItemdMsg.getItemImageHeight());
		if(imageItemdMsg.getItemId() >0){
			article.put(ITEMID, imageItemdMsg.getItemId());
			article.put(ITEMPRICE, imageItemdMsg.getItemPrice());
		}
		
		article.put(UserTrack, imageItemdMsg.getUserTrack());
		return article;
	}
	
	private String packMusicData() {
		// packData calls this only when the first item implements the music interface, so the cast
		// holds.
		IPublicPlatMusicMsg music = (IPublicPlatMusicMsg)mMessage.getPubMessages().get(0);
		String content = "";
		try {
			JSONObject json = new JSONObject();
			json.put(MSGTYPE, TYPEMUSIC);
			json.put(TITLE, music.getTitle());
			json.put(DESCRIPTION, music.getDescription());
			json.put(LQMUSICURL, music.getLQMusicUrl());
			json.put(HQMUSICURL, music.getHQMusicUrl());
			json.put(COVER, music.getCover());
			json.put(LINK, music.getLink());
			json.put(PLAYTIME, music.getPlayTime());
			
			content = json.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		
		
		return content;
	}
	
	private String packVideoData() {
		// As with music, packData reaches this only after checking the first item's interface.
		IPublicPlatVideoMsg video = (IPublicPlatVideoMsg) mMessage.getPubMessages().get(0);
		String content = "";
		try {
			JSONObject json = new JSONObject();
			json.put(MSGTYPE, TypeVIDEO);
			json.put(TITLE, video.getTitle());
			json.put(DESCRIPTION, video.getDescription());
			json.put(VEDIOURL, video.getVideoUrl());
			json.put(COVER, video.getCover());
			json.put(LINK, video.getLink());
			json.put(PLAYTIME, video.getPlayTime());
			
			content = json.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		
		return content;
	}

	/**
	 * Returns 1 for empty input, malformed JSON, a missing msgType or an unrecognised one;
	 * otherwise it returns the matching reader's result. Type names are matched case-sensitively,
	 * so 'Text' is rejected.
	 */
	@Override
	public int unpackData(String reqData) {
		WxLog.d("PubMessagePacker", reqData);
		if (!TextUtils.isEmpty(reqData)) {
			try {
				JSONObject json = new JSONObject(reqData);
				String msgType = json.getString(MSGTYPE);
				if (TextUtils.equals(msgType, TypeTEXT)) {
					return textFormJson(json);
				} else if (TextUtils.equals(msgType, TypeIMAGE)) {
					return imageFormJson(json);
				} else if (TextUtils.equals(msgType, TypeAudio)) {
					return audioFromJson(json);
				} else if (TextUtils.equals(msgType, TypeGEO)) {
					return geoFromJson(json);
				} else if (TextUtils.equals(msgType, TypeNEWS)) {
					return newsFormJson(json);
				} else if (TextUtils.equals(msgType, TYPEMUSIC)) {
					return musicFormJson(json);
				} else if (TextUtils.equals(msgType, TypeVIDEO)) {
					return videoFormJson(json);
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return 1;//不支持的消息类型
		
	}
	
	/**
	 * Sub type 0 and the content are stored first, so for the not-fans reply the content is
	 * already set when the sub type becomes -2 and -1 is returned. A missing content key returns 1
	 * with sub type 0 already applied.
	 */
	private int textFormJson(JSONObject json) {
		int ret = 0;
		try {
			mMessage.setSubType(0);
			mMessage.setContent(json.getString(CONTENT));
			if(json.getString(CONTENT).equals(ERRNOTFANS))
			{
				mMessage.setSubType(-2);
				ret =-1;
			}
			
			
		} catch (JSONException e) {
			ret = 1;
		}
		
		return ret;
	}
	
	/**
	 * Sub type 4 is used when WXUtil.isGif accepts the URL and 1 otherwise. A missing picUrl
	 * returns 1 before anything is stored.
	 */
	private int imageFormJson(JSONObject json) {
		int ret = 0;
		try {
			String picUrl = json.getString(PICURL);
			if (WXUtil.isGif(picUrl)) {
				mMessage.setSubType(4);
			} else {			
				mMessage.setSubType(1);
			}

			mMessage.setContent(picUrl);
			int height=0;
			int width=0;
			// Both keys must be present; if either is missing, width and height stay 0 and a 0x0
			// rect goes to the service.
			if(json.has(PICHEIGHT) && json.has(PICWIDTH)){
				height= json.getInt(PICHEIGHT);
				width = json.getInt(PICWIDTH);
			}
			Rect rect = new Rect(0,0,width,height);
			try {
				// If the service throws, rect keeps the sender's size, because Rect(0,0,w,h)
				// reports width w and height h.
				rect = mImageService.getPreImageSize(rect);
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
			mMessage.setWidth(rect.width());
			mMessage.setHeight(rect.height());
			// The preview URL appends with '&', or '?' when there is no query yet. For example "a.jpg?k=1" with a 200x300 preview
			// becomes "a.jpg?k=1&width=200&height=300". Content keeps the raw URL.
			picUrl = picUrl + (picUrl.contains("?") ? "&" : "?") + "width=" + rect.width() + "&height=" + rect.height();
			mMessage.setImagePreviewUrl(picUrl);
			
		} catch (JSONException e) {
			ret = 1;
		}
		
		
		return ret;
	}
	
	private int audioFromJson(JSONObject json) {
		// ret becomes 0 only after the audio URL and play time are both read; sub type 2, and
		// perhaps the content, may already be set when it returns 1.
		int ret = 1;
		
		try {
			mMessage.setSubType(2);
			mMessage.setContent(json.getString(AUDIOURL));
			mMessage.setPlayTime(json.getInt(PLAYTIME));
			// fileSize is optional and keeps whatever the message held before when absent.
			if(json.has(FILESIZE))
				mMessage.setFileSize(json.getInt(FILESIZE));

			ret = 0;
		} catch (JSONException e) {
		}
		
		return ret;
	}
	
	private int geoFromJson(JSONObject json) {
		int ret = 1;
		
		try {
			// Sub type 8 is set before parsing, so a missing content key still leaves it applied
			// while 1 is returned.
			mMessage.setSubType(8);
			MessageItem msgItem = new MessageItem();
			// The temporary MessageItem passed to WXUtil.convertGeoMsg is then read for latitude,
			// longitude and content, which are copied onto the held message.
			WXUtil.convertGeoMsg(json.getString(CONTENT), msgItem);
			mMessage.setLatitude(msgItem.getLatitude());
			mMessage.setLongitude(msgItem.getLongitude());;
			mMessage.setContent(msgItem.getContent());
			ret = 0;
		} catch (JSONException e) {
		}
		
		return ret;
	}
	
	private int newsFormJson(JSONObject json) {
		int ret = 1;
		try {
			// A top-level userTrack is stored only when it is a JSON object; a string or number
			// there is skipped.
			JSONObject userTrackJsonObject =  json.optJSONObject(UserTrack);
			if(userTrackJsonObject!=null)
             mMessage.setUsertrack(userTrackJsonObject.toString());
				
			// A missing articles key returns 1, and so does any error that getItemList throws.
			JSONArray array = json.getJSONArray(ARTICLES);
			List<IPublicPlatItemMsg>  itemList = getItemList(array);

			// An array that yields no items leaves the previous item list in place, yet still
			// returns 0.
			if (itemList.size() > 0) {
				mMessage.setPubItems(itemList);
			}
			ret = 0;
		} catch (JSONException e) {
		}
		
		return ret;
	}
	
	
	/**
	 * Both music URLs are required; if one is missing, 1 is returned and the item list is
	 * untouched, because setPubItems is the last step. Other keys are optional.
	 */
	private int musicFormJson(JSONObject json) {
		int ret = 1;
		try {
			PublicPlatMusicMsg msg = new PublicPlatMusicMsg();
			if(json.has(TITLE))
				msg.setTitle(json.getString(TITLE));
			if(json.has(DESCRIPTION))
				msg.setDescription(json.getString(DESCRIPTION));
			// Reading a required key throws JSONException when it is absent, which skips straight
			// to the catch.
			msg.setLQMusicUrl(json.getString(LQMUSICURL));
			msg.setHQMusicUrl(json.getString(HQMUSICURL));
			if(json.has(COVER))
				msg.setCover(json.getString(COVER));
			if(json.has(PLAYTIME))
				msg.setPlayTime(json.getLong(PLAYTIME));
			if(json.has(LINK))
				msg.setLink(json.getString(LINK));
				
			List<IPublicPlatItemMsg> itemLists = new ArrayList<IPublicPlatItemMsg>();
			itemLists.add(msg);
			
			mMessage.setPubItems(itemLists);
			ret = 0;
		} catch (JSONException e) {
		}
		
		return ret;
	}
	
	/**
	 * Only the video URL is required. Title, description, cover, play time and link are read when
	 * present, and the new item replaces the whole list.
	 */
	private int videoFormJson(JSONObject json) {
		int ret = 1;
		try {
			PublicPlatVideoMsg msg = new PublicPlatVideoMsg();
			if(json.has(TITLE))
				msg.setTitle(json.getString(TITLE));
			if(json.has(DESCRIPTION))
				msg.setDescription(json.getString(DESCRIPTION));
			
			msg.setVideoUrl(json.getString(VEDIOURL));
			if(json.has(COVER))
				msg.setCover(json.getString(COVER));
			if(json.has(PLAYTIME))
				msg.setPlayTime(json.getLong(PLAYTIME));
			if(json.has(LINK))
				msg.setLink(json.getString(LINK));
				
			List<IPublicPlatItemMsg> itemLists = new ArrayList<IPublicPlatItemMsg>();
			itemLists.add(msg);
			
			mMessage.setPubItems(itemLists);
			ret = 0;
		} catch (JSONException e) {
		}
		
		return ret;
	}
	
	
	
	/**
	 * Turns each element of articles into an item in array order. Type 1 needs title, picUrl and
	 * description; if one is missing or any later read fails, that item is dropped and the loop
	 * goes on. A non-object element or a non-integer type aborts the whole list with
	 * JSONException.
	 */
	private List<IPublicPlatItemMsg> getItemList(JSONArray array)
			throws JSONException {
		List<IPublicPlatItemMsg> itemList = new ArrayList<IPublicPlatItemMsg>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonItem = array.getJSONObject(i);
			// An article with no type key is read as a news item, so
			// {'title':'t','picUrl':'p','description':'d'} gets type 1.
			if(!jsonItem.has(ARTICLETYPE)){
				jsonItem.put(ARTICLETYPE, 1);
			}
			int type = jsonItem.getInt(ARTICLETYPE);

			switch (type) {
			case 1:
				try {
					PublicPlatImageItemMsg imageItemdMsg = new PublicPlatImageItemMsg();
					imageItemdMsg.setItemTitle(jsonItem.getString(TITLE));//标题-必填
					imageItemdMsg.setItemPicUrl(jsonItem.getString(PICURL));//图片-必填
					imageItemdMsg.setItemDesc(jsonItem.getString(DESCRIPTION));//描述-必填
					
					// As at the top level, a track is kept only when it is a JSON object and is
					// stored as its text.
					JSONObject trackObject = jsonItem.optJSONObject(UserTrack);
					if(trackObject!=null){
						imageItemdMsg.setUserTrack(trackObject.toString());
					}
					///-------------可选-----------------
					if (jsonItem.has(PICWIDTH)) {
						imageItemdMsg.setPicWidth(jsonItem.getInt(PICWIDTH));
					}
					
					if (jsonItem.has(PICHEIGHT)) {
						imageItemdMsg.setPicHeight(jsonItem.getInt(PICHEIGHT));
					}
					
					if(jsonItem.has(LINKURL))
						imageItemdMsg.setItemLinkUrl(jsonItem.getString(LINKURL));
					
					// Price is read only alongside an id; an id of 0 or less is stored, but
					// packing later omits both id and price.
					if(jsonItem.has(ITEMID)){
						imageItemdMsg.setItemId(jsonItem.getLong(ITEMID));
						if (jsonItem.has(ITEMPRICE)) {
							imageItemdMsg.setItemPrice(jsonItem.getString(ITEMPRICE));
						}
					}
					itemList.add(imageItemdMsg);
				} catch (JSONException e) {

				}catch (IllegalArgumentException e) {

				}
				
				break;

			default:
				PublicPlatItemMsg tMsg = new PublicPlatItemMsg();
				// The item's JSON text is stored with its type key included, and packNewsData
				// parses it back into a nested object.
				tMsg.setContent(jsonItem.toString());
				itemList.add(tMsg);
				break;
			}
		}
		return itemList;
	}
	
}
