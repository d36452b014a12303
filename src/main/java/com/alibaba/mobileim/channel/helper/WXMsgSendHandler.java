/*
 * Sends chat messages over the socket channel, uploading any local image, audio or share image
 * over HTTP first. Public entry points choose a private sender from the target kind (peer, room,
 * tribe or several users) and from the message subtype. Each media sender starts an HttpChannel
 * upload whose callback copies the original message's metadata onto the returned MessageItem. The
 * callback then renames cached local files after the remote URLs and hands the item to
 * SocketChannel, relaying progress and errors to the caller's callback. Tribe image paths rebuild
 * fetch URLs from the file-server fields in the upload reply, while already-remote images are
 * forwarded without a new upload.
 */
package com.alibaba.mobileim.channel.helper;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no per-instance state; the private constructor below keeps it from being
 * instantiated, and the only field is the log tag.
 */
public class WXMsgSendHandler {
    private static final String TAG = WXMsgSendHandler.class.getSimpleName();

    private WXMsgSendHandler() {
    }

    /**
     * 发送点对点消息
     *
     * @param wxContext
     * @param cb
     * @param msg
     * @param targetId
     * @param timeout
     */
    public static void sendP2PMessage(EgoAccount wxContext, IWxCallback cb, IMsg msg,
                                      String targetId, int timeout) {
        // Subtype 1 is cast to IImageMsg and subtype 2 to IAudioMsg before their upload paths, so
        // a message carrying those subtypes must implement the matching interface. Every other
        // subtype goes straight to the socket with no upload.
        if (msg.getSubType() == 1) {
            sendImageMessage(wxContext, cb, (IImageMsg) msg, targetId, timeout);
        } else if (msg.getSubType() == 2) {
            sendAudioMessage(wxContext, cb, (IAudioMsg) msg, targetId, timeout);
        } else {
            sendNormalMessage(wxContext, cb, msg, targetId, timeout);
        }
    }

    /**
     * Chunked peer variant: subtypes 1 and 4 both take the chunked image upload, 2 the chunked
     * audio upload and 55 the share path, which may upload an embedded image. The ChunkPosition is
     * passed through untouched to HttpChannel.uploadChunkFile, and anything else is sent as is.
     */
    public static void sendP2PChunkMessage(EgoAccount wxContext, ChunkPosition chunkPosition, IWxCallback cb, IMsg msg,
                                           String targetId, int timeout) {
        if ((msg.getSubType() == 1 || msg.getSubType() == 4)) {
            sendImageChunkMessage(wxContext, chunkPosition, cb, (IImageMsg) msg, targetId, timeout);
        } else if (msg.getSubType() == 2) {
            sendAudioChunkMessage(wxContext, chunkPosition, cb, (IAudioMsg) msg, targetId, timeout);
        } else if (msg.getSubType() == 55) {
            sendShareChunkMessage(wxContext, chunkPosition, cb, msg, targetId, timeout);
        } else {
            sendNormalMessage(wxContext, cb, msg, targetId, timeout);
        }
    }

    /**
     * 发送群消息
     *
     * @param wxContext
     * @param cb
     * @param msg
     * @param roomId
     * @param timeout
     */
    public static void sendRoomMessage(EgoAccount wxContext, IWxCallback cb,
                                       IMsg msg, String roomId, int timeout) {
        // Room counterpart of sendP2PMessage with the same subtype split; the room senders pass
        // true as the upload flag where peer senders pass false, and finish with
        // SocketChannel.sendRoomMessage.
        if (msg.getSubType() == 1) {
            sendRoomImageMessage(wxContext, cb, (IImageMsg) msg, roomId, timeout);
        } else if (msg.getSubType() == 2) {
            sendRoomAudioMessage(wxContext, cb, (IAudioMsg) msg, roomId, timeout);
        } else {
            sendRoomNormalMessage(wxContext, cb, msg, roomId, timeout);
        }
    }

    /**
     * Only subtype 1 takes the chunked room image upload here; subtype 4, which the peer chunk
     * path treats as an image, falls to the plain room send.
     */
    public static void sendRoomChunkMessage(EgoAccount wxContext, ChunkPosition chunkPosition, IWxCallback cb, IMsg msg,
                                            String roomId, int timeout) {
        if ((msg.getSubType() == 1)) {
            sendRoomImageChunkMessage(wxContext, chunkPosition, cb, (IImageMsg) msg, roomId, timeout);
        } else if (msg.getSubType() == 2) {
            sendRoomAudioChunkMessage(wxContext, chunkPosition, cb, (IAudioMsg) msg, roomId, timeout);
        } else {
            sendRoomNormalMessage(wxContext, cb, msg, roomId, timeout);
        }
    }

    /**
     * 发送群消息
     *
     * @param wxContext
     * @param cb
     * @param msg
     * @param tid
     * @param timeout
     */
    public static void sendTribeMessage(EgoAccount wxContext, IWxCallback cb,
                                        IMsg msg, long tid, int timeout) {
        // Tribe dispatch without chunking: subtype 1 uploads through uploadTribeImage, 4 through
        // uploadTribeGif, and every other subtype, audio included, is sent without an upload.
        if (msg.getSubType() == 1) {
            sendTribeImageMessage(wxContext, cb, (IImageMsg) msg, tid, timeout);
        } else if (msg.getSubType() == 4) {
            sendTribeGifMessage(wxContext, cb, (IImageMsg) msg, tid, timeout);
        } else {
            sendTribeNormalMessage(wxContext, cb, msg, tid, timeout);
        }
    }

    /**
     * 发送群消息--分块
     *
     * @param wxContext
     * @param chunkPosition
     * @param cb
     * @param msg
     * @param tid
     * @param timeout
     */
    public static void sendTribeChunkMessage(EgoAccount wxContext,
                                             ChunkPosition chunkPosition, IWxCallback cb, IMsg msg, long tid,
                                             int timeout) {
        // A null message returns without touching the callback, so the caller gets neither success
        // nor error.
        if (msg != null) {
            // A nonzero at-flag takes precedence over the subtype and hands the whole send to
            // WxAtMsgSendHandler, preferring the user-id list and falling back to the member list,
            // which selects the nick-based variant.
            if (msg.getAtFlag() != 0) {
                if (msg.getAtUserList() != null) {
                    WxAtMsgSendHandler.sendTribeChunkMessage(wxContext,
                                                             chunkPosition,
                                                             cb,
                                                             msg,
                                                             tid,
                                                             msg.getAtFlag(),
                                                             msg.getAtUserList(),
                                                             timeout);
                } else if (msg.getAtMemberList() != null) {
                    WxAtMsgSendHandler.sendTribeChunkMessageWithNick(wxContext,
                                                                     chunkPosition,
                                                                     cb,
                                                                     msg,
                                                                     tid,
                                                                     msg.getAtFlag(),
                                                                     msg.getAtMemberList(),
                                                                     timeout);
                } else {
                    // With neither list set, the user-id variant is still called, receiving the
                    // null that getAtUserList returned.
                    WxAtMsgSendHandler.sendTribeChunkMessage(wxContext,
                                                             chunkPosition,
                                                             cb,
                                                             msg,
                                                             tid,
                                                             msg.getAtFlag(),
                                                             msg.getAtUserList(),
                                                             timeout);
                }
            } else if ((msg.getSubType() == 1 || msg.getSubType() == 4)) {
                sendTribeImageChunkMessage(wxContext, chunkPosition, cb, (IImageMsg) msg, tid, timeout);
            } else if (msg.getSubType() == 4) {
                sendTribeGifMessage(wxContext, cb, (IImageMsg) msg, tid, timeout);
            } else if (msg.getSubType() == 55) {
                sendTribeShareMessage(wxContext, chunkPosition, cb, (IImageMsg) msg, tid, timeout);
            } else if (msg.getSubType() == 2) {
                sendTribeAudioMessage(wxContext, chunkPosition, cb, (IAudioMsg) msg, tid, timeout);
            } else {
                sendTribeNormalMessage(wxContext, cb, msg, tid, timeout);
            }

        }
    }

