/*
 * Connects short-video recording to the chat screen. addShortVideoItemToReplyBar decides whether
 * the video button appears. onShortVideoReplyBarItemClick checks preconditions, then launches the
 * recorder. The recorder's result intent is turned into a short-video message by
 * dealWithShortVideoRecordResult, and tapping a received video opens the image viewer. Static
 * fields are shared by every caller: a flag caching whether the native library file is present,
 * the library's download state, and a cached check for the recorder activity class.
 * showRecordShortVideo builds the recorder intent and hands it to Nav for resolution and launch.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.view.IChattingDetailView;
import com.alibaba.mobileim.kit.imageviewer.ShowImageActivity;
import com.alibaba.mobileim.utility.download.FileDownloadParam;
import com.alibaba.mobileim.utility.download.FileDownloadParamFactory;
import com.alibaba.mobileim.utility.download.FileDownloader;
import com.alibaba.sdk.android.R;
import com.alibaba.util.CommitManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.util.List;

public class ShortVideoKitProcesser extends ShortVideoCoreProcesser{

	private static String TAG= "ShortVideoKitProcesser" ;
	
	
	/**
	 * Public and static, so shared by every chat screen; set to false when a click is refused
	 * because the library file is still missing.
	 */
	public static boolean mHasClickedIMVideo = false;
	public static final String S_FOR_PUBLISH_QUALITY = "high";
	public static final int S_FOR_PUBLISH_MIN_DURATION = 10*1000;
	public static final int S_FOR_PUBLISH_MAX_DURATION = 180*1000;
	public static final String S_FOR_S_FOR_SEND_VIDEO_QUALITY = "high";
	public static final int S_FOR_S_FOR_SEND_VIDEO_MIN_DURATION = 3*1000;
	public static final int S_FOR_S_FOR_SEND_VIDEO_MAX_DURATION = 15*1000;
	/**
	 * Once true, the library check in the click handler is skipped for the rest of the process.
	 */
	private static boolean hasVideoSOFile = false;
	
	/**
	 * Download state: -1 means none running or the last one failed, 0 means in progress, and 1
	 * means finished. A new download starts only from -1.
	 */
	private static int downloadStatus = -1;

	public static void onShortVideoReplyBarItemClick( NormalChattingDetailPresenter presenter, final Activity context,
			 final Fragment mFragment, final Handler handler,YWConversation mConversation) {
		// The library check applies only when the app id is 8; any other app goes straight on to
		// recording.
		if(!hasVideoSOFile && (YWChannel.getAppId()==8)){
			FileDownloader fileDownloader = new FileDownloader();
			FileDownloadParam param = FileDownloadParamFactory.createParam(1);
			hasVideoSOFile = fileDownloader.checkDownload(YWChannel.getApplication(), param);
			if(!hasVideoSOFile){
				// Guards against starting a second download while one is running. Because onError
				// resets the state to -1, the next click retries.
				if(downloadStatus == -1){
					downloadStatus = 0;
					fileDownloader.handleDownload(YWChannel.getApplication(), param, new FileDownloader.FileDownloadListener() {

						@Override
						public void onProgress(int progress) {
							downloadStatus = 0;
						}

						@Override
						public void onSuccess() {
							downloadStatus = 1;
							hasVideoSOFile = true;
						}

						@Override
						public void onError(int errCode) {
							downloadStatus = -1;
						}
					});
				}
				// The toast and early return happen on every refused click, whether or not this
				// click started the download.
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_shortvideo_init,YWChannel.getApplication());

				mHasClickedIMVideo = false;
				return;
			}
		}

		// The click is counted under a label that depends on the conversation type; conversation
		// types other than P2P, SHOP and Tribe record nothing.
		if (mConversation.getConversationType().getValue() == YWConversationType.P2P.getValue() || mConversation.getConversationType().getValue() == YWConversationType.SHOP.getValue()) {
			CommitManager.commitClick(CommitManager.getActivityPageName(context), "Button_Shortvideo");
		} else if(mConversation.getConversationType().getValue() == YWConversationType.Tribe.getValue()) {
			CommitManager.commitClick(CommitManager.getActivityPageName(context), "Button_Shortvideo_Tribe");
		}

		// The preference is written only the first time and is never cleared here.
		if(!com.alibaba.wxlib.util.IMPrefsTools.getBooleanPrefs(context, "ShortVideoIsOldPref")) {
			com.alibaba.wxlib.util.IMPrefsTools.setBooleanPrefs(context, "ShortVideoIsOldPref", true);
		}

		long sdcardSize = IMUtil.getSDFreeSize();
		// Aborts only when the reported free size is 0 or 1. A negative value skips the check, so
		// for example -1 lets recording proceed, while 1 shows the toast.
		if(sdcardSize>=0&&sdcardSize<1+1){
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size,context);
			return;
		}
		// The launch first moves to a pool thread and is then posted back through the caller's
		// handler, so the recorder opens on the handler's thread.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						IMMediaTools.startShortVideoActivity(context, mFragment,
								18,
								101, null, 0, 0);
					}
				});

			}
		});
		// Runs right away on the calling thread, without waiting for the posted launch.
		presenter.onPrepareMsg(3);
	}

	public static ReplyBarItem addShortVideoItemToReplyBar( NormalChattingDetailPresenter presenter, Activity activity, AspectChattingFragment fragment,List<ReplyBarItem> reply_bar_items) {
		// For app id 2, the item is added only in P2P or SHOP chats, or in Tribe chats when the
		// EnableTribeSendShortVideo preference is true (default false). Otherwise null is returned
		// and the list is left untouched.
		if(IMChannel.getAppId() == 2){
			 boolean enableTribeSendShortVideo = IMPrefsTools.getBooleanPrefs(activity, "EnableTribeSendShortVideo", false);
			if(presenter.getConversation().getConversationType() != YWConversationType.P2P && presenter.getConversation().getConversationType() != YWConversationType.SHOP&&
					!(presenter.getConversation().getConversationType() == YWConversationType.Tribe && enableTribeSendShortVideo)){
				return null;
			}
			ReplyBarItem mShortVideoReplayBarItem = getShorVideoReplayBarItem(activity);
			reply_bar_items.add(mShortVideoReplayBarItem);
			return mShortVideoReplayBarItem;

		}else{
			// For any other app id, the item is always added and only its visibility varies. For
			// example, with app id 5, the recorder class present and a P2P chat, it stays visible,
			// while a Tribe chat or a missing recorder class hides it.
			ReplyBarItem mShortVideoReplayBarItem = getShorVideoReplayBarItem(activity);
			if(IMChannel.getAppId() == 8 || haveShortVideoLibrary()){
				if(presenter.getConversation().getConversationType() == YWConversationType.Tribe){
					mShortVideoReplayBarItem.setNeedHide(true);
				}

			}else{
				mShortVideoReplayBarItem.setNeedHide(true);
			}
			reply_bar_items.add(mShortVideoReplayBarItem);
			return mShortVideoReplayBarItem;
		}
	}

	private static ReplyBarItem getShorVideoReplayBarItem(Activity context) {
		ReplyBarItem mShortVideoReplayBarItem = new ReplyBarItem();
		mShortVideoReplayBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_shortvideo);
		mShortVideoReplayBarItem.setItemImageNewRes(R.drawable.aliwx_reply_bar_shortvideo_new);
		mShortVideoReplayBarItem.setItemLabel(context.getString(R.string.aliwx_reply_bar_video));
		// The reply bar uses this fixed id to recognise the short-video item.
		mShortVideoReplayBarItem.setItemId(6003);
		return mShortVideoReplayBarItem;
	}
	private static boolean haveCheckedShortVideoLibrary = false;
	private static boolean compiledShortVideoLibrary;
	/**
	 * Checks once whether the recorder activity class can be loaded, and caches the result,
	 * including a failure, so later calls never retry the class lookup.
	 */
	private static boolean haveShortVideoLibrary() {
		if(!haveCheckedShortVideoLibrary){
			try {
				Class.forName("com.im.IMRecordVideoActivity");
				compiledShortVideoLibrary = true;
				haveCheckedShortVideoLibrary = true;
			} catch (ClassNotFoundException e) {
				compiledShortVideoLibrary = false;
				haveCheckedShortVideoLibrary = true;
				e.printStackTrace();
			}
		}
		return compiledShortVideoLibrary;
	}

	public static void dealWithShortVideoRecordResult(Intent data, Activity act,
                                                      NormalChattingDetailPresenter presenter, boolean isNeedFeedBack) {
		// A null intent is ignored silently. Otherwise each field is read from its primary key,
		// then from an alternative key, and any missing field shows a read-error toast and stops
		// before sending.
		if (data != null) {
			WxLog.d("@sv" , "拍摄视频返回intent != null");
			String videoPath = data.getStringExtra("videoPath");
			if(TextUtils.isEmpty(videoPath)){
				videoPath = data.getStringExtra("videoURL");
			}
			if (!TextUtils.isEmpty(videoPath)
					&& new File(videoPath).isFile()) {
				String framePicPath = data.getStringExtra("framePicPath");
				if(TextUtils.isEmpty(framePicPath)){
					framePicPath = data.getStringExtra("coverImage");
				}
				if (!TextUtils.isEmpty(framePicPath)
						&& new File(framePicPath).isFile()) {
					int videoDuration = data.getIntExtra("videoDuration", 0);
					if (videoDuration == 0) {
						videoDuration = data.getIntExtra("duration", 0);
					}
					if (videoDuration == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return;
					}
					int videoSize = data.getIntExtra("videoSize", 0);
					if (videoSize == 0) {
						// When the size is absent from the intent, it is taken from the file
						// length. The int cast keeps only the low 32 bits, so a file of 2^31 bytes
						// or more yields a wrong, possibly negative, size.
						File file = new File(videoPath);
						if (file.exists() && file.isFile())
							videoSize = (int) file.length();

					}
					if (videoSize == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return;
					}
					int framePicWidth = data.getIntExtra("framePicWidth", 0);
					if (framePicWidth == 0) {
						framePicWidth = data.getIntExtra("width", 0);
					}
					if (framePicWidth == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return;
					}											
					int framePicHeight = data.getIntExtra("framePicHeight", 0);
					if (framePicHeight == 0) {
						framePicHeight = data.getIntExtra("height", 0);
					}
					if (framePicHeight == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return;
					}
					
					// Falls back to 101 when the key is absent. Values 101 and 102 (logged as send
					// and publish) build the same message, and any other value sends nothing and
					// shows no toast.
					int situation = data.getExtras().getInt("situationType",101);
					if (situation == 101) {
						WxLog.d(TAG+"@sv" , "situation==IVideoProtocal.S_FOR_SEND_VIDEO");
						presenter.sendMessage(YWMessageChannel.createShortVideoMessage(videoPath, framePicPath, videoDuration,
                                    videoSize, framePicWidth, framePicHeight, isNeedFeedBack));
					} else if (situation == 102) {
						WxLog.d(TAG+"@sv", "situation==IVideoProtocal.S_FOR_PUBLISH");
						presenter.sendMessage(YWMessageChannel.createShortVideoMessage(videoPath, framePicPath,
                                videoDuration, videoSize, framePicWidth,
                                framePicHeight, isNeedFeedBack));
					}					
				} else {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err,YWChannel.getApplication());
				}

			} else {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err,YWChannel.getApplication());
			}
		}
	}
	
	/**
	 * Reads only the primary keys, with no alternative keys or file-length fallback. Only
	 * situationType 102 builds a message, which is returned for the caller to send; otherwise
	 * null is returned.
	 */
	public static YWMessage dealWithShortVideoRecordResult(Intent data, Activity act) {
		if (data != null) {
			String videoPath = data.getStringExtra("videoPath");
			if (!TextUtils.isEmpty(videoPath)
					&& new File(videoPath).isFile()) {
				String framePicPath = data.getStringExtra("framePicPath");
				if (!TextUtils.isEmpty(framePicPath)
						&& new File(framePicPath).isFile()) {
					int videoDuration = data.getIntExtra("videoDuration", 0);
					if (videoDuration == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return null;
					}
					int videoSize = data.getIntExtra("videoSize", 0);
					if (videoSize == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return null;
					}
					int framePicWidth = data.getIntExtra("framePicWidth", 0);
					if (framePicWidth == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return null;
					}
					int framePicHeight = data.getIntExtra("framePicHeight", 0);
					if (framePicHeight == 0) {
						IMNotificationUtils.getInstance().showToast(
								R.string.aliwx_file_read_err,YWChannel.getApplication());
						return null;
					}
					
					// The default value 101 makes this overload return null silently when the key
					// is missing; only an explicit 102 produces a message.
					int situation = data.getIntExtra("situationType",101);
					if (situation == 102) {
						 return YWMessageChannel.createShortVideoMessage(videoPath, framePicPath,
		                                  videoDuration, videoSize, framePicWidth,
		                                  framePicHeight, false);
					}					
				} else {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err,YWChannel.getApplication());
				}

			} else {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err,YWChannel.getApplication());
			}
		}
		return null;
	}

	public static void onClickShortVideoItem(final YWMessage msg,
                                              final IChattingDetailView mView, final Fragment mFragment,
                                              final boolean mIsMyComputerConv, final String longUserId,
                                              final UserContext mUserContext, final YWConversation mConversation, final boolean deviceImg, final String conversationId) {
		// Both click trackers run, and the keyboard is hidden, for every message; only subtype 3
		// goes on to open the viewer.
		CommitManager.commitClick(CommitManager.getActivityPageName(mFragment.getActivity()), "Video_Play");
		UTWrapper.controlClick(CommitManager.getActivityPageName(mFragment.getActivity()),"Button_点击短视频");
		mView.hidKeyBoard();
		if (msg.getSubType() == 3) {//视频消息
			// The viewer opens only after read-storage permission is granted. onError and
			// onProgress are empty, so a denial simply ends the click.
			RequestPermissionUtil.requestReadSdCardPermission(mFragment,new IWxCallback() {
				@Override
				public void onSuccess(final Object... result) {
					Intent intent = new Intent(mFragment.getContext(),
							ShowImageActivity.class);
					intent.putExtra("fragmentType", "multiImageViewer");
					intent.putExtra("extraMyComputer", mIsMyComputerConv);
					intent.putExtra("extraLongUserId", longUserId);
					intent.putExtra("user_context", mUserContext);
					// The conversation's own id is preferred, then the passed conversationId. If
					// both are empty, the viewer is still launched, but with no id extra.
					if (!TextUtils.isEmpty(mConversation.getConversationId())) {
						intent.putExtra("conversation_id", mConversation.getConversationId());
					} else if (!TextUtils.isEmpty(conversationId)) {
						intent.putExtra("conversation_id", conversationId);
					} else {
						WxLog.e(TAG, "onItemClick: conversationId == null ");
					}
					// The need_device_img extra is always set, either true or false, so the viewer
					// never sees it missing.
					if (deviceImg) {
						intent.putExtra("need_device_img", true);
					} else {
						intent.putExtra("need_device_img", false);
					}
					intent.putExtra("current_message", msg);
					// SINGLE_TOP reuses a viewer already at the top of the stack instead of
					// stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mFragment.startActivity(intent);
				}
				@Override
				public void onError(int i, String errorInfo) {
				}

				@Override
				public void onProgress(int progress) {

				}

			});

		}
	}

	/**
	 * 以界面的形式展示录制界面
	 * @param context
	 * @param fragment
	 * @param requestCode 拍摄完成之后的回调类型
	 * @param situationType 制定发送至哪里，是消息发布还是别的，比如淘宝短视频发布界面
	 * @param maxDuration 短视频的最大时长，单位毫秒
	 * @param minDuration 短视频最短时长，单位毫秒
	 * @param quality 短视频清晰度
	 */
	public static void showRecordShortVideo(Activity context, Fragment fragment, int requestCode, int situationType, String quality, int maxDuration, int minDuration){
		// The recorder is opened by resolving this view intent through Nav, not by naming an
		// activity class directly.
		Uri dataAndType = Uri.parse("http://svideo.m.taobao.com/av/imrecorder.html");
		Intent intent = new Intent(Intent.ACTION_VIEW,dataAndType);
		Bundle extras = new Bundle();

		// For situation 102, the caller's quality and duration arguments are ignored, and the
		// publish constants apply: high quality, 10000 to 180000 ms.
		if(situationType == 102){
			intent.putExtra("quality", S_FOR_PUBLISH_QUALITY);
			intent.putExtra("maxDuration", S_FOR_PUBLISH_MAX_DURATION);//S_FOR_PUBLISH短视频发布界面，默认最大是3分钟
			intent.putExtra("minDuration", S_FOR_PUBLISH_MIN_DURATION);
		}else{
			// Each setting not supplied falls back to the send constants. For example, null, 0 and
			// 0 give high quality, a 15000 ms maximum and a 3000 ms minimum, while 20000 for the
			// maximum is passed through as is.
			if(null == quality){
				intent.putExtra("quality", S_FOR_S_FOR_SEND_VIDEO_QUALITY);
			}else{
				intent.putExtra("quality", quality);
			}
			if(maxDuration < 1){
				intent.putExtra("maxDuration", S_FOR_S_FOR_SEND_VIDEO_MAX_DURATION);
			}else{
				intent.putExtra("maxDuration", maxDuration);
			}
			if(minDuration < 1){
				intent.putExtra("minDuration", S_FOR_S_FOR_SEND_VIDEO_MIN_DURATION);
			}else{
				intent.putExtra("minDuration", minDuration);
			}
		}

		// terminalType is 2 for app ids that AccountUtils does not count as group apps, and 3 for
		// app id 8 when it does; other group app ids get no terminalType extra.
		if (!AccountUtils.isAliGroupAppId(IMChannel.getAppId())) {
			intent.putExtra("terminalType", 2);
		} else if(IMChannel.getAppId() == 8){
			intent.putExtra("terminalType", 3);
		}

		intent.putExtra("situationType", situationType);
		intent.putExtras(extras);
		// The fragment route is used only while the fragment is attached to an Activity; otherwise
		// the Activity is used, and it must be non-null because its package manager is read in
		// both routes.
		if(fragment != null && fragment.getActivity() != null){
			Nav.startActivityWithUri(fragment,context.getPackageManager(), intent, requestCode);
		}else{
			Nav.startActivityWithUri(context,context.getPackageManager(), intent, requestCode);
		}
	}
	
	/**
	 * 用来判断视频是否上传成功， 判断消息内容是否为视频Url 来判断
	 * @param imsg
	 * @return
	 */
	public static boolean isVideoUploadSuccess(YWMessage imsg){
		boolean isVideoSuccess = false;
		// Only subtype 3 is considered. Content beginning with "http" (https included) counts as
		// uploaded, while a local path such as /sdcard/v.mp4 gives false, as does null or empty
		// content.
		if(imsg != null && imsg.getSubType() == 3){
			String fileUrl = imsg.getContent();
			if(!TextUtils.isEmpty(fileUrl) && fileUrl.startsWith("http")){
				isVideoSuccess = true;	
			}
		}
		return isVideoSuccess;		
	}

	/**
	 * 重发视频消息
	 * @param uploadID
	 * @param frameImagePath
	 * @param videoUrl
	 */
	public static void startReUploadVideo(long uploadID, String frameImagePath, String videoUrl) {
        // The upload id is sent as a decimal string, and videoUrl goes under the videoPath key.
        // The broadcast is limited to one fixed receiver package and sent from the application
        // context, with no result returned.
        Intent intent = new Intent("com.alibaba.mobileim.uploadvideo");
        intent.putExtra("uploadID", uploadID + "");
        intent.putExtra("videoPath", videoUrl);
        intent.putExtra("framePicPath", frameImagePath);
        intent.setPackage("com.taobao.taobao"); 
        SysUtil.getApplication().sendBroadcast(intent);   
    }

}
