/*
 * Static factories that build outgoing chat messages. Each method creates a Message or one of its
 * subclasses and stamps a numeric subtype that selects the kind of message. It fills in only the
 * fields that kind uses, and most methods also give the message a fresh UUID as its id. The image
 * builders share one private helper, and every tribe @ builder starts from createTextMessage and
 * then attaches @ data to that text message. The class holds no state besides one constant, so the
 * methods can be called in any order and never affect each other.
 */
package com.alibaba.mobileim.conversation;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.message.card.CardMessagPacker;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.model.message.CardMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.ProfileCardMessage;
import com.alibaba.mobileim.lib.model.message.ShareMessage;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class YWMessageChannel {
    /**
     * Single size applied to both width and height of sticker messages, so every sticker message
     * is laid out as an 80 by 80 square.
     */
    private static final int GIF_WIDTH = 80;
    protected YWMessageChannel(){

    }

    /**
     * 创建文本消息
     * @param content
     * @return
     */
    public static YWMessage createTextMessage(String content){
        Exist.b(Exist.a() ? 1 : 0);
        Message message = new Message();
        // A new UUID on every call keeps two messages with identical text distinct.
        message.setMsgId(WXUtil.getUUID());
        message.setSubType(0); //设置消息subtype，0为文本消息
        message.setContent(content);
        return message;
    }
    
    /**
     * 构造本地系统消息
     * @return
     */
    public static YWMessage createLocalSystemMessage(String content) {
    	Exist.b(Exist.a() ? 1 : 0);
        Message message = new Message();
        message.setMsgId(WXUtil.getUUID());
        message.setSubType(-1); //设置消息subtype，-1为本地系统消息
        message.setContent(content);
        // The sender is the fixed string "local" rather than an account id;
        // createTradeFocusMessage sets the same value.
        message.setFrom("local");
        
        return message;
    }
    
    /**
     * 构造图片类型的消息
     * 
     * @param url
     *            对方接收时通过该url获取图片内容
     * @param preUrl
     *            预览图或者压缩图的url，对方接收时通过该url获取压缩图内容
     * @param width
     *            图片宽度
     * @param height
     *            图片高度
     * @param size
     *            图片大小
     * @param mimeType 图片类型
     * @param type 发送的图片分辨率
     * @return 聊天消息
     */
    public static YWMessage createImageMessage(String url, String preUrl, int width,
            int height, int size, String mimeType, YWEnum.SendImageResolutionType type) {
    	Exist.b(Exist.a() ? 1 : 0);
        // Builds the common image fields first, then adds the resolution choice that the
        // six-argument overload leaves unset.
        Message message = createMessage(url, preUrl, width, height, size, mimeType);
        message.setSendImageResolutionType(type);
        return message;
    }


	/**
	 * 构造图片类型的消息
	 * 
	 * @param url
	 *            对方接收时通过该url获取图片内容
	 * @param preUrl
	 *            预览图或者压缩图的url，对方接收时通过该url获取压缩图内容
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 * @param size
	 *            图片大小
	 * @param mimeType 图片类型
	 * @return 消息对象
	 */
	public static YWMessage createImageMessage(String url, String preUrl, int width, int height, int size,
			String mimeType) {
		Exist.b(Exist.a() ? 1 : 0);
		// Delegates through createImageMessag, which calls the same helper, so both public
		// overloads produce identical subtype-1 messages except for the resolution type.
		return createImageMessag(url,preUrl,width,height,size,mimeType);
	}
	
    /**
     * Public variant reached from the six-argument createImageMessage; it returns the helper's
     * result unchanged.
     */
    public static YWMessage createImageMessag(String url, String preUrl, int width,
            int height, int size, String mimeType) {
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = createMessage(url, preUrl, width, height, size, mimeType);
		return message;
	}
    
	/**
	 * Shared builder for every image message: the URL becomes the content, the preview URL is kept
	 * separately, and subtype 1 marks the message as an image. Width and height are stored twice,
	 * once as plain values and once as an original-size Rect. For a 640 by 480 picture the Rect is
	 * (0, 0, 640, 480), so its width and height equal the inputs.
	 */
	private static Message createMessage(String url, String preUrl, int width, int height, int size, String mimeType) {
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setWidth(width);
		message.setHeight(height);
		message.setOriImageSize(new Rect(0, 0, width,   height));
		message.setFileSize(size);
		message.setMimeType(mimeType);
		message.setSubType(1);
		message.setContent(url);
		message.setPreviewUrl(preUrl);
        return message;
    }
    /**
     * 构造语音类型的消息
     * @param url   对方接收时通过该url获取语音内容
     * @param playTime  播放时长
     * @param size      语音大小
     * @param mimeType  语音类型
     * @return 消息对象
     */
    public static YWMessage createAudioMessage(String url, int playTime,
                                                int size, String mimeType) {
    	Exist.b(Exist.a() ? 1 : 0);
        Message message = new Message();
        message.setMsgId(WXUtil.getUUID());
        // Subtype 2, with the URL as content; playTime and size are stored as given with no range
        // check, so zero or negative values pass through.
        message.setSubType(2);
        message.setContent(url);
        message.setFileSize(size);
        message.setMimeType(mimeType);
        message.setPlayTime(playTime);
        return message;
    }
    
    /**
     * 构建淘宝表情消息
     * @param gifPath 表情图片路径
     * @return 消息对象
     */
    public static YWMessage createTBGifMessage(String gifPath){
    	Exist.b(Exist.a() ? 1 : 0);
    	Message message = new Message();
    	message.setMsgId(WXUtil.getUUID());
    	// Subtype 4; the same path serves as both content and preview URL, and the mime type is
    	// fixed to gif whatever the file is.
    	message.setSubType(4);
    	message.setContent(gifPath);
    	message.setPreviewUrl(gifPath);
    	message.setMimeType("gif");
    	message.setHeight(GIF_WIDTH);
    	message.setWidth(GIF_WIDTH);
    	return message;
    }
    
    /**
     * 创建一个位置消息
     * @param lat   纬度
     * @param lng   经度
     * @param desc  地址描述
     * @return
     */
	public static YWMessage createGeoMessage(double lat, double lng, String desc) {
		Message locationMessage = new Message();
		locationMessage.setMsgId(WXUtil.getUUID());
		// Subtype 8; coordinates are stored as raw doubles without range checks, and the address
		// description goes into the content.
		locationMessage.setSubType(8);
		locationMessage.setLatitude(lat);
		locationMessage.setLongitude(lng);
		locationMessage.setContent(desc);
		return locationMessage;
	}

    /**
     * 创建自定义消息
     * @param body 消息体
     * @return
     */
	public static YWMessage createCustomMessage(YWMessageBody body) {
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Subtype 66 carries the caller's body object instead of text content;
		// createTribeCustomMessage differs only by using subtype 17.
		message.setSubType(66);
		message.setMessageBody(body);
		return message;
	}
	
    /**
     * 创建群自定义消息
     * @param body 消息体
     * @return
     */
	public static YWMessage createTribeCustomMessage(YWMessageBody body) {
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(17);
		message.setMessageBody(body);
		return message;
	}


	/**
	 * 创建商品关注消息
	 * @param itemId 淘宝商品id
	 * @return 消息对象
	 */
	public static YWMessage createGoodsFocusMessage(String itemId) {
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Goods-focus and order-focus messages share subtype 9 and are told apart only by the
		// content prefix: item 123 gives "itemsId=123" here and "$bizOrder.itemID:123" in
		// createOrderFocusMessage.
		message.setSubType(9);
		message.setContent("itemsId="+itemId);
		return message;
	}
	
	/**
	 * 创建订单关注消息
	 * @param itemId 淘宝订单 id
	 * @return
	 */
	public static YWMessage createOrderFocusMessage(String itemId){
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(9);
		message.setContent("$bizOrder.itemID:"+itemId);
		return message;
	}

	/**
	 * 创建自动回复消息
	 * @param serviceType 服务类型
	 * @param resultData 结果数据
	 * @param fromId 自动回复消息发送方
	 * @param targetId 自动回复消息接收方
	 * @return
	 */
	public static YWMessage createAutoReplyRsp(String serviceType,
			JSONObject resultData, String fromId, String targetId) {
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		// Request JSON with four keys; a null resultData or a null id is dropped by JSONObject.put
		// rather than written as null.
		JSONObject jbRequest = new JSONObject();
		try {
			jbRequest.put("serviceType", serviceType);
			jbRequest.put("data", resultData);
			jbRequest.put("fromId", fromId);
			jbRequest.put("toId", targetId);
			// Subtype and content are set inside the try. If a put throws, the error is logged and
			// the message is still returned with neither field set.
			message.setSubType(67);
			message.setContent(jbRequest.toString());
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return message;
	}

	public static YWMessage createProfileCardMessage(String uid,
			String headUrl, String name, String mark, String shopId, int cardType) {
    	Exist.b(Exist.a() ? 1 : 0);
		ProfileCardMessage message = new ProfileCardMessage();
		message.setMsgId(WXUtil.getUUID());
		// Subtype 52; name is stored as the signature and mark as the show name.
		message.setSubType(52);
		message.setProfileCardUserId(uid);
		message.setProfileCardAvatarUrl(headUrl);
		message.setProfileCardSignature(name);
		message.setProfileCardShowName(mark);
		message.setShopId(shopId);
		message.setProfileType(cardType);
		return message;

	}
    
	public static YWMessage createCardMessage(String cardId, String cardContent, String mediaContent,
			String imageUrl, String iconUrl, int status) {
    	Exist.b(Exist.a() ? 1 : 0);   	
		CardMessage message = new CardMessage();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(20);
		message.setCardId(cardId);
		message.setCardMessage(cardContent);
		message.setCardAudioUrl(mediaContent);
		message.setCardImageUrl(imageUrl);
		message.setCardHeadUrl(iconUrl);
		// The status argument is stored in the card's audio-time field.
		message.setCardAudioTime(status);
		message.setHasDownload(YWMessageType.DownloadState.success); //名片的下载状态默认为DownloadState.success
		// Packing reads the fields set above, so it must come after them; the packed string
		// becomes the message content.
		CardMessagPacker co = new CardMessagPacker(message);
		message.setContent(co.packData());
		return message;
	}

	/**
	 * 创建分享消息
	 * @param msg 分享消息内容
	 * @return
	 */
	public static YWMessage createShareMessage(IShareMsg msg) {
    	Exist.b(Exist.a() ? 1 : 0);
		// Subtype 55; each field is copied from the share source through its getter, so msg must
		// not be null.
		ShareMessage message = new ShareMessage();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(55);
		message.setText(msg.getText());		
		message.setTitle(msg.getTitle());
		message.setShareMsgSubtype(msg.getShareMsgSubtype());
		message.setImage(msg.getImage());
		message.setLink(msg.getLink());
		message.setShareMsgItems(msg.getShareMsgItems());
		message.setImgHeight(msg.getImgHeight());
		message.setImgWidth(msg.getImgWidth());
		message.setFeedId(msg.getFeedId());		
		message.setSnsId(msg.getSnsId());
		message.setOriginalType(msg.getOriginalType());		
		return  message;
	}
	
	/**
	 * 创建交易关注消息
	 * @param itemId 无线商品id
	 * @param authorId 消息发送方
	 * @param conversationId 会话id
	 * @param tradeFocusType 交易关注消息类型
	 * @param time 关注时间
	 * @return
	 */
	public static Message createTradeFocusMessage(String itemId, String authorId, String conversationId, int tradeFocusType, long time){
		// Unlike the other builders, the subtype comes from the caller and the concrete Message
		// type is returned, with author, conversation and time filled in.
		Message tbMessage = new Message();
		tbMessage.setMsgId(WXUtil.getUUID());
		tbMessage.setSubType(tradeFocusType);
		tbMessage.setContent(itemId);
		tbMessage.setAuthorId(authorId);
		tbMessage.setConversationId(conversationId);
		tbMessage.setFrom("local");
		tbMessage.setTime(time);
		return tbMessage;
	}
	
	/**
	 * 创建@消息
	 * @param content 消息内容
	 * @param atUidList @列表
	 * @param atFlag @标记（1：@指定成员，2：@全体）
	 * @return
	 */
	public static YWMessage createTribeAtMessage(String content, List<String> atUidList, int atFlag){
		Exist.b(Exist.a() ? 1 : 0);
		// Builds a text message and tags it for @ mentions. Each id gets the account prefix for
		// the current app key, so ids ["a", "b"] with prefix P become ["Pa", "Pb"]. Flag 2 marks
		// an @-all message and attaches no list. Flag 1 attaches the list with read count 0 and an
		// unread count equal to the number of ids. Any other flag, or flag 1 with a null or empty
		// list, yields a plain text message.
		List<String> atList = null;
		if(atUidList != null){
			atList = new ArrayList<String>(atUidList.size());
			YWAPI.getInstance();
			String prefix = AccountInfoTools.getPrefix(YWChannel.getAppKey());
			for(int i=0;i<atUidList.size();i++){
				atList.add(prefix + atUidList.get(i));
			}
		}
		YWMessage result = YWMessageChannel.createTextMessage(content);
		if(result == null)
			return result;
		if(atFlag == 2){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
			}
		}else if(atList != null && atList.size()>0 && atFlag == 1){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
				((Message)result).setReadCount(0);
				((Message)result).setUnreadCount(atUidList.size());
				((Message)result).setAtUserList(atList);
			}
		}
		return result;
	}

	
	/**
	 * 创建@消息
	 * @param content 消息内容
	 * @param atNickMapList @列表
	 * @param atFlag @标记（1：@指定成员，2：@全体）
	 * @return
	 */
	public static YWMessage createTribeAtMessageWithNick(String content, List<HashMap<String, String>> atNickMapList, int atFlag){
		Exist.b(Exist.a() ? 1 : 0);
		
		// Rewrites the uid of each caller map in place by prepending the prefix, so the caller's
		// maps are changed. A map with no uid entry gets the prefix followed by "null".
		if(atNickMapList != null){
			String prefix = AccountInfoTools.getPrefix(YWAPI.getAppKey());
			for(int i=0;i<atNickMapList.size();i++){
				HashMap<String, String> map = atNickMapList.get(i);
				String uid = map.get("uid");
				map.put("uid", prefix + uid);
			}
		}
		// From here the tagging matches createTribeAtMessage, except that the maps are attached as
		// the member list and the unread count is the number of maps.
		YWMessage result = YWMessageChannel.createTextMessage(content);
		if(result == null)
			return result;
		if(atFlag == 2){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
			}
		}else if(atNickMapList != null && atNickMapList.size()>0 && atFlag == 1){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
				((Message)result).setReadCount(0);
				((Message)result).setUnreadCount(atNickMapList.size());
				((Message)result).setAtMemberList(atNickMapList);
			}
		}
		return result;
	}
	
	/**
	 * 创建@消息
	 * @param atTribeMemberList @的群成员列表
	 * @param content 消息内容
	 * @param atFlag @标记（1：@指定成员，2：@全体）
	 * @return
	 */
	public static YWMessage createTribeAtMessageWithNick(List<YWTribeMember> atTribeMemberList, String content, int atFlag){
		Exist.b(Exist.a() ? 1 : 0);
		List<HashMap<String, String>> atNickMapList = null;
		// A null member list returns null instead of a message, whereas the other @ builders fall
		// back to plain text.
		if(atTribeMemberList == null)
			return null;
		else {
			atNickMapList = new ArrayList<HashMap<String,String>>();
			for(YWTribeMember ywTribeMember : atTribeMemberList){
				// Null members are skipped; every other member becomes a map of displayName (the
				// tribe nickname) and prefixed uid.
				if(ywTribeMember != null){
					HashMap<String, String> hasMap = new HashMap<String, String>();
					hasMap.put("displayName", ywTribeMember.getTribeNick());
					String prefix = AccountInfoTools.getPrefix(ywTribeMember.getAppKey());
					// If the member's own app key gives an empty prefix, the current channel app
					// key supplies it instead.
					if(TextUtils.isEmpty(prefix)){
						YWAPI.getInstance();
						prefix = AccountInfoTools.getPrefix(YWChannel.getAppKey());
					}
					hasMap.put("uid", prefix + ywTribeMember.getUserId());
					atNickMapList.add(hasMap);
				}
			}
		}
		
		YWMessage result = YWMessageChannel.createTextMessage(content);
		if(result == null)
			return result;
		if(atFlag == 2){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
			}
		}else if(atTribeMemberList != null && atTribeMemberList.size()>0 && atFlag == 1){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
				((Message)result).setReadCount(0);
				((Message)result).setUnreadCount(atTribeMemberList.size());
				((Message)result).setAtMemberList(atNickMapList);
			}
		}
		return result;
	}
	
	/**
	 * 给旺信Demo用@消息
	 * @param content
	 * @param atUidList
	 * @param atFlag
	 * @return
	 */
	public static YWMessage createTribeAtMessageForWangXin(String content, List<String> atUidList, int atFlag){
		Exist.b(Exist.a() ? 1 : 0);
		// Same tagging as createTribeAtMessage, but the ids are attached exactly as given, with no
		// account prefix added.
		YWMessage result = YWMessageChannel.createTextMessage(content);
		if(result == null)
			return result;
		if(atFlag == 2){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
			}
		}else if(atUidList != null && atUidList.size()>0 && atFlag == 1){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
				((Message)result).setReadCount(0);
				((Message)result).setUnreadCount(atUidList.size());
				((Message)result).setAtUserList(atUidList);
			}
		}
		return result;
	}

	
	/**
	 * 创建含@消息
	 * @param content 消息内容
	 * @param atNickMapList @列表
	 * @param atFlag @标记（1：@指定成员，2：@全体）
	 * @return
	 */
	public static YWMessage createTribeAtMessageWithNickForWangXin(String content, List<HashMap<String, String>> atNickMapList, int atFlag){
		Exist.b(Exist.a() ? 1 : 0);

		// Like the first createTribeAtMessageWithNick, but the caller's maps are attached
		// unchanged, with no uid prefixing.
		YWMessage result = YWMessageChannel.createTextMessage(content);
		if(result == null)
			return result;
		if(atFlag == 2){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
			}
		}else if(atNickMapList != null && atNickMapList.size()>0 && atFlag == 1){
			if(result instanceof Message){
				((Message)result).setAtFlag(atFlag);
				((Message)result).setReadCount(0);
				((Message)result).setUnreadCount(atNickMapList.size());
				((Message)result).setAtMemberList(atNickMapList);
			}
		}
		return result;
	}
	
	/**
	 * 创建模板消息
	 * @param reqData 消息内容
	 * @param msgTemplateName 模板名称
	 */
	public static YWMessage createTemplateMessage(String reqData, String msgTemplateName){
    	Exist.b(Exist.a() ? 1 : 0);
		Message message = new Message();
		// Subtype 65; the template name is carried in the mime type field and the request data as
		// the content.
		message.setSubType(65);
		message.setContent(reqData);
		message.setMimeType(msgTemplateName);
		return message;
	}

}
