/*
 * Shares text and images to the com.sina.weibo and com.tencent.mm apps by starting their share
 * activities through explicit intents. Each public entry point first checks that the target
 * package is installed and shows a toast instead when it is missing. Both com.tencent.mm paths
 * build an ACTION_SEND_MULTIPLE intent aimed at one specific activity and pass it to
 * shareToWeChat. That method downloads the image list on a pool thread, attaches the resulting
 * URIs and starts the activity, with a loading dialog shown meanwhile.
 */
package com.alibaba.wireless.microsupply.util;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.common.image.ImageDownloadHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
	/**
	 * Sends one existing image URI, with the title as EXTRA_TEXT, and does no download.
	 */
	public static void sharePicToWeibo(final Context context, final String title, final Uri shareImgUri){
		if(!isInstallWeBo(context)){
			ToastUtil.showToast("您没有安装微博");
		}else{
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.sina.weibo",
					"com.sina.weibo.composerinde.ComposerDispatchActivity");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.SEND");
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, shareImgUri);
			intent.putExtra("android.intent.extra.TEXT", title);
			// NEW_TASK lets startActivity work even when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 通过分享获取到图片,再保存到本地进行分享
	 */
	public static void sharePicToFriendNoSDK(final Context context,final String title,final List<String> picPathList){
		if(!isInstallWeChart(context)){
			ToastUtil.showToast("您没有安装微信");
		}else{
			// The clipboard write and toast are posted through Handler_, so they run apart from
			// the download that shareToWeChat starts right after, and the user is prompted to
			// paste the title text.
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setText(title);
					Toast.makeText(context, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
				}
			});
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm", 
					"com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareToWeChat(context, title, picPathList, intent);
		}
	}
	
	/**
	 * 分享9张图到微信朋友圈内
	 * @param context
	 * @param title
	 * @param picPathList
	 */
	public static void share9PicsToWXCircle(final Context context,final String title,final List<String> picPathList){
		if(!isInstallWeChart(context)){
			ToastUtil.showToast("您没有安装微信");
		}else{
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareToWeChat(context, title, picPathList, intent);
		}
	}
	
	/**
	 * Callers set the component and action on the intent, and this method adds the MIME type and
	 * extras. The dialog is dismissed in both branches, so it never outlives the download.
	 */
	public static void shareToWeChat(final Context context,final String title,final List<String> picUrl,final Intent intent){
		final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。", true);
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				ImageDownloadHelper helper = new ImageDownloadHelper(picUrl);
				ArrayList<Uri> imageUris = helper.syncBatchDownload();
				// An empty list, for example when every URL fails to download, ends with a toast
				// and no activity launch.
				if(imageUris.size() == 0){
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
						}
					});
					loadingDialog.dismiss();
				}else{
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, imageUris);
					intent.putExtra("Kdescription", title);
					
					// The activity is started from the pool thread rather than the main thread.
					context.startActivity(intent); 
					loadingDialog.dismiss();
				}
				
			}
		});
	}
	/**
	 * 判断是否安装微信
	 * @param context
	 * @return
	 */
	private static boolean isInstallWeChart(Context context){
		PackageInfo weChartPkgInfo = null;
		try {
			// A missing package makes getPackageInfo throw, the catch leaves the info null, and
			// the method returns false. isInstallWeBo below follows the same steps.
			weChartPkgInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(weChartPkgInfo != null){
			return true;
		}else{
			return false;
		}
	}
	
	private static boolean isInstallWeBo(Context context){
		PackageInfo weBoPkgInfo = null;
		try {
			weBoPkgInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(weBoPkgInfo != null){
			return true;
		}else{
			return false;
		}
	}
}
