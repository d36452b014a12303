/*
 * Builds a MessageItem for a tribe image from its JSON description. unpackData reads the file
 * details, asks the IImageMsgPacker service for a default format, an original size and a preview
 * size, and assembles two fetch URLs on the tribe media domain, one for the full image and one for
 * the preview, both carrying the constructor's uid and tid. The result is read through getMsgItem;
 * packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeImageMsgPacker implements JsonPacker {
	
	private IImageMsgPacker service;
	private MessageItem msgItem;
	private String uid;
	private long tid;

	public PushTribeImageMsgPacker(IImageMsgPacker service, String uid, long tid) {
		this.service = service;
		this.uid = uid;
		this.tid = tid;
	}

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		try {
			JSONObject jsonObject = new JSONObject(reqData);
			// The sender id is stored as received, without the Base64Util decoding the audio and
			// custom packers apply.
			String fromUserId = jsonObject.getString("fromId");
			
			int msgtime = jsonObject.getInt("msgSendTime");
			long uuid = jsonObject.getLong("uuid");
			if (uuid == 0) {
				uuid = WXUtil.getUUID();
			}
			
			int tribeType = jsonObject.optInt("tribeType");
			
			JSONObject msgContent = jsonObject.getJSONObject("msgContent");
			
			String fileextend = msgContent.getString("fileextend");
			// The file name sent in both URLs joins hash and extension, for example filehash abc
			// with fileextend .jpg gives abc.jpg; this joined value is also stored as the item's
			// md5.
			String filehash = msgContent.getString("filehash") + fileextend;
			int filelen = msgContent.getInt("filelen");
			String ftsip = msgContent.getString("ftsip");
			int ftsport = msgContent.getInt("ftsport");
			String ssession = msgContent.getString("ssession");
			
			String domain = HttpChannel.getTribeMediaDomain() + "fetch?";
			String format = service.getDefaultImageFormat();
			// The service's original size supplies width and height only when msgContent lacks
			// them.
			Rect originSize = service.getOriImageSize();
			int witdh = originSize.width();
			int height = originSize.height();
			
			if (msgContent.has("width")) {
				witdh = msgContent.getInt("width");
			}
			
			if (msgContent.has("height")) {
				height = msgContent.getInt("height");
			}

			// fileextend becomes the full image format, format the preview format; gif previews keep the default
			if (TextUtils.isEmpty(fileextend)) {
				fileextend = format;
			} else {
				if (".gif".equals(fileextend)) {
					fileextend = fileextend.substring(1, fileextend.length());
				} else {
					// substring(1) drops the first character, so .png becomes png and is also used
					// as the preview format.
					fileextend = fileextend.substring(1, fileextend.length());
					format = fileextend;
				}
			}
			
			// The rect is reset to span 0 to width by 0 to height, so getPreImageSize derives the
			// preview size from the message's dimensions, e.g. 800 by 600, rather than from the
			// service defaults.
			originSize.left = 0;
			originSize.right = witdh;
			originSize.top = 0;
			originSize.bottom = height;
			Rect previewSize = service.getPreImageSize(originSize);
			
			
			StringBuilder mediaUrl = new StringBuilder(128);
			// Only uid is URL-encoded; the other values are appended as they came. thumbnail=0
			// with the full width, height and fileextend format requests the whole image.
			mediaUrl.append(domain).append("uid=").append(URLEncoder.encode(uid, "UTF-8")).append("&tid=").append(tid).append("&ftsip=").append(ftsip)
			.append("&ftsport=").append(ftsport).append("&ssession=").append(ssession).append("&filesize=").append(filelen).append("&filename=").append(filehash)
			.append("&thumbnail=0&width=").append(witdh).append("&height=").append(height).append("&format=").append(fileextend);

			StringBuilder previewUrl = new StringBuilder();
			// thumbnail=2 requests the preview, sized by previewSize and in format, with the same
			// size repeated as thumb_width and thumb_height.
			previewUrl.append(domain).append("uid=").append(URLEncoder.encode(uid, "UTF-8")).append("&tid=").append(tid).append("&ftsip=").append(ftsip)
			.append("&ftsport=").append(ftsport).append("&ssession=").append(ssession).append("&filesize=").append(filelen).append("&filename=").append(filehash)
			.append("&thumbnail=2").append("&width=").append(previewSize.width()).append("&height=").append(previewSize.height()).append("&format=").append(format)
			.append("&thumb_width=").append(previewSize.width()).append("&thumb_height=").append(previewSize.height());
			
			// msgItem is replaced only after every value above has parsed and encoded, so on an
			// error it keeps the previous item, or null before the first success.
			this.msgItem = new MessageItem();
			msgItem.setAuthorId(fromUserId);
			msgItem.setTime(msgtime);
			msgItem.setMsgId(uuid++);
			msgItem.setFileSize(filelen);
			msgItem.setMd5(filehash);
			msgItem.setSubType(7);
			msgItem.setWidth(witdh);
			msgItem.setHeight(height);
			msgItem.setContent(mediaUrl.toString());
			msgItem.setPreviewUrl(previewUrl.toString());
			msgItem.setTribeType(tribeType);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return 0;
	}
	
	public MessageItem getMsgItem() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return msgItem;
	}

}
