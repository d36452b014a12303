/*
 * Keeps an image message's resolution choice, big image or original image, in step with its URLs,
 * upload parameters and JSON extension data. When a message is sent, the choice is written as
 * YWOriginalImage 0 or 1 into the request map and into extData, and as YWOriginalImage and
 * YWShowOriginal query markers appended to the content URL. For offline or cloud-synced messages,
 * the choice is read back from extData or from the content URL, and the content is rewritten to
 * match. Preview URLs are built from the width and height query values in the content, scaled by
 * ImageMsgPacker, given a size suffix for GIFs and tagged with thumb size parameters. All methods
 * are static and share no mutable state.
 */
package com.alibaba.util;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginalImageRelatedProtocolProcesser {
	/**
	 * Query parameter names added by generateNewSizeThumnailImageUrl; a URL that already contains
	 * either name gets no new size parameters.
	 */
	private static final String THUMBHEIGHT = "thumb_height";
	private static final String THUMBWIDTH = "thumb_width";
	private static String TAG = OriginalImageRelatedProtocolProcesser.class.getSimpleName();

	/**
	 * Acts only on sub-types accepted by isOriginalPicRelatedType and judges the current content
	 * URL; any result other than original, including a non-http URL, sets BIG_IMAGE.
	 */
	public static void reworkMessageToSetSendImageResolutionByURL(WXMsgSendHandler.ISendImageMsg mIWxMsg) {
		if (isOriginalPicRelatedType(mIWxMsg)) {
			String lastUrl = mIWxMsg.getContent();
			if (OriginalImageRelatedProtocolProcesser.hasOriginalImageAtServerJudgeByURL(lastUrl, mIWxMsg)) {
				mIWxMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
			} else {
				mIWxMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
			}
		}
	}

	public static String generateNewSizeThumnailImageUrl(String imagePreUrl, int nowSetWidth, int nowSetHeight) {
		String newSizeThumnailImageUrl = "";
		if (!TextUtils.isEmpty(imagePreUrl)) {
			newSizeThumnailImageUrl = imagePreUrl;
			if (imagePreUrl.indexOf('?') == -1) {
				newSizeThumnailImageUrl = new StringBuilder(newSizeThumnailImageUrl).append("?").toString();
			}
			if (!TextUtils.isEmpty(newSizeThumnailImageUrl) && !newSizeThumnailImageUrl.contains(THUMBWIDTH) &&!newSizeThumnailImageUrl.contains(THUMBHEIGHT)) {
				newSizeThumnailImageUrl = new StringBuilder(newSizeThumnailImageUrl).append("&").append(THUMBWIDTH).append("=").append(nowSetWidth).append("&").append(THUMBHEIGHT).append("=").append(nowSetHeight).toString();
			}	
		}
		return newSizeThumnailImageUrl;

	}

	//使用一种SendImageResolutionType去修改另一种的SendImageResolutionType和Url，目前使用keyMessage的类型去改变noKeyMessage的类型
	public static void reworkImageMessageBySendImageResolutionType(WXMsgSendHandler.ISendImageMsg keyMessage , WXMsgSendHandler.ISendImageMsg noKeyMessage) {
		// Nothing happens unless noKeyMessage is an original-picture sub-type. Its content is
		// rewritten only when it has no YWOriginalImage marker yet, but keyMessage then receives
		// its content and preview URL in either case, so both end with the same URLs.
		if (isOriginalPicRelatedType(noKeyMessage)) {
			if (keyMessage.getSendImageResolutionType() == YWEnum.SendImageResolutionType.BIG_IMAGE && !noKeyMessage.getContent().contains("YWOriginalImage")) {
				noKeyMessage.setContent(reworkURLBasedOnSendImageResolution(noKeyMessage, YWEnum.SendImageResolutionType.BIG_IMAGE));
				noKeyMessage.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
			} else if (keyMessage.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE && !noKeyMessage.getContent().contains("YWOriginalImage")) {  
				noKeyMessage.setContent(reworkURLBasedOnSendImageResolution(noKeyMessage, YWEnum.SendImageResolutionType.ORIGINAL_IMAGE));
				noKeyMessage.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
			} 
			keyMessage.setContent(noKeyMessage.getContent());
			keyMessage.setPreviewUrl(noKeyMessage.getImagePreUrl());	
		}
	}

	public static String reworkURLBasedOnSendImageResolution(WXMsgSendHandler.ISendImageMsg noKeyMessage, YWEnum.SendImageResolutionType sendImageResolutionType) {
		// Sub-types that fail the check and resolution types other than big or original return the
		// content unchanged.
		String newUrl = noKeyMessage.getContent();
		if (isOriginalPicRelatedType(noKeyMessage)) {
			if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE) {
				//先去掉已有的参数，避免后缀重复出现多个&YWOriginalImage=1&YWShowOriginal=1
				if (noKeyMessage
						.getContent().contains("taobaocdn")) {
					newUrl = new StringBuilder(noKeyMessage.getContent())
					.append("?").append("YWOriginalImage" + "=0")
					.append("&").append("YWShowOriginal" + "=1")
					.toString();
				} else {
					// Example: "u?a=1&YWOriginalImage=1&YWShowOriginal=1" loses both old markers
					// and becomes "u?a=1&YWOriginalImage=0&YWShowOriginal=1"; content with no
					// markers just gains the suffix.
					newUrl = new StringBuilder(noKeyMessage.getContent()
							.replaceAll(
									"&" + "YWOriginalImage" + "=0", "")
									.replaceAll(
											"&" + "YWOriginalImage" + "=1", "")
											.replaceAll("&" + "YWShowOriginal" + "=1",
													"").replaceAll("&" + "YWShowOriginal" + "=0",
															""))
															.append("&").append("YWOriginalImage" + "=0")
															.append("&").append("YWShowOriginal" + "=1")
															.toString();
				}
			} else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
				// Same layout as the big-image case, with YWOriginalImage set to 1.
				if (noKeyMessage
						.getContent().contains("taobaocdn")) {
					newUrl = new StringBuilder(noKeyMessage.getContent())
					.append("?").append("YWOriginalImage" + "=1")
					.append("&").append("YWShowOriginal" + "=1")
					.toString();
				} else {
					newUrl = new StringBuilder(noKeyMessage.getContent()
							.replaceAll(
									"&" + "YWOriginalImage" + "=0", "")
									.replaceAll(
											"&" + "YWOriginalImage" + "=1", "")
											.replaceAll("&" + "YWShowOriginal" + "=1",
													"").replaceAll("&" + "YWShowOriginal" + "=0",
															""))
															.append("&").append("YWOriginalImage" + "=1")
															.append("&").append("YWShowOriginal" + "=1")
															.toString();
				}
			}
		}
		return newUrl;
	}

	/**
	 * disconnect后重连获取的离线聊天记录&& 云端同步的消息
	 * 增加对extData的处理
	 * @throws JSONException 
	 */
	public static void useExtDataToProcessCloudSyncPicMessage(MessageItem messageItem , JSONObject jsonObject) throws JSONException {
		if (IMChannel.DEBUG) {
			if (jsonObject != null) {
				WxLog.d(TAG+"@OriginalPic", "［漫游］ jsonObject： " + jsonObject.toString());
			}
		}
		// Any exception below, such as a null jsonObject or a missing w or h inside imgSize, is
		// logged and swallowed, so the later sections are skipped.
		try {  
			if (jsonObject.has("imgSize")) {
				JSONObject imgSizeObj = jsonObject
						.getJSONObject("imgSize");
				int imgWidth = imgSizeObj.getInt("w");
				int imgHeight = imgSizeObj.getInt("h");
				if (IMChannel.DEBUG) {
					WxLog.d(TAG+"@OriginalPic", "漫游，带下来imgWidth = " + imgWidth + " , imgHeight = "
							+ imgHeight);
				}
				if (messageItem != null) {
					messageItem.setWidth(imgWidth);
					messageItem.setHeight(imgHeight);
					if (IMChannel.DEBUG) {
						WxLog.d(TAG+"@OriginalPic", "设置给MessageItem@"+messageItem.hashCode());
					}
				}
			}

			// extData sets the resolution type, rewrites the content markers through
			// reworkURLBasedOnSendImageResolution and records the file size.
			if (jsonObject.has("extData")) {
				JSONObject extData = null;
				try{   
					extData = jsonObject.getJSONObject("extData");   
				} catch(JSONException e)  {
					//extData也可能是以字符串形式下发的
					try{
						// If extData is neither a JSON object nor a parseable JSON string, the
						// method returns here, so feedback_info is not processed either.
						extData = new JSONObject(jsonObject.getString("extData"));
					}catch(Exception e2){
						return;
					}
				}  

				if (extData.has("YWOriginalImage")) {
					int YWOriginalImageStandard = extData
							.getInt("YWOriginalImage");
					if (messageItem != null) {
						// Values other than 0 and 1 leave both the type and the content untouched.
						if (YWOriginalImageStandard == 0) {
							messageItem
							.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
							if (messageItem.getContent() != null) {
								messageItem.setContent(reworkURLBasedOnSendImageResolution(messageItem, YWEnum.SendImageResolutionType.BIG_IMAGE));
							} 
						} else if (YWOriginalImageStandard == 1 ) {
							messageItem
							.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
							if (messageItem.getContent() != null) {
								messageItem.setContent(reworkURLBasedOnSendImageResolution(messageItem, YWEnum.SendImageResolutionType.ORIGINAL_IMAGE));
							} 
						}
					}
				} 
				if (extData.has("fileSize")) {
					int fileSize = extData.getInt("fileSize");
					if (messageItem != null) {
						messageItem.setFileSize(fileSize);
					}
				}
			}

			// The feedback text goes into the message's extension map, which is created and
			// attached first when it is absent.
			if (jsonObject.has("feedback_info")) {
				String feedbackinfoString = jsonObject.optString("feedback_info");
				Map<String, String> intent = messageItem.getMsgExInfo();
				if (intent == null) {
					intent = new HashMap<String, String>();
					messageItem.setMsgExInfo(intent);
				}
				intent.put("feedback_info", feedbackinfoString);
			}

		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
	}

	/**
	 * Returns true whenever the client extData has a YWOriginalImage key, even for values other
	 * than 0 or 1; otherwise the caller's hasRework comes back unchanged. optInt yields 0 for a
	 * non-numeric value, which maps to BIG_IMAGE.
	 */
	public static boolean isReworkedOriginalPicMessageByExtData(MessageItem messageItem, boolean hasRework, JSONObject cliExtDataJsonObject) {
		if (cliExtDataJsonObject.has("YWOriginalImage")) {
			int hasOriginalImage = cliExtDataJsonObject.optInt("YWOriginalImage");
			if (hasOriginalImage == 0) {
				messageItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
			} else if (hasOriginalImage == 1) {
				messageItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
			}
			hasRework = true;
		}
		return hasRework;

	}

	/**
	 * 重做ImageMsgMessageItem
	 * @param message
	 */
	public static void reworkImageMessageItem(MessageItem message, String content, boolean isGif) {
		// The type comes from the message's stored content, while the preview URL and size come
		// from the content argument.
		OriginalImageRelatedProtocolProcesser.generateImageResolutionType(message);

		generateImagePreViewUrl(message, content, isGif);
	}

	/**
	 * 根据content中的YWOriginalImage参数得到ImageMsgMessageItem的SendImageResolutionType
	 * @param messageItem
	 */
	public static void  generateImageResolutionType(MessageItem messageItem) {
		// The =1 check runs first, so content holding both markers counts as original; content
		// with neither marker keeps its current type.
		if (messageItem != null && !TextUtils.isEmpty(messageItem.getContent()) && messageItem.getContent().contains("YWOriginalImage=1")) {
			messageItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
		} else if (messageItem != null && !TextUtils.isEmpty(messageItem.getContent()) && messageItem.getContent().contains("YWOriginalImage=0")) {
			messageItem.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
		} 
	}

	/**
	 * 得到图片对应的预览图URL
	 * @param message
	 * @param content
	 * @param isGif
	 */
	public static void generateImagePreViewUrl(MessageItem message, String content, boolean isGif) {
		// The width and height query values of the content are scaled by getPreImageSize and
		// stored on the message, and the same numbers become the thumb size parameters.
		ImageMsgPacker imagePacker = new ImageMsgPacker(IMChannel.getApplication());

		WxLog.d(TAG, "generateImagePreViewUrl "+imagePacker);
		if (imagePacker != null) {
			Rect tempRect = generateImageSize(content);
			Rect preRect = imagePacker.getPreImageSize(tempRect);
			message.setWidth(preRect.width());
			message.setHeight(preRect.height());
			// By default the preview starts from the message's existing preview URL as returned by
			// WXUtil.checkHttpUrl.
			String imagePreUrl = WXUtil.checkHttpUrl(message.getImagePreUrl());
			//私有文件的下载地址换成缩略图地址，并去掉原图相关参数
			if (content.startsWith("http") && content.contains("mobileimweb/fileupload/downloadPriFile.do")) {

				imagePreUrl = content.replace("downloadPriFile.do", "getThumbnail.do").replace("&" + "YWOriginalImage" + "=0", "")
						.replace("&" + "YWOriginalImage" + "=1", "")
						.replace("&" + "YWShowOriginal" + "=1", "")
						.replace("&" + "YWShowOriginal" + "=0", "");
			}

			// GIF previews lose their query and gain a size suffix before the thumb size
			// parameters are appended.
			if (isGif && !TextUtils.isEmpty(imagePreUrl)) {
                imagePreUrl = cropAndReworkImagePreUrl(imagePreUrl, preRect.width(), preRect.height());
			}

			message.setPreviewUrl(OriginalImageRelatedProtocolProcesser.generateNewSizeThumnailImageUrl(imagePreUrl, preRect.width(), preRect.height()));
		}
	}


	/**
	 * Uses the packer's default image size as the suffix dimensions.
	 */
	public static String reworkImageThumnailUrl(String imagePreUrl) {
		ImageMsgPacker imagePacker = new ImageMsgPacker(IMChannel.getApplication());
		int defaultWidth = imagePacker.getDefaultWidth();
		int defaultHeight = imagePacker.getDefaultHeight();
		String newUrl = cropAndReworkImagePreUrl(imagePreUrl, defaultWidth, defaultHeight);
		return newUrl;
	}
	
	/**
	 * Same as reworkImageThumnailUrl, but with the packer's GIF default size.
	 */
	public static String reworkGifThumnailUrl(String imagePreUrl) {
        ImageMsgPacker imagePacker = new ImageMsgPacker(IMChannel.getApplication());
        int defaultWidth = imagePacker.getDefaultGifWidth();
        int defaultHeight = imagePacker.getDefaultGifHeight();
        String newUrl = cropAndReworkImagePreUrl(imagePreUrl, defaultWidth, defaultHeight);
        return newUrl;
    }

	//去掉查询参数，若没有_宽x高...jpg形式的后缀，就加上_{defaultWidth}x{defaultHeight}g.jpg
	public static String cropAndReworkImagePreUrl(String imagePreUrl, int defaultWidth, int defaultHeight) {
		// Empty input returns null rather than an empty string.
		if (!TextUtils.isEmpty(imagePreUrl)) {
			int index = imagePreUrl.lastIndexOf("?");
			// Only an index above 0 triggers the cut, so a "?" at position 0 is kept; likewise an
			// "_" at position 0 falls through to the else branch.
			if (index > 0) {
				imagePreUrl = imagePreUrl.substring(0, index);
			}
			index = imagePreUrl.lastIndexOf("_");
			if (index > 0 ) {
				String lastStr = imagePreUrl.substring(index);
				if (!(lastStr.contains("x") && lastStr.contains("jpg"))) {
					imagePreUrl = new StringBuilder(imagePreUrl)
					.append("_").append(defaultWidth)
					.append("x").append(defaultHeight)
					.append("g").append(".jpg")	
					.toString();  
				}			}else{  
					imagePreUrl = new StringBuilder(imagePreUrl)
					.append("_").append(defaultWidth)
					.append("x").append(defaultHeight)
					.append("g").append(".jpg") 	
					.toString();  
				}    

		}else{
			imagePreUrl = null;
		}
		return imagePreUrl;
	}

	/**
	 * 从content的查询参数中获取图片大小，图片大小在?width=375&height=295这样的参数之中
	 * @param content
	 * @return
	 */
	public static Rect generateImageSize(String content) {
		// Right and bottom start at -1, so a missing or non-numeric width or height stays -1 in
		// the result.
		Rect rect = new Rect(0, 0, -1, -1);
		if (!TextUtils.isEmpty(content)) {
			String[] tempStrs = content.split("\\?");
			// Content with no query, or with more than one "?", yields the default rectangle.
			if (tempStrs != null && tempStrs.length == 2) {
				String widthHeightStr = tempStrs[1];
				if (widthHeightStr != null) {
					tempStrs = widthHeightStr.split("&");
					if (tempStrs != null && tempStrs.length > 0) {
						for (String str : tempStrs) {
							if (str != null) {
								String[] tempParams  = str.split("=");
								// Example: "...?width=375&height=295" gives Rect(0, 0, 375, 295);
								// a pair such as "width=" splits into one part and is ignored.
								if (tempParams != null && tempParams.length == 2) {
									if (tempParams[0].equals("width") && TextUtils.isDigitsOnly(tempParams[1])) {
										rect.right = Integer.parseInt(tempParams[1]);
									} else if (tempParams[0].equals("height") && TextUtils.isDigitsOnly(tempParams[1])) {
										rect.bottom = Integer.parseInt(tempParams[1]);
									}
								}
							}
						}
					}
				}
			}
		}
		return rect;
	}

	public static boolean isOriginalPicRelatedType(IMsg mIWxMsg) {
		// True only for sub-types 1, 6 and 7; the URL-rewriting and extData-tagging methods here
		// run only for messages that pass this check.
		return mIWxMsg.getSubType() == 1 || mIWxMsg.getSubType() == 6 ||  mIWxMsg.getSubType() == 7;
	}

	public static boolean hasOriginalImageAtServerJudgeByURL(String mContent, IImageMsg mIImageMsg) {
		// && binds tighter than ||, so this is true for an http URL containing YWOriginalImage=1,
		// or for a message already typed ORIGINAL_IMAGE whatever its URL.
		return mContent != null && mContent.startsWith("http") && mContent.contains("YWOriginalImage=1") || mIImageMsg != null && mIImageMsg.getSendImageResolutionType()== YWEnum.SendImageResolutionType.ORIGINAL_IMAGE;
	}

	public static void generateExtDataToTagOriginalPicMessage(IMsg message, JSONObject jsonObject) throws JSONException {
		// Writes the same 0 or 1 value that useExtDataToProcessCloudSyncPicMessage reads back;
		// fileSize is added for each matching image message, even when the type is neither big nor
		// original.
		if (message instanceof IImageMsg) {
			if (isOriginalPicRelatedType(message)) {
				YWEnum.SendImageResolutionType sendImageResolutionType = ((IImageMsg)message).getSendImageResolutionType();
				if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE) {
					jsonObject.put("YWOriginalImage", 0);
				} else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
					jsonObject.put("YWOriginalImage", 1);
				}
				jsonObject.put("fileSize", ((IImageMsg) message).getFileSize());
			} 
		} 
	}

	public static void uploadFileAddParamIfIsOriginalImage(IImageMsg message , Map<String, String> sendRequest) {
		//上传参数YWOriginalImage：大图为0，原图为1
		if (message.getSendImageResolutionType() == YWEnum.SendImageResolutionType.BIG_IMAGE) {
			sendRequest.put("YWOriginalImage", "0");
		} else if (message.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
			sendRequest.put("YWOriginalImage", "1");
		}
	}

}