    /**
     * 多人消息转发
     *
     * @param wxContext
     * @param message
     * @param userIds
     * @param chunkPosition
     * @param callback
     */
    public static void sendMultiMessage(final EgoAccount wxContext, final ISendImageMsg message, Set<String> userIds, ChunkPosition chunkPosition,
                                        final IWxCallback callback) {
        // Every id in the set is converted with AccountUtils.hupanIdToTbId, and the list keeps the
        // set's iteration order; duplicates are impossible because the input is a Set.
        final ArrayList<String> targetIds = new ArrayList<String>();
        for (String user : userIds) {
            targetIds.add(AccountUtils.hupanIdToTbId(user));
        }
        // Subtypes 0, 20, 52, 13 and 55 are forwarded with no media handling; every other subtype
        // is treated as an image that is either already remote or still needs uploading.
        if (message.getSubType() != 0
                && message.getSubType() != 20
                && message.getSubType() != 52
                && message.getSubType() != 13
                && message.getSubType() != 55) {
            // Content that begins with "http" is already uploaded, so only the URLs are rewritten
            // for forwarding and one multi-send reaches every target without a new upload.
            if (message.getContent() != null && message.getContent().startsWith("http")) {
                message.setContent(getImageForwardUrl(message.getContent(), message.getWidth(), message.getHeight()));
                // The preview URL has its trailing "&thumb_width..." part cut before
                // getImageForwardUrl runs, because otherwise the "width" substring test there
                // would stop the size parameters from being appended.
                message.setPreviewUrl(getImageForwardUrl(removeThumbInfoInUrl(message.getImagePreUrl()), message.getWidth(), message.getHeight()));
                SocketChannel.getInstance().sendMultiImMessage(wxContext, callback, message, targetIds, WXType.MsgCollectionType.Biz_WX_OTHER, 10);
            } else {
                // A local image is uploaded once, with the sender's own id as the upload target,
                // and the single resulting MessageItem is then sent to all targets together.
                HttpChannel.getInstance().uploadChunkFile(wxContext, wxContext.getID(), message, false, chunkPosition, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        // The upload reply must be exactly one MessageItem; any other shape ends
                        // the send with error code 11 and empty text.
                        if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                            MessageItem msgItem = (MessageItem) result[0];
                            msgItem.setMsgId(message.getMsgId());
                            msgItem.setFileSize(message.getFileSize());
                            msgItem.setSubType(message.getSubType());
                            msgItem.setWidth(message.getWidth());
                            msgItem.setHeight(message.getHeight());
                            msgItem.setMimeType(message.getMimeType());
                            msgItem.setAuthorName(message.getAuthorName());
                            msgItem.setTime(message.getTime());
                            // Runs after the metadata copy and before the multi-send, so the item
                            // already carries the resized preview URL and the local files are
                            // renamed after the remote URLs.
                            updateImageContent(message, msgItem);
                            SocketChannel.getInstance().sendMultiImMessage(wxContext, callback, msgItem, targetIds, WXType.MsgCollectionType.Biz_WX_OTHER, 10);
                        } else {
                            callback.onError(11, "");
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (callback != null) {
                            callback.onError(code, info);
                        }
                    }
                });
            }

        } else {
            SocketChannel.getInstance().sendMultiImMessage(wxContext, callback, message, targetIds, WXType.MsgCollectionType.Biz_WX_OTHER, 10);
        }
    }

    /**
     * Cuts the URL at the last "&thumb_width" occurrence, e.g.
     * "h?id=7&thumb_width=80&thumb_height=60" becomes "h?id=7". A URL without the marker, or an
     * empty or null one, is returned unchanged.
     */
    private static String removeThumbInfoInUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int pos = url.lastIndexOf("&thumb_width");
            if (pos != -1) {
                url = url.substring(0, pos);
            }
        }
        return url;
    }

    /**
     * 获取图片转发所用的URL
     *
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static String getImageForwardUrl(String url, int width, int height) {
        // Null or empty input yields "", never null, so callers can set the result directly as
        // content.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder ret = new StringBuilder(url);
        if (url.indexOf('?') == -1) {
            ret.append("?");
        }

        // The fileId is WXUtil.getMD5Value of the incoming URL, so forwarding the same URL twice
        // produces the same id.
        if (url.indexOf("&fileId=") == -1) {
            ret.append("&fileId=").append(WXUtil.getMD5Value(url));
        }

        // This is a plain substring test, so any parameter whose name ends in "type=" also counts
        // as present and suppresses "&type=1".
        if (url.indexOf("type=") == -1) {
            ret.append("&type=1");
        }

        // The suffix follows the format parameter: "format=gif" gives gif, and "format=jpg" or no
        // format at all gives jpg.
        if (url.indexOf("suffix=") == -1) {
            if (url.indexOf("format=jpg") != -1) {
                ret.append("&suffix=jpg");
            } else if (url.indexOf("format=gif") != -1) {
                ret.append("&suffix=gif");
            } else {
                ret.append("&suffix=jpg");
            }
        }

        // Size parameters are added only for URLs containing the CDN marker string, with no
        // "width" or "height" anywhere in them and both dimensions nonzero. A URL still carrying
        // thumb_width therefore gets no size parameters.
        if (url.contains("taobaocdn") && !url.contains("width") && !url.contains("height") && width != 0 && height != 0) {
            ret.append("&width=").append(width).append("&height=").append(height);
        }

        return ret.toString();
    }

    /**
     * 发送普通消息
     *
     * @param wxContext
     * @param cb
     * @param msg
     * @param targetId
     * @param timeout
     */
    private static void sendNormalMessage(EgoAccount wxContext, IWxCallback cb, IMsg msg,
                                          String targetId, int timeout) {
        // Non-media messages need no upload and go straight to the socket with the caller's target
        // id.
        SocketChannel.getInstance().sendP2PMessage(wxContext, cb, msg, targetId, timeout);
    }

    /**
     * 发送图片消息
     *
     * @param wxContext
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendImageMessage(final EgoAccount wxContext, final IWxCallback cb, final IImageMsg mMsg, final String targetId, final int timeout) {
        // An "http" content is taken as already uploaded and sent directly. A local path is
        // uploaded first through the non-chunked uploadFile with the room flag set to false.
        if (mMsg.getContent().startsWith("http")) {
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb, mMsg, targetId, timeout);
        } else {
            // Wraps the caller's callback: progress and errors pass through, and success turns the
            // upload reply into the message that is actually sent.
            final IWxCallback innerCallback = new IWxCallback() {
                @Override
                public void onSuccess(Object... object) {
                    if (object != null && object.length == 1 && object[0] instanceof MessageItem) {
                        MessageItem msgItem = (MessageItem) object[0];
                        msgItem.setMsgId(mMsg.getMsgId());
                        msgItem.setFileSize(mMsg.getFileSize());
                        msgItem.setSubType(mMsg.getSubType());
                        msgItem.setWidth(mMsg.getWidth());
                        msgItem.setHeight(mMsg.getHeight());
                        msgItem.setMimeType(mMsg.getMimeType());
                        msgItem.setTime(mMsg.getTime());
                        msgItem.setAuthorName(mMsg.getAuthorName());
                        // The extension map is copied here as well, so any extra info the caller
                        // attached to the image survives the upload.
                        msgItem.setMsgExInfo(mMsg.getMsgExInfo());
                        if (mMsg instanceof ISendImageMsg) {
                            updateImageContent((ISendImageMsg) mMsg, msgItem);
                        }
                        SocketChannel.getInstance().sendP2PMessage(wxContext, cb, msgItem, targetId, timeout);
                    } else {
                        cb.onError(11, "");
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (cb != null) {
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if (cb != null) {
                        cb.onError(code, info);
                    }
                }
            };

            // The upload targets the raw target id, unlike the forward branch of the chunked path,
            // which converts the id first.
            HttpChannel.getInstance().uploadFile(wxContext, targetId, mMsg, false, innerCallback);

        }
    }

    /**
     * Emits a debug line only for BIG_IMAGE or ORIGINAL_IMAGE, and only when IMChannel.DEBUG is
     * set; every other resolution type logs nothing.
     */
    private static void logURL(YWEnum.SendImageResolutionType sendImageResolutionType) {
        if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE) {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic",
                        "正在上传大图");
            }
        } else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic",
                        "正在上传原图");
            }
        }
    }

    /**
     * Same as logURL but with forwarding wording, used on paths that reuse an already uploaded
     * image.
     */
    private static void logForwardURL(YWEnum.SendImageResolutionType sendImageResolutionType) {
        if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE) {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic",
                        "正在转发大图消息");
            }
        } else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE) {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic",
                        "正在转发原图消息");
            }
        }
    }

    private static void sendImageChunkMessage(final EgoAccount wxContext,
                                              ChunkPosition chunkPosition, final IWxCallback cb,
                                              final IImageMsg mMsg, final String targetId, final int timeout) {
        // An empty content skips this branch and goes to the upload path. Only an "http" content
        // counts as already uploaded and is forwarded without new network I/O.
        if (!TextUtils.isEmpty(mMsg.getContent()) && mMsg.getContent().startsWith("http")) {//如果已经上传过，则直接转发
            // The converted id is used only for this direct send; the upload branch below sends to
            // the raw targetId.
            String targetID = AccountUtils.hupanIdToTbId(targetId);
            // Only messages that implement ISendImageMsg can have their URLs rewritten; any other
            // IImageMsg is forwarded with its URLs unchanged.
            if (mMsg instanceof ISendImageMsg) {
                String content = getImageForwardUrl(mMsg.getContent(), mMsg.getWidth(), mMsg.getHeight());
                String previewUrl = getImageForwardUrl(mMsg.getImagePreUrl(), mMsg.getWidth(), mMsg.getHeight());
                ((ISendImageMsg) mMsg).setContent(content);
                ((ISendImageMsg) mMsg).setPreviewUrl(previewUrl);
                // Runs after content and preview are rewritten, so it works from the forwarding
                // URLs rather than the ones the message arrived with.
                OriginalImageRelatedBasicProcesser.reworkMessageToSetSendImageResolutionByURL(((ISendImageMsg) mMsg));
                if (mMsg.getContent() != null) {
                    logForwardURL(mMsg.getSendImageResolutionType());
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "转发图片消息,URL : " + mMsg.getContent());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "转发图片消息,[缩略图]URL : " + mMsg.getImagePreUrl());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "转发文件大小: " + WXFileTools.bytes2KOrM(mMsg.getFileSize()) + "(" + mMsg.getFileSize() + ")");
                    }
                }
            }
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb, mMsg, targetID, timeout);
        } else {//如果尚未上传，则执行上传逻辑
            // Taken before the upload starts, so the elapsed milliseconds sent with the UT events
            // cover the whole upload and the start of the socket send.
            final long startTime = SystemClock.elapsedRealtime();

            if (mMsg.getContent() != null) {
                logURL(mMsg.getSendImageResolutionType());
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG + "@OriginalPic", "上传文件,URL : " + mMsg.getContent());
                }
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG + "@OriginalPic", "文件大小: " + WXFileTools.bytes2KOrM(mMsg.getFileSize()) + "(" + mMsg.getFileSize() + ")");
                }
            }
            HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, mMsg, false, chunkPosition, new IWxCallback() {

                @Override
                public void onSuccess(Object... object) {
                    if (object != null && object.length == 1 && object[0] instanceof MessageItem) {
                        MessageItem msgItem = (MessageItem) object[0];
                        msgItem.setMsgId(mMsg.getMsgId());
                        msgItem.setFileSize(mMsg.getFileSize());
                        msgItem.setSubType(mMsg.getSubType());
                        msgItem.setWidth(mMsg.getWidth());
                        msgItem.setHeight(mMsg.getHeight());
                        msgItem.setMimeType(mMsg.getMimeType());
                        msgItem.setTime(mMsg.getTime());
                        // The sender field is copied on the chunked path, which the non-chunked
                        // peer image path does not do.
                        msgItem.setFrom(mMsg.getFrom());
                        msgItem.setAuthorName(mMsg.getAuthorName());
                        msgItem.setMsgExInfo(mMsg.getMsgExInfo());
                        if (mMsg instanceof ISendImageMsg) {
                            updateImageContent((ISendImageMsg) mMsg, msgItem);
                        }
                        if (mMsg.getContent() != null) {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG + "@OriginalPic", "上传文件,URL : " + mMsg.getContent());
                            }
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG + "@OriginalPic", "文件大小: " + WXFileTools.bytes2KOrM(mMsg.getFileSize()) + "(" + mMsg.getFileSize() + ")");
                            }
                        }
                        // When the extension map holds a non-empty feedback_info JSON string, its
                        // "message" key is set to the uploaded content URL and the string is
                        // written back. Malformed JSON only prints a stack trace, and the send
                        // goes ahead with the map as it was.
                        Map<String, String> exInfo = mMsg.getMsgExInfo();

                        if (exInfo != null && exInfo.containsKey("feedback_info")) {
                            String feedbackInfo = exInfo.get("feedback_info");
                            if (!TextUtils.isEmpty(feedbackInfo)) {
                                try {
                                    JSONObject feedbackInfoJsonObj = new JSONObject(feedbackInfo);
                                    feedbackInfoJsonObj.put("message", msgItem.getContent());
                                    exInfo.put("feedback_info", feedbackInfoJsonObj.toString());
                                    msgItem.setMsgExInfo(exInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The success UT event is committed right after this call returns, so it
                        // records that the socket send was issued, not that the server accepted
                        // it.
                        SocketChannel.getInstance().sendP2PMessage(wxContext, cb,
                                                                   msgItem, targetId, timeout);
                        //发送成功
                        UTWrapper.commitCustomUTEvent("Page_P2PChat", 65108, false, "1", "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                    } else {
                        // A reply with the wrong shape is reported with code 0 here, while the
                        // non-chunked peer senders use 11 for the same case.
                        cb.onError(0, "");
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (cb != null) {
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if (cb != null) {
                        cb.onError(code, info);
                    }
                    //发送失败
                    UTWrapper.commitCustomUTEvent("Page_P2PChat", 65108, true, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                }
            });
        }
    }

    /**
     * Shares of subtype 9 or 10 that carry a local image have that image uploaded first and are
     * rebuilt as a ShareMsg pointing at the remote URL. Every other share is sent unchanged.
     */
    private static void sendShareChunkMessage(final EgoAccount wxContext,
                                              ChunkPosition chunkPosition, final IWxCallback cb,
                                              final IMsg mMsg, final String targetId, final int timeout) {
        // The converted id serves only the direct send at the end of this method; the upload and
        // the post-upload send use the raw targetId.
        String targetID = AccountUtils.hupanIdToTbId(targetId);
        // Both interfaces are needed: IShareMsg to read the share fields and ISharePackerMsg so
        // updateShareMsgContent can write the remote image URL back.
        if (mMsg instanceof IShareMsg && mMsg instanceof ISharePackerMsg) {
            IShareMsg iShareMsg = (IShareMsg) mMsg;
            final int shareMsgSubtype = iShareMsg.getShareMsgSubtype();
            if (shareMsgSubtype == 9 || shareMsgSubtype == 10) {
                final String imagePath = iShareMsg.getImage();
                // An image that is empty or already "http" needs no upload, so control drops to
                // the direct send at the end.
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
                    // A temporary subtype-1 jpg item with the share's image size is built so the
                    // chunk uploader handles the share's picture as an ordinary image upload.
                    MessageItem tmpMsgItem = new MessageItem();
                    tmpMsgItem.setMsgId(iShareMsg.getMsgId());
                    tmpMsgItem.setContent(imagePath);
                    tmpMsgItem.setSubType(1);
                    tmpMsgItem.setMimeType("jpg");
                    tmpMsgItem.setWidth(iShareMsg.getImgWidth());
                    tmpMsgItem.setHeight(iShareMsg.getImgHeight());

                    HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, tmpMsgItem, false, chunkPosition, new IWxCallback() {

                        @Override
                        public void onSuccess(Object... object) {
                            if (object != null && object.length == 1 && object[0] instanceof MessageItem) {
                                MessageItem resultMessageItem = (MessageItem) object[0];
                                // A fresh ShareMsg is filled from the original rather than reusing
                                // the upload reply, because the reply describes the temporary
                                // image item, not the share.
                                ShareMsg msgItem = new ShareMsg(mMsg.getMsgId());
                                msgItem.setMsgId(mMsg.getMsgId());
                                msgItem.setSubType(mMsg.getSubType());
                                msgItem.setTime(mMsg.getTime());
                                msgItem.setFrom(mMsg.getFrom());
                                msgItem.setContent(mMsg.getContent());
                                msgItem.setFeedId(((IShareMsg) mMsg).getFeedId());
                                msgItem.setTitle(((IShareMsg) mMsg).getTitle());
                                msgItem.setText(((IShareMsg) mMsg).getText());
                                msgItem.setLink(((IShareMsg) mMsg).getLink());
                                msgItem.setAuthorName(((IShareMsg) mMsg).getAuthorName());
                                msgItem.setShareMsgItems(((IShareMsg) mMsg).getShareMsgItems());
                                msgItem.setShareMsgSubtype(((IShareMsg) mMsg).getShareMsgSubtype());
                                msgItem.setSnsId(((IShareMsg) mMsg).getSnsId());
                                msgItem.setFeedId(((IShareMsg) mMsg).getFeedId());
                                msgItem.setImgWidth(((IShareMsg) mMsg).getImgWidth());
                                msgItem.setImgHeight(((IShareMsg) mMsg).getImgHeight());

                                // Only the content URL of the upload reply is used, becoming the
                                // share's image; the rest of the reply is discarded.
                                msgItem.setImage(resultMessageItem.getContent());
                                // Renames the local image file after the remote URL and stores
                                // that URL on the original message, so a later resend of the same
                                // object sees an "http" image and skips the upload.
                                updateShareMsgContent((ISharePackerMsg) mMsg, imagePath, resultMessageItem.getContent());
                                SocketChannel.getInstance().sendP2PMessage(wxContext, cb, msgItem, targetId, timeout);
                            } else {
                                cb.onError(0, "");
                            }
                        }


                        @Override
                        public void onProgress(int progress) {
                            if (cb != null) {
                                cb.onProgress(progress);
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            if (cb != null) {
                                cb.onError(code, info);
                            }
                        }
                    });
                    // Prevents the fall-through below, which would send the share a second time,
                    // still holding its local image path.
                    return;
                }
            }
        }
        // Reached for shares without a local image, other share subtypes and messages missing
        // either share interface.
        SocketChannel.getInstance().sendP2PMessage(wxContext,
                                                   cb,
                                                   mMsg,
                                                   targetID,
                                                   timeout);
    }


    /**
     * The local content and preview paths are read before the rework call, so the renames below
     * act on the files as they were named on entry.
     */
    private static void updateImageContent(ISendImageMsg message, MessageItem msgItem) {
        String localSrcImage = message.getContent();
        String localPreImage = message.getImagePreUrl();
        // Adjusts the outgoing item from the message's send-resolution type, which is why content
        // and preview are read back from msgItem only after this call.
        OriginalImageRelatedBasicProcesser.reworkImageMessageBySendImageResolutionType(message, msgItem);
        String content = msgItem.getContent();
        String preViewUrl = msgItem.getImagePreUrl();
        IImageMsg iImageMsg = (IImageMsg) message;
        // The preview size is derived from the message's own width and height, and the thumbnail
        // URL is regenerated at that size. The result is set on both the outgoing item and the
        // message so the two agree.
        Rect rect = new Rect();
        rect.set(0, 0, iImageMsg.getWidth(), iImageMsg.getHeight());
        ImageMsgPacker mImageService = new ImageMsgPacker(IMChannel.getApplication());
        Rect preRect = mImageService.getNeedServerToGivePreImageSize(rect);
        preViewUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(preViewUrl, preRect.width(), preRect.height());
        msgItem.setPreviewUrl(preViewUrl);
        message.setPreviewUrl(preViewUrl);
        // The local original is renamed in its own folder to WXUtil.getMD5FileName of the remote
        // content URL. renameTo's result is ignored, so a failed rename silently leaves the old
        // name.
        if (!TextUtils.isEmpty(localSrcImage)) {
            File file = new File(localSrcImage);
            if (file.exists()) {
                file.renameTo(new File(file.getParent() + File.separator + WXUtil.getMD5FileName(content)));
            }
        }
        // The local preview is renamed to the hash of the final, resized preview URL, so it must
        // run after that URL is generated above.
        if (!TextUtils.isEmpty(localPreImage)) {
            File file = new File(localPreImage);
            if (file.exists()) {
                String filePath = file.getParent();
                String fileMd5Name = WXUtil.getMD5Value(preViewUrl); // 取onsucess后的这个值
                File pathFile = new File(filePath);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                file.renameTo(new File(filePath, fileMd5Name));
            }
        }
    }

    /**
     * Renames the share's local image after the remote URL, then stores the URL as the message
     * image. The rename is skipped when the path is empty or the file is gone, but the URL is set
     * in every case.
     */
    private static void updateShareMsgContent(ISharePackerMsg message, String localSrcImage, String preViewUrl) {
        if (!TextUtils.isEmpty(localSrcImage)) {
            File file = new File(localSrcImage);
            if (file.exists()) {
                file.renameTo(new File(file.getParent() + File.separator + WXUtil.getMD5FileName(preViewUrl)));
            }
        }
        message.setImage(preViewUrl);
    }

    /**
     * Reads the local audio path before overwriting it, renames the file after the uploaded URL,
     * then replaces the content with that URL.
     */
    private static void updateAudioContent(ISendAudioMsg message, String content) {
        String localSrcImage = message.getContent();
        if (!TextUtils.isEmpty(localSrcImage)) {
            File file = new File(localSrcImage);
            if (file.exists()) {
                file.renameTo(new File(file.getParent() + File.separator + WXUtil.getMD5FileName(content)));
            }
        }
        message.setContent(content);
    }

    /**
     * 发送音频消息
     *
     * @param wxContext
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendAudioMessage(final EgoAccount wxContext, final IWxCallback cb, final IAudioMsg mMsg, final String targetId, final int timeout) {
        // Non-chunked peer audio upload: on success, play time, size and timing are copied onto
        // the reply item and the local file is renamed before the socket send.
        HttpChannel.getInstance().uploadFile(wxContext, targetId, mMsg, false, new IWxCallback() {

            @Override
            public void onProgress(int progress) {
                if (cb != null) {
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onError(code, info);
                }
            }

            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                    MessageItem msgItem = (MessageItem) result[0];
                    msgItem.setMsgId(mMsg.getMsgId());
                    msgItem.setFileSize(mMsg.getFileSize());
                    msgItem.setPlayTime(mMsg.getPlayTime());
                    msgItem.setSubType(mMsg.getSubType());
                    msgItem.setTime(mMsg.getTime());
                    msgItem.setAuthorName(mMsg.getAuthorName());
                    // Only ISendAudioMsg can have its content replaced; for other audio messages
                    // the local file keeps its name and the message keeps its local path.
                    if (mMsg instanceof ISendAudioMsg) {
                        updateAudioContent((ISendAudioMsg) mMsg, msgItem.getContent());
                    }
                    SocketChannel.getInstance().sendP2PMessage(
                        wxContext, cb,
                        msgItem, targetId,
                        timeout);
                } else {
                    cb.onError(11, "");
                }
            }
        });
    }

    /**
     * 发送音频消息(分片)
     *
     * @param wxContext
     * @param chunkPosition
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendAudioChunkMessage(final EgoAccount wxContext,
                                              ChunkPosition chunkPosition, final IWxCallback cb,
                                              final IAudioMsg mMsg, final String targetId, final int timeout) {
        // Chunked peer audio follows the same order as the chunked image path: copy metadata,
        // rename the local file, patch feedback_info, send, then commit the timing event.
        final long startTime = SystemClock.elapsedRealtime();
        HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, mMsg,
                                                  false, chunkPosition, new IWxCallback() {

                @Override
                public void onProgress(int progress) {
                    if (cb != null) {
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if (cb != null) {
                        cb.onError(code, info);
                    }
                    //发送失败
                    UTWrapper.commitCustomUTEvent("Page_P2PChat", 65108, true, "2", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                }

                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                        MessageItem msgItem = (MessageItem) result[0];
                        msgItem.setMsgId(mMsg.getMsgId());
                        msgItem.setFileSize(mMsg.getFileSize());
                        msgItem.setPlayTime(mMsg.getPlayTime());
                        msgItem.setSubType(mMsg.getSubType());
                        msgItem.setTime(mMsg.getTime());
                        msgItem.setFrom(mMsg.getFrom());
                        msgItem.setAuthorName(mMsg.getAuthorName());
                        msgItem.setMsgExInfo(mMsg.getMsgExInfo());
                        if (mMsg instanceof ISendAudioMsg) {
                            updateAudioContent((ISendAudioMsg) mMsg, msgItem.getContent());
                        }

                        // The "message" written into feedback_info is the uploaded audio URL taken
                        // from the reply item, not the local path.
                        Map<String, String> exInfo = mMsg.getMsgExInfo();

                        if (exInfo != null && exInfo.containsKey("feedback_info")) {
                            String feedbackInfo = exInfo.get("feedback_info");
                            if (!TextUtils.isEmpty(feedbackInfo)) {
                                try {
                                    JSONObject feedbackInfoJsonObj = new JSONObject(feedbackInfo);
                                    feedbackInfoJsonObj.put("message", msgItem.getContent());
                                    exInfo.put("feedback_info", feedbackInfoJsonObj.toString());
                                    msgItem.setMsgExInfo(exInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The success UT event uses the same metric id and category "2", so it can
                        // be told apart from the image events on the same page.
                        SocketChannel.getInstance().sendP2PMessage(wxContext, cb, msgItem, targetId,
                                                                   timeout);
                        //发送成功
                        UTWrapper.commitCustomUTEvent("Page_P2PChat", 65108, false, "2", "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                    } else {
                        cb.onError(0, "");
                    }
                }
            });
    }

    /**
     * 发送群消息
     *
     * @param wxContext
     * @param cb
     * @param msg
     * @param tid
     * @param timeout
     */
    private static void sendTribeNormalMessage(EgoAccount wxContext, IWxCallback cb, IMsg msg,
                                               long tid, int timeout) {
        // Argument order differs from the peer call: the SocketChannel tribe method takes the tid
        // before the message.
        SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, msg, timeout);
    }

    /**
     * 发送群图片消息
     *
     * @param wxContext
     * @param cb
     * @param mMessage
     * @param tid
     * @param timeout
     */
    private static void sendTribeImageMessage(final EgoAccount wxContext, final IWxCallback cb,
                                              final IImageMsg mMessage, final long tid, final int timeout) {
        // Non-chunked tribe image: uploadTribeImage returns server file fields that
        // getTribeFormatMessage turns into fetch URLs before the tribe send.
        HttpChannel.getInstance().uploadTribeImage(wxContext, mMessage, tid, new IWxCallback() {

            @Override
            public void onProgress(int progress) {
                if (cb != null) {
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onError(code, info);
                }
            }

            @Override
            public void onSuccess(Object... result) {
                // The reply is checked only for IMsg; a non-MessageItem reply makes
                // getTribeFormatMessage return null, which ends in error code 11 below.
                if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                    IMsg imageMsg = getTribeFormatMessage(mMessage, (IMsg) result[0],
                                                          tid,
                                                          Base64Util.fetchEcodeLongUserId(wxContext.getID())
                    );
                    if (imageMsg != null) {
                        SocketChannel.getInstance().sendTribeMessage(
                            wxContext, cb, tid,
                            imageMsg, timeout);
                    } else {
                        cb.onError(11, "");
                    }
                } else {
                    cb.onError(11, "");
                }
            }
        });
    }

    /**
     * 发送群图片消息--分块
     *
     * @param wxContext
     * @param chunkPosition
     * @param cb
     * @param mMessage
     * @param tid
     * @param timeout
     */
    private static void sendTribeImageChunkMessage(final EgoAccount wxContext,
                                                   ChunkPosition chunkPosition, final IWxCallback cb,
                                                   final IImageMsg mMessage, final long tid, final int timeout) {
        // Empty content fails at once with code 0, before any network call, and the caller's
        // callback is invoked directly.
        if (TextUtils.isEmpty(mMessage.getContent())) {
            cb.onError(0, "");
        } else {
            // An "http" content is forwarded through forwardTribeImage instead of being uploaded;
            // its reply is reformatted the same way as an upload reply.
            if (mMessage.getContent().startsWith("http")) {
                if (mMessage instanceof ISendImageMsg) {
                    OriginalImageRelatedBasicProcesser.reworkMessageToSetSendImageResolutionByURL((ISendImageMsg) mMessage);
                }
                if (mMessage.getContent() != null) {
                    logForwardURL(mMessage.getSendImageResolutionType());
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "转发图片消息,URL : " + mMessage.getContent());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "[缩略图]URL : " + mMessage.getImagePreUrl());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "转发图片大小: " + WXFileTools.bytes2KOrM(mMessage.getFileSize()) + "(" + mMessage.getFileSize() + ")");
                    }
                }
                HttpChannel.getInstance().forwardTribeImage(
                    wxContext, mMessage,
                    new IWxCallback() {

                        @Override
                        public void onProgress(int progress) {
                            if (cb != null) {
                                cb.onProgress(progress);
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            if (cb != null) {
                                cb.onError(code, info);
                            }
                        }

                        @Override
                        public void onSuccess(Object... result) {
                            if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                                // Debug-only trace of the server reply before
                                // getTribeFormatMessage rewrites its content and preview.
                                if (result[0] instanceof MessageItem) {
                                    MessageItem retMsg = (MessageItem) result[0];
                                    if (retMsg.getContent() != null) {
                                        logForwardURL(retMsg.getSendImageResolutionType());
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "服务器返回的最初群消息的FileHash : " + retMsg.getFileHash());
                                        }
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "服务器返回的最初群消息的文件大小: " + WXFileTools.bytes2KOrM(retMsg.getFileSize()) + "(" + mMessage.getFileSize() + ")");
                                        }
                                    }
                                }

                                // Rewrites the reply item in place (content, preview, metadata),
                                // so the logging that follows shows the values actually sent.
                                IMsg imageMsg = getTribeFormatMessage(mMessage, (IMsg) result[0],
                                                                      tid,
                                                                      Base64Util.fetchEcodeLongUserId(wxContext.getID()));

                                if (mMessage.getContent() != null) {
                                    logForwardURL(mMessage.getSendImageResolutionType());
                                    if (IMChannel.DEBUG) {
                                        WxLog.d(TAG + "@OriginalPic", "加工后原群消息后,URL : " + mMessage.getContent());
                                    }
                                    if (IMChannel.DEBUG) {
                                        WxLog.d(TAG + "@OriginalPic", "原群消息[缩略图]URL : " + mMessage.getImagePreUrl());
                                    }
                                    if (IMChannel.DEBUG) {
                                        WxLog.d(TAG + "@OriginalPic", "原群消息文件大小: " + WXFileTools.bytes2KOrM(mMessage.getFileSize()) + "(" + mMessage.getFileSize() + ")");
                                    }
                                }

                                if (result[0] instanceof MessageItem) {
                                    MessageItem retMsg = (MessageItem) result[0];
                                    if (retMsg.getContent() != null) {
                                        logForwardURL(retMsg.getSendImageResolutionType());
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "加工后，用于转发的URL : " + retMsg.getContent());
                                        }
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "加工后，用于转发[缩略图]的URL : " + retMsg.getImagePreUrl());
                                        }
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "加工后，用于转发的文件大小: " + WXFileTools.bytes2KOrM(retMsg.getFileSize()) + "(" + mMessage.getFileSize() + ")");
                                        }
                                    }
                                }

                                if (imageMsg != null) {
                                    SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, imageMsg, timeout);
                                } else {
                                    cb.onError(0, "");
                                }
                            } else {
                                cb.onError(0, "");
                            }
                        }
                    });

            } else {
                // Upload branch for a local file; the start time feeds the tribe UT events
                // committed in the callbacks.
                final long startTime = SystemClock.elapsedRealtime();
                if (mMessage.getContent() != null) {
                    if (IMChannel.DEBUG) {
                        logURL(mMessage.getSendImageResolutionType());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "上传文件,URL : " + mMessage.getContent());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@OriginalPic", "文件大小: " + WXFileTools.bytes2KOrM(mMessage.getFileSize()) + "(" + mMessage.getFileSize() + ")");
                    }
                }

                HttpChannel.getInstance().uploadChunkTribeImage(wxContext, mMessage,
                                                                tid, chunkPosition, new IWxCallback() {

                        @Override
                        public void onProgress(int progress) {
                            if (cb != null) {
                                cb.onProgress(progress);
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            if (cb != null) {
                                cb.onError(code, info);
                            }
                            //发送失败
                            UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, true, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                        }

                        @Override
                        public void onSuccess(Object... result) {
                            if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                                IMsg imageMsg = getTribeFormatMessage(mMessage, (IMsg) result[0],
                                                                      tid, Base64Util.fetchEcodeLongUserId(wxContext.getID()));
                                // The try block guards only the debug output, which casts the
                                // reply to MessageItem and would throw on a null result; any
                                // exception there is ignored.
                                try {
                                    if (imageMsg.getContent() != null) {
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "上传文件,URL : " + imageMsg.getContent());
                                        }
                                        if (IMChannel.DEBUG) {
                                            WxLog.d(TAG + "@OriginalPic", "文件大小: " + WXFileTools.bytes2KOrM(((MessageItem) imageMsg).getFileSize()) + "(" + ((MessageItem) imageMsg).getFileSize() + ")");
                                        }
                                    }
                                } catch (Exception e) {
                                    // 仅用于调试日志，忽略异常
                                }
                                // A null formatted message ends the send with code 0 and a failure
                                // UT event, and nothing is sent to the tribe.
                                if (imageMsg != null) {
                                    SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, imageMsg, timeout);
                                    //发送成功
                                    UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, false, "1", "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                                } else {
                                    cb.onError(0, "");
                                    //发送失败
                                    UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, false, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                                }
                            } else {
                                cb.onError(0, "");
                                //发送失败
                                UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, true, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                            }
                        }
                    });
            }
        }
    }

    /**
     * Tribe version of the share upload: the local image goes through uploadChunkTribeImage, and
     * the share's image becomes a preview URL built from the reply's file-server fields.
     */
    private static void sendTribeShareMessage(final EgoAccount wxContext, ChunkPosition chunkPosition, final IWxCallback cb,
                                              final IImageMsg mMsg, final long tid, final int timeout) {
        if (mMsg instanceof IShareMsg && mMsg instanceof ISharePackerMsg) {
            IShareMsg iShareMsg = (IShareMsg) mMsg;
            final int shareMsgSubtype = iShareMsg.getShareMsgSubtype();
            if (shareMsgSubtype == 9 || shareMsgSubtype == 10) {
                final String imagePath = iShareMsg.getImage();
                // Empty or already remote images skip the upload and fall through to the direct
                // tribe send.
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
                    MessageItem tmpMsgItem = new MessageItem();
                    tmpMsgItem.setMsgId(iShareMsg.getMsgId());
                    tmpMsgItem.setContent(imagePath);
                    tmpMsgItem.setSubType(1);
                    tmpMsgItem.setMimeType("jpg");
                    tmpMsgItem.setWidth(iShareMsg.getImgWidth());
                    tmpMsgItem.setHeight(iShareMsg.getImgHeight());

                    HttpChannel.getInstance().uploadChunkTribeImage(wxContext, tmpMsgItem,
                                                                    tid, chunkPosition, new IWxCallback() {

                            @Override
                            public void onProgress(int progress) {
                                if (cb != null) {
                                    cb.onProgress(progress);
                                }
                            }

                            @Override
                            public void onError(int code, String info) {
                                if (cb != null) {
                                    cb.onError(code, info);
                                }
                            }

                            @Override
                            public void onSuccess(Object... result) {
                                if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                                    ShareMsg msgItem = new ShareMsg(mMsg.getMsgId());
                                    msgItem.setMsgId(mMsg.getMsgId());
                                    msgItem.setAuthorName(mMsg.getAuthorName());
                                    msgItem.setSubType(mMsg.getSubType());
                                    msgItem.setTime(mMsg.getTime());
                                    msgItem.setFrom(mMsg.getFrom());
                                    msgItem.setContent(mMsg.getContent());
                                    msgItem.setFeedId(((IShareMsg) mMsg).getFeedId());
                                    msgItem.setTitle(((IShareMsg) mMsg).getTitle());
                                    msgItem.setText(((IShareMsg) mMsg).getText());
                                    msgItem.setLink(((IShareMsg) mMsg).getLink());
                                    msgItem.setShareMsgItems(((IShareMsg) mMsg).getShareMsgItems());
                                    msgItem.setShareMsgSubtype(((IShareMsg) mMsg).getShareMsgSubtype());
                                    msgItem.setSnsId(((IShareMsg) mMsg).getSnsId());
                                    msgItem.setFeedId(((IShareMsg) mMsg).getFeedId());
                                    msgItem.setImgWidth(((IShareMsg) mMsg).getImgWidth());
                                    msgItem.setImgHeight(((IShareMsg) mMsg).getImgHeight());

                                    // The share gets a thumbnail fetch URL rather than the upload
                                    // reply's own content, and that same URL is used to rename the
                                    // local file.
                                    String preUrl = buildTribeImagePreUrl((MessageItem) result[0], tid, wxContext);
                                    msgItem.setImage(preUrl);
                                    updateShareMsgContent((ISharePackerMsg) mMsg, imagePath, preUrl);
                                    SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, msgItem, timeout);
                                } else {
                                    cb.onError(0, "");
                                }
                            }
                        });
                    // Ends here so the unmodified share, still holding its local path, is not also
                    // sent by the fall-through below.
                    return;
                }
            }
        }
        SocketChannel.getInstance().sendTribeMessage(wxContext,
                                                     cb,
                                                     tid,
                                                     mMsg,
                                                     timeout);
    }

    /**
     * 发送群音频消息--分块
     *
     * @param wxContext
     * @param chunkPosition
     * @param cb
     * @param mMsg
     * @param tid
     * @param timeout
     */
    private static void sendTribeAudioMessage(final EgoAccount wxContext,
                                              ChunkPosition chunkPosition, final IWxCallback cb,
                                              final IAudioMsg mMsg, final long tid, final int timeout) {
        // Audio uses the generic chunk uploader with the tid as the target string and the group
        // flag set to true, unlike tribe images, which use tribe-specific upload calls.
        final long startTime = SystemClock.elapsedRealtime();
        HttpChannel.getInstance().uploadChunkFile(wxContext,
                                                  String.valueOf(tid), mMsg, true, chunkPosition,
                                                  new IWxCallback() {

                                                      @Override
                                                      public void onProgress(int progress) {
                                                          if (cb != null) {
                                                              cb.onProgress(progress);
                                                          }
                                                      }

                                                      @Override
                                                      public void onError(int code, String info) {
                                                          if (cb != null) {
                                                              cb.onError(code, info);
                                                          }
                                                          //发送失败
                                                          UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, true, "2", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                                                      }

                                                      @Override
                                                      public void onSuccess(Object... result) {
                                                          if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                                                              MessageItem msgItem = (MessageItem) result[0];
                                                              msgItem.setMsgId(mMsg.getMsgId());
                                                              msgItem.setFileSize(mMsg.getFileSize());
                                                              msgItem.setPlayTime(mMsg.getPlayTime());
                                                              msgItem.setSubType(mMsg.getSubType());
                                                              msgItem.setTime(mMsg.getTime());
                                                              msgItem.setFrom(mMsg.getFrom());
                                                              msgItem.setAuthorName(mMsg.getAuthorName());
                                                              msgItem.setMsgExInfo(mMsg.getMsgExInfo());
                                                              if (mMsg instanceof ISendAudioMsg) {
                                                                  updateAudioContent((ISendAudioMsg) mMsg, msgItem.getContent());
                                                              }
                                                              // The item sent carries the uploaded URL as content;
                                                              // the local file has already been renamed after that
                                                              // URL when the message is an ISendAudioMsg.
                                                              SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, msgItem, timeout);

                                                              //发送成功
                                                              UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, false, "2", "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                                                          } else {
                                                              cb.onError(0, "");
                                                          }
                                                      }
                                                  });
    }

    /**
     * Builds a tribe thumbnail fetch URL from the reply's hash, size and file-server fields plus
     * the user id encoded by Base64Util.fetchEcodeLongUserId.
     */
    private static String buildTribeImagePreUrl(MessageItem msgItem, long tid, EgoAccount wxContext) {
        ImageMsgPacker service = new ImageMsgPacker(IMChannel.getApplication());

        String fileextend = msgItem.getMimeType();
        Rect ori = new Rect();
        ori.left = 0;
        ori.right = msgItem.getWidth();
        ori.top = 0;
        ori.bottom = msgItem.getHeight();
        // The preview size here comes from getPreImageSize, whereas getTribeFormatMessage and
        // updateImageContent use getNeedServerToGivePreImageSize.
        Rect pre = service.getPreImageSize(ori);

        String defaultFormat = service.getDefaultImageFormat();
        String format = TextUtils.isEmpty(fileextend) || fileextend.startsWith(".") ? fileextend : "." + fileextend;
        String preFormat = defaultFormat;
        // A leading dot is added to the mime type when missing, and substring(1) strips it. ".png" gives
        // format "png" and preFormat "png". ".gif" gives format "gif" but the preview keeps the
        // packer's default format.
        if (TextUtils.isEmpty(format)) {
            format = defaultFormat;
        } else if (".gif".equals(format)) {
            preFormat = defaultFormat;
            format = format.substring(1, format.length());
        } else {
            format = format.substring(1, format.length());
            preFormat = format;
        }

        // With no mime type, the extension falls back to the packer's default format, so the
        // filename always has a non-empty extension.
        if (TextUtils.isEmpty(fileextend)) {
            fileextend = format;
        }
        String filehash = new StringBuilder().append(msgItem.getFileHash())
                .append(".").append(fileextend).toString();
        int filelen = msgItem.getFileSize();
        String ftsip = msgItem.getFtsip();
        int ftsport = msgItem.getFtsport();
        String ssession = msgItem.getSsession();
        String domain = HttpChannel.getTribeMediaDomain() + "fetch?";
        String uid = Base64Util.fetchEcodeLongUserId(wxContext.getID());
        // If UTF-8 encoding were unavailable, the raw id would be used unencoded; the exception is
        // only printed.
        try {
            uid = URLEncoder.encode(uid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder previewUrl = new StringBuilder();
        // thumbnail=2 requests a thumbnail; the preview size is sent twice, as width/height and as
        // thumb_width/thumb_height, which removeThumbInfoInUrl can later strip.
        previewUrl.append(domain)
                .append("uid=")
                .append(uid)
                .append("&tid=").append(tid).append("&ftsip=").append(ftsip).
                append("&ftsport=").append(ftsport).append("&ssession=").append(ssession).
                append("&filesize=").append(filelen).append("&filename=").append(filehash).
                append("&thumbnail=2"). append("&width=").append(pre.width()).
                    append("&height=").append(pre.height()).append("&format=").append(preFormat).
                    append("&thumb_width=").append(pre.width()).
                    append("&thumb_height=").append(pre.height());
        return previewUrl.toString();
    }

    private static void sendTribeGifMessage(final EgoAccount wxContext,
                                            final IWxCallback cb, final IImageMsg mMessage, final long tid, final int timeout) {
        // GIFs take a separate upload call, and the reply is only merged with metadata through
        // getFormatMessage, keeping the server's own content URL instead of rebuilt fetch URLs.
        HttpChannel.getInstance().uploadTribeGif(wxContext, mMessage, tid, new IWxCallback() {

            @Override
            public void onProgress(int progress) {
                if (cb != null) {
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onError(code, info);
                }
            }

            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                    IMsg imageMsg = getFormatMessage(mMessage, (IMsg) result[0]);
                    if (imageMsg != null) {
                        SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tid, imageMsg, timeout);
                    } else {
                        cb.onError(11, "");
                    }
                } else {
                    cb.onError(11, "");
                }
            }
        });
    }


    /**
     * Merges the local message into the server reply item and replaces its content and preview
     * with fetch URLs built from the reply's file-server fields. A null or non-MessageItem reply,
     * or a null local message, yields null.
     */
    private static IMsg getTribeFormatMessage(IImageMsg mMessage, IMsg msg, long tid, String uid) {

        IMsg ret = null;
        if (msg instanceof MessageItem && mMessage != null) {
            MessageItem item = (MessageItem) msg;
            item.setMsgId(mMessage.getMsgId());
            item.setSubType(mMessage.getSubType());
            item.setTime(mMessage.getTime());
            item.setMimeType(mMessage.getMimeType());
            item.setFrom(mMessage.getFrom());
            item.setAuthorName(mMessage.getAuthorName());
            item.setMsgExInfo(mMessage.getMsgExInfo());
            ImageMsgPacker imageMsgPacker = new ImageMsgPacker(IMChannel.getApplication());
            int width = imageMsgPacker.getDefaultWidth();
            // Zero or negative dimensions fall back to the packer defaults, so the URLs below
            // always carry the sizes that are also set on the item.
            if (mMessage.getWidth() > 0) {
                width = mMessage.getWidth();
            }
            item.setWidth(width);
            int height = imageMsgPacker.getDefaultHeight();
            if (mMessage.getHeight() > 0) {
                height = mMessage.getHeight();
            }
            item.setHeight(height);
            // The server's file size wins when positive; otherwise the local size is used, and it
            // appears in the URLs as filesize.
            if (item.getFileSize() <= 0) {
                item.setFileSize(mMessage.getFileSize());
            }
            String mimeType = item.getMimeType();
            // An empty mime type becomes jpg for subtype 1 and gif for subtype 4. Any other
            // subtype keeps the empty or null value, and StringBuilder then writes ".null" for
            // null.
            if (TextUtils.isEmpty(mimeType)) {
                if (item.getSubType() == 1) {
                    mimeType = "jpg";
                } else if (item.getSubType() == 4) {
                    mimeType = "gif";
                }
            }
            // The extension always starts with a dot. For example mime "png" gives filename
            // "<hash>.png", format "png" and preview format "png", while mime "gif" gives format
            // "gif" but the packer's default preview format.
            String fileextend = new StringBuilder(".").append(mimeType).toString();
            String filehash = new StringBuilder(item.getFileHash())
                    .append(fileextend).toString();
            int filelen = item.getFileSize();
            String ftsip = item.getFtsip();
            int ftsport = item.getFtsport();
            String ssession = item.getSsession();
            String domain = HttpChannel.getTribeMediaDomain() + "fetch?";

            ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
            String defaultFormat = packer.getDefaultImageFormat();
            // The Rect obtained from the packer has all four bounds overwritten with the chosen
            // width and height before the preview size is computed.
            Rect ori = packer.getOriImageSize();
            ori.left = 0;
            ori.right = width;
            ori.top = 0;
            ori.bottom = height;
            Rect pre = packer.getNeedServerToGivePreImageSize(ori);
            String format = fileextend;
            String preFormat = defaultFormat;
            if (TextUtils.isEmpty(format)) {
                format = defaultFormat;
            } else if (".gif".equals(format)) {
                preFormat = defaultFormat;
                format = format.substring(1, format.length());
            } else {
                format = format.substring(1, format.length());
                preFormat = format;
            }
            try {
                StringBuilder contentUrl = new StringBuilder(128);
                // thumbnail=0 with the full width and height requests the original image, while
                // the preview URL below requests thumbnail=2 at the computed preview size.
                contentUrl.append(domain)
                        .append("uid=").append(URLEncoder.encode(uid, "UTF-8"))
                        .append("&tid=").append(tid)
                        .append("&ftsip=").append(ftsip)
                        .append("&ftsport=").append(ftsport)
                        .append("&ssession=").append(ssession)
                        .append("&filesize=").append(filelen)
                        .append("&filename=").append(filehash)
                        .append("&thumbnail=0").append("&width=")
                        .append(width).append("&height=").append(height).append("&format=")
                        .append(format);
                StringBuilder previewUrl = new StringBuilder();
                previewUrl.append(domain)
                        .append("uid=").append(URLEncoder.encode(uid, "UTF-8")).append("&tid=").append(tid)
                        .append("&ftsip=").append(ftsip).append("&ftsport=").append(ftsport).
                        append("&ssession=").append(ssession).
                        append("&filesize=").append(filelen).append("&filename=").append(filehash).
                        append("&thumbnail=2").append("&width=").append(pre.width()).
                        append("&height=").append(pre.height()).append("&format=").append(preFormat).
                        append("&thumb_width=").append(pre.width()).
                        append("&thumb_height=").append(pre.height());
                if (!TextUtils.isEmpty(contentUrl) && !TextUtils.isEmpty(previewUrl)) {
                    item.setContent(contentUrl.toString());
                    item.setPreviewUrl(previewUrl.toString());
                    // Subtype 4 skips updateImageContent, so a GIF keeps its local file names and
                    // the preview URL built here is not regenerated.
                    if (mMessage.getSubType() != 4 && mMessage instanceof ISendImageMsg) {
                        updateImageContent((ISendImageMsg) mMessage, item);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = item;
        }

        return ret;
    }

    /**
     * Same metadata merge as getTribeFormatMessage without rebuilding any URL, so the content and
     * preview from the upload reply are kept.
     */
    private static IMsg getFormatMessage(IImageMsg mMessage, IMsg msg) {
        IMsg ret = null;
        if (msg instanceof MessageItem && mMessage != null) {
            MessageItem item = (MessageItem) msg;
            item.setMsgId(mMessage.getMsgId());
            item.setSubType(mMessage.getSubType());
            item.setTime(mMessage.getTime());
            item.setMimeType(mMessage.getMimeType());
            item.setFrom(mMessage.getFrom());
            item.setAuthorName(mMessage.getAuthorName());
            item.setMsgExInfo(mMessage.getMsgExInfo());
            ImageMsgPacker imageMsgPacker = new ImageMsgPacker(IMChannel.getApplication());
            int width = imageMsgPacker.getDefaultWidth();
            if (mMessage.getWidth() > 0) {
                width = mMessage.getWidth();
            }
            item.setWidth(width);
            int height = imageMsgPacker.getDefaultHeight();
            if (mMessage.getHeight() > 0) {
                height = mMessage.getHeight();
            }
            item.setHeight(height);
            if (item.getFileSize() <= 0) {
                item.setFileSize(mMessage.getFileSize());
            }
            ret = item;
        }
        return ret;
    }

    /**
     * 发送群消息
     *
     * @param wxContext
     * @param cb
     * @param msg
     * @param targetId
     * @param timeout
     */
    private static void sendRoomNormalMessage(EgoAccount wxContext, IWxCallback cb, IMsg msg,
                                              String targetId, int timeout) {
        // Plain room send with no upload; the target id is passed through unconverted.
        SocketChannel.getInstance().sendRoomMessage(wxContext, cb, msg, targetId, timeout);
    }

    /**
     * 发送群图片消息
     *
     * @param wxContext
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendRoomImageMessage(final EgoAccount wxContext, final IWxCallback cb,
                                             final IImageMsg mMsg, final String targetId, final int timeout) {
        // Room image upload passes true as the upload flag; the success handling matches the peer
        // image path except that the extension map is not copied.
        HttpChannel.getInstance().uploadFile(wxContext, targetId, mMsg, true, new IWxCallback() {

            @Override
            public void onProgress(int progress) {
                if (cb != null) {
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onError(code, info);
                }
            }

            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                    MessageItem msgItem = (MessageItem) result[0];
                    msgItem.setMsgId(mMsg.getMsgId());
                    msgItem.setFileSize(mMsg.getFileSize());
                    msgItem.setSubType(mMsg.getSubType());
                    msgItem.setWidth(mMsg.getWidth());
                    msgItem.setHeight(mMsg.getHeight());
                    msgItem.setMimeType(mMsg.getMimeType());
                    msgItem.setTime(mMsg.getTime());
                    msgItem.setAuthorName(mMsg.getAuthorName());
                    if (mMsg instanceof ISendImageMsg) {
                        updateImageContent((ISendImageMsg) mMsg, msgItem);
                    }
                    SocketChannel.getInstance().sendRoomMessage(wxContext, cb, msgItem, targetId, timeout);
                } else {
                    cb.onError(11, "");
                }
            }
        });
    }

    /**
     * 发送群图片消息--分块
     *
     * @param wxContext
     * @param chunkPosition
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendRoomImageChunkMessage(final EgoAccount wxContext,
                                                  ChunkPosition chunkPosition, final IWxCallback cb,
                                                  final IImageMsg mMsg, final String targetId, final int timeout) {
        // Chunked room image upload; a reply of the wrong shape or type is reported with code 0.
        HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, mMsg,
                                                  true, chunkPosition, new IWxCallback() {

                @Override
                public void onProgress(int progress) {
                    if (cb != null) {
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if (cb != null) {
                        cb.onError(code, info);
                    }
                }

                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length == 1) {
                        if (result[0] instanceof MessageItem) {
                            MessageItem msgItem = (MessageItem) result[0];
                            msgItem.setMsgId(mMsg.getMsgId());
                            msgItem.setFileSize(mMsg.getFileSize());
                            msgItem.setSubType(mMsg.getSubType());
                            msgItem.setWidth(mMsg.getWidth());
                            msgItem.setHeight(mMsg.getHeight());
                            msgItem.setMimeType(mMsg.getMimeType());
                            msgItem.setTime(mMsg.getTime());
                            msgItem.setAuthorName(mMsg.getAuthorName());
                            if (mMsg instanceof ISendImageMsg) {
                                updateImageContent((ISendImageMsg) mMsg, msgItem);
                            }
                            SocketChannel.getInstance().sendRoomMessage(wxContext,
                                                                        cb,
                                                                        msgItem,
                                                                        targetId,
                                                                        timeout);
                        } else {
                            cb.onError(0, "");
                        }
                    } else {
                        cb.onError(0, "");
                    }
                }
            });
    }

    /**
     * 发送音频消息
     *
     * @param wxContext
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendRoomAudioMessage(final EgoAccount wxContext, final IWxCallback cb,
                                             final IAudioMsg mMsg, final String targetId, final int timeout) {
        // Room audio upload, non-chunked, with the same metadata copy and local-file rename as the
        // peer audio path before the room send.
        HttpChannel.getInstance().uploadFile(wxContext, targetId, mMsg, true, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                    MessageItem msgItem = (MessageItem) result[0];
                    msgItem.setMsgId(mMsg.getMsgId());
                    msgItem.setSubType(mMsg.getSubType());
                    msgItem.setFileSize(mMsg.getFileSize());
                    msgItem.setPlayTime(mMsg.getPlayTime());
                    msgItem.setTime(mMsg.getTime());
                    msgItem.setAuthorName(mMsg.getAuthorName());
                    if (mMsg instanceof ISendAudioMsg) {
                        updateAudioContent((ISendAudioMsg) mMsg, msgItem.getContent());
                    }
                    SocketChannel.getInstance().sendRoomMessage(wxContext, cb, msgItem, targetId, timeout);
                } else {
                    cb.onError(11, "");
                }
            }


            @Override
            public void onProgress(int progress) {
                if (cb != null) {
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null) {
                    cb.onError(code, info);
                }
            }
        });
    }

    /**
     * 发送音频消息(分片)
     *
     * @param wxContext
     * @param chunkPosition
     * @param cb
     * @param mMsg
     * @param targetId
     * @param timeout
     */
    private static void sendRoomAudioChunkMessage(final EgoAccount wxContext,
                                                  ChunkPosition chunkPosition, final IWxCallback cb,
                                                  final IAudioMsg mMsg, final String targetId, final int timeout) {
        // Chunked room audio; unlike the chunked peer audio path, it copies no sender or extension
        // map and commits no UT events.
        HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, mMsg,
                                                  true, chunkPosition, new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length == 1) {
                        if (result[0] instanceof MessageItem) {
                            MessageItem msgItem = (MessageItem) result[0];
                            msgItem.setMsgId(mMsg.getMsgId());
                            msgItem.setSubType(mMsg.getSubType());
                            msgItem.setFileSize(mMsg.getFileSize());
                            msgItem.setPlayTime(mMsg.getPlayTime());
                            msgItem.setTime(mMsg.getTime());
                            msgItem.setAuthorName(mMsg.getAuthorName());
                            if (mMsg instanceof ISendAudioMsg) {
                                updateAudioContent((ISendAudioMsg) mMsg, msgItem.getContent());
                            }
                            SocketChannel.getInstance().sendRoomMessage(wxContext, cb, msgItem, targetId, timeout);
                        } else {
                            cb.onError(0, "");
                        }
                    } else {
                        cb.onError(0, "");
                    }
                }


                @Override
                public void onProgress(int progress) {
                    if (cb != null) {
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if (cb != null) {
                        cb.onError(code, info);
                    }
                }
            });
    }

    /**
     * Writable view of an image message. Only messages implementing it get their URLs rewritten
     * for forwarding, their preview resized and their local files renamed.
     */
    public static interface ISendImageMsg extends IImageMsg {

        public void setContent(String content);

        public void setWidth(int width);

        public void setHeight(int height);

        /**
         * 设置缩略图URL
         */
        public void setPreviewUrl(String previewUrl);

        /**
         * 发送原图所需要的方法
         *
         * @param type
         */
        public void setSendImageResolutionType(YWEnum.SendImageResolutionType type);
    }

    /**
     * Writable view of an audio message that lets updateAudioContent swap the local path for the
     * uploaded URL after renaming the file.
     */
    public static interface ISendAudioMsg extends IAudioMsg {
        public void setContent(String content);
    }
}
